package watson;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the program through main in the working directory that the build sets (target/run), and
 * drives its windows as a user would: clicking buttons and answering dialogs.
 */
public abstract class ProgramTest {
    @Before
    public void cleanWorkingDirectory() {
        for (File file : new File(".").listFiles()) {
            if (file.getName().equals("config.json") || file.getName().endsWith(".txt")) {
                file.delete();
            }
        }
    }

    @After
    public void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    /**
     * Writes the given config.json, unless it is null, and runs main.
     */
    protected static void startProgram(String config) throws IOException {
        if (config != null) {
            Files.write(new File("config.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        YTPlaylistGrabber.main(new String[0]);
    }

    protected static Config savedConfig() throws IOException {
        try (FileReader reader = new FileReader("config.json")) {
            return Constants.GSON.fromJson(reader, Config.class);
        }
    }

    /**
     * The showing dialog with this title, waiting up to 20 seconds for it.
     */
    protected static JDialog dialog(String title) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            JDialog dialog = showingDialog();
            if (dialog != null && title.equals(dialog.getTitle())) {
                return dialog;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No dialog \"" + title + "\"; showing: " + showingDialog());
    }

    protected static JDialog showingDialog() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                return (JDialog) window;
            }
        }
        return null;
    }

    protected static String message(JDialog dialog) {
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
     * Closes the dialog with this title through its button and waits until it is gone.
     */
    protected static void answer(String title, String button) throws Exception {
        JDialog dialog = dialog(title);
        click(dialog, button);
        waitFor(() -> !dialog.isShowing());
    }

    protected static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 200 && !check.holds(); i++) {
            Thread.sleep(100);
        }
        if (!check.holds()) {
            throw new AssertionError("Timed out");
        }
    }

    protected interface Check {
        boolean holds() throws Exception;
    }

    protected static <T> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
                return type.cast(component);
            }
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
        assertNotNull("No " + type.getSimpleName() + " " + text, found);
        return found;
    }
}
