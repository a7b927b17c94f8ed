/*
 * Imports the long playlist and then checks the Save Playlist name prompt. Cancel writes no .txt
 * file, while OK writes the text area's links to a file named from the entered text.
 */
package watson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

import watson.ux.PlaylistUI;

public class SavePlaylistTest extends ProgramTest {

    @ClassRule
    public static final ExternalResource API = youTubeApi();

    @Test
    public void namedPlaylistIsWrittenAndCancelWritesNothing() throws Exception {
        startProgram("{\"authToken\":\"test-key\",\"showWelcome\":1}");
        GetSongsTest.getSongs("test-key", "PLlong");
        answer("Import complete!", "OK");

        click(PlaylistUI.getPlaylistJFrame(), "Save Playlist");
        answer("Enter a Name", "Cancel");
        // cleanWorkingDirectory deleted every .txt file beforehand, so a count of zero shows that
        // Cancel wrote nothing.
        assertEquals(0, new File(".").list((dir, name) -> name.endsWith(".txt")).length);

        click(PlaylistUI.getPlaylistJFrame(), "Save Playlist");
        JDialog name = dialog("Enter a Name");
        SwingUtilities.invokeAndWait(() -> get(name, JTextField.class, null).setText("My List!"));
        answer("Enter a Name", "OK");
        // "My List!" becomes "My_List_.txt" because the space and the '!' each turn into an
        // underscore.
        File saved = new File("My_List_.txt");
        // readAllLines drops the line ends, so the lines are joined with "\n" and one more is
        // added to match the text area.
        assertEquals(PlaylistUI.getPlaylistTextArea().getText(),
                String.join("\n", Files.readAllLines(saved.toPath())) + "\n");
    }
}
