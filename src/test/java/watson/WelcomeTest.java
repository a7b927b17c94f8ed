/*
 * With no config.json, startup opens "Startup Information" and keeps the key field and Get Songs
 * disabled until OK. OK with "Don't Show This Screen Again" ticked saves showWelcome as 1, and OK
 * without it writes no config.json.
 */
package watson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.Test;

import watson.ux.PlaylistUI;

public class WelcomeTest extends ProgramTest {

    @Test
    public void tickedCheckboxIsSavedAndControlsUnlock() throws Exception {
        // Null writes no config, and cleanWorkingDirectory has already removed any earlier
        // config.json.
        startProgram(null);
        JDialog welcome = dialog("Startup Information");
        JButton getSongs = get(PlaylistUI.getPlaylistJFrame(), JButton.class, "Get Songs");
        assertFalse(PlaylistUI.getAuthField().isEnabled());
        assertFalse(getSongs.isEnabled());

        // Both clicks are queued on the event thread in this order, so the box is ticked before OK
        // runs.
        click(welcome, "Don't Show This Screen Again");
        click(welcome, "OK");
        // The controls unlock some time after the click, so the test polls for them.
        waitFor("unlocked controls", () -> getSongs.isEnabled());
        assertTrue(PlaylistUI.getAuthField().isEnabled());
        assertTrue(PlaylistUI.getPlaylistField().isEnabled());
        assertEquals(1, savedConfig().getShowWelcome());
    }

    @Test
    public void untickedCheckboxWritesNothing() throws Exception {
        startProgram(null);
        click(dialog("Startup Information"), "OK");
        waitFor("unlocked controls", () -> PlaylistUI.getAuthField().isEnabled());
        assertFalse(new File("config.json").exists());
    }
}
