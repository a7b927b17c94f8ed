/*
 * Drives imports through the Get Songs button against the local API process. One test checks the
 * counts and links of a playlist that spans several pages. The other checks that each kind of
 * failure opens its own dialog and leaves the window ready for another try.
 */
package watson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

import watson.ux.PlaylistUI;

public class GetSongsTest extends ProgramTest {

    /**
     * Started once for the class, before any startProgram, since the API URL is read only once.
     */
    @ClassRule
    public static final ExternalResource API = youTubeApi();

    /**
     * Types into the key field (stored with Enter) and the playlist field, then presses Get Songs.
     */
    static void getSongs(String key, String playlist) throws Exception {
        // Enter is posted so the key is stored before Get Songs runs, and invokeAndWait makes sure
        // both fields are set before the click.
        SwingUtilities.invokeAndWait(() -> {
            PlaylistUI.getAuthField().setText(key);
            PlaylistUI.getAuthField().postActionEvent();
            PlaylistUI.getPlaylistField().setText(playlist);
        });
        click(PlaylistUI.getPlaylistJFrame(), "Get Songs");
    }

    @Test
    public void importsEveryPageAndReportsCounts() throws Exception {
        startProgram("{\"authToken\":\"test-key\",\"showWelcome\":1}");
        getSongs("test-key", "PLlong");
        JDialog report = dialog("Import complete!");
        // Passing the message as the assertion text shows the actual report when the check fails.
        assertTrue(message(report), message(report).contains("Successfully imported: 26 songs."));
        // The four failures are one deleted, one private, one duplicate and one other, and the
        // expected text keeps the program's literal "<br>".
        assertTrue(message(report), message(report).contains("Failed to import: 4 (1 deleted, 1 private, 1 duplicates, <br>1 misc fails)"));

        List<String> lines = Arrays.asList(PlaylistUI.getPlaylistTextArea().getText().split("\n"));
        // 26 distinct lines for 26 imports means the duplicate entry produced no second link.
        assertEquals(26, new HashSet<>(lines).size());
        assertEquals("https://youtu.be/video000001", lines.get(0));
        assertEquals("https://youtu.be/video000026", lines.get(25));
    }

    @Test
    public void eachFailureGetsItsOwnDialog() throws Exception {
        startProgram("{\"authToken\":\"test-key\",\"showWelcome\":1}");
        JFrame frame = PlaylistUI.getPlaylistJFrame();
        // A playlist ID of only a space counts as no ID, and so does the blank key below.
        getSongs("test-key", " ");
        answer("Error: No Playlist ID", "OK");

        getSongs(" ", "PLshort");
        answer("Error: No Auth Key", "OK");

        getSongs("test-key", "PLmissing");
        // Errors returned by the API get their own dialog, and the "Import complete!" report still
        // follows it.
        answer("Bad Playlist ID", "OK");
        answer("Import complete!", "OK");

        getSongs("wrong-key", "PLshort");
        answer("Bad Auth Key", "OK");
        answer("Import complete!", "OK");
        // After only failed runs the text area stays empty and Get Songs is enabled again.
        assertEquals("", PlaylistUI.getPlaylistTextArea().getText());
        assertTrue(get(frame, JButton.class, "Get Songs").isEnabled());
    }
}
