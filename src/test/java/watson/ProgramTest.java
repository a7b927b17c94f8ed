package watson;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.rules.ExternalResource;

/**
 * Starts the program through main in the working directory that the build sets (target/run), and
 * drives its windows as a user would: clicking buttons and answering dialogs.
 */
public abstract class ProgramTest {
    @Before
    public void cleanWorkingDirectory() {
        // Removes saved config and playlist files so each test starts without them; listFiles
        // gives null if the directory cannot be read.
        for (File file : new File(".").listFiles()) {
            if (file.getName().equals("config.json") || file.getName().endsWith(".txt")) {
                file.delete();
            }
        }
    }

    @After
    public void closeWindows() throws Exception {
        // Disposing every window keeps dialog lookups in the next test from finding leftovers.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    /**
     * Runs the YouTube API stand-in from stubs/ around a test class and points the program at it.
     * The program must start inside it, since the URL is fixed when Constants loads.
     */
    protected static ExternalResource youTubeApi() {
        return new ExternalResource() {
            private Process stub;

            @Override
            protected void before() throws IOException {
                File script = new File(System.getProperty("stubs.dir"), "youtube_api.py");
                // Port 0 lets the stub pick a free port; its first stdout line is taken as the API
                // base URL.
                stub = new ProcessBuilder("python3", script.getPath(), "--port", "0")
                        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream(), StandardCharsets.UTF_8));
                // readLine blocks until the stub prints; if it exits first, readLine returns null
                // and setProperty throws.
                System.setProperty("youtube.api", out.readLine());
            }

            @Override
            protected void after() {
                // Stops the stub once every test of the class has run.
                stub.destroy();
            }
        };
    }

    /**
     * Writes the given config.json, unless it is null, and runs main.
     */
    protected static void startProgram(String config) throws IOException {
        if (config != null) {
            // An empty string still writes an empty file; only null writes none.
            Files.write(new File("config.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        YTPlaylistGrabber.main(new String[0]);
    }

    protected static Config savedConfig() throws IOException {
        try (FileReader reader = new FileReader("config.json")) {
            // Reads what the program last stored, such as the key or the welcome choice.
            return Constants.GSON.fromJson(reader, Config.class);
        }
    }

    /**
     * The showing dialog with this title, once it shows.
     */
    protected static JDialog dialog(String title) throws Exception {
        // The title is compared too, so an earlier dialog still closing is not taken for this one.
        waitFor("dialog \"" + title + "\"", () -> showingDialog() != null && title.equals(showingDialog().getTitle()));
        return showingDialog();
    }

    protected static JDialog showingDialog() {
        // Returns the first showing dialog only; tests expect at most one at a time.
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                return (JDialog) window;
            }
        }
        return null;
    }

    protected static String message(JDialog dialog) {
        // valueOf turns a null message into the text "null" instead of throwing.
        return String.valueOf(get(dialog, JOptionPane.class, null).getMessage());
    }

    /**
     * Clicks the button with this text later on the event thread, so that a dialog it opens does
     * not block the test.
     */
    protected static void click(Container container, String text) {
        AbstractButton button = get(container, AbstractButton.class, text);
        SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * Closes the dialog with this title through its button, and waits until it is gone and the
     * event thread has finished what the answer started.
     */
    protected static void answer(String title, String button) throws Exception {
        JDialog dialog = dialog(title);
        click(dialog, button);
        waitFor(title + " to close", () -> !dialog.isShowing());
        // An empty task queued behind the answer's events, so this returns after they have run.
        SwingUtilities.invokeAndWait(() -> {
        });
    }

    /**
     * Waits up to 20 seconds for the check to hold.
     */
    protected static void waitFor(String what, Check check) throws Exception {
        // 200 checks 100 ms apart give the 20-second limit.
        for (int i = 0; i < 200 && !check.holds(); i++) {
            Thread.sleep(100);
        }
        // Checked once more so a condition met during the last sleep still passes.
        if (!check.holds()) {
            throw new AssertionError("Timed out waiting for " + what + "; showing: " + showingDialog());
        }
    }

    protected interface Check {
        boolean holds() throws Exception;
    }

    protected static <T> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            // Text is read as button text, so a non-null text needs an AbstractButton type.
            if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
                return type.cast(component);
            }
            // Depth first: the first match in component order wins.
            if (component instanceof Container) {
                T found = find((Container) component, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static <T> T get(Container container, Class<T> type, String text) {
        T found = find(container, type, text);
        // Fails the test, naming type and text, when nothing matches.
        assertNotNull("No " + type.getSimpleName() + " " + text, found);
        return found;
    }
}
