package watson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;

import org.junit.Test;

import watson.ux.PlaylistUI;

public class StartTest extends ProgramTest {

    @Test
    public void withoutConfigOpensWindowAndWelcomeScreen() throws Exception {
        startProgram(null);
        assertTrue(PlaylistUI.getPlaylistJFrame().isShowing());
        assertEquals("", PlaylistUI.getAuthField().getText());
        dialog("Startup Information");
    }

    @Test
    public void emptyConfigFileActsAsBlankConfig() throws Exception {
        // An empty file must behave like no file: a blank key and the welcome dialog.
        startProgram("");
        assertEquals("", PlaylistUI.getAuthField().getText());
        dialog("Startup Information");
    }

    @Test
    public void savedConfigFillsKeyAndSkipsWelcomeScreen() throws Exception {
        // showWelcome 1 means the welcome was dismissed for good: no dialog and every control
        // enabled.
        startProgram("{\"authToken\":\"abc\",\"showWelcome\":1}");
        assertTrue(PlaylistUI.getPlaylistJFrame().isShowing());
        assertEquals("abc", PlaylistUI.getAuthField().getText());
        assertNull(showingDialog());
        assertTrue(PlaylistUI.getAuthField().isEnabled());
        assertTrue(PlaylistUI.getPlaylistField().isEnabled());
        assertTrue(get(PlaylistUI.getPlaylistJFrame(), JButton.class, "Get Songs").isEnabled());
    }
}
