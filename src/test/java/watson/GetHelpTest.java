/*
 * Checks that Get Help first asks in a "Help?" dialog and that Cancel ends it.
 */
package watson;

import static org.junit.Assert.assertNull;

import org.junit.Test;

import watson.ux.PlaylistUI;

public class GetHelpTest extends ProgramTest {

    @Test
    public void helpAsksFirstAndCancelDoesNothing() throws Exception {
        startProgram("{\"authToken\":\"test-key\",\"showWelcome\":1}");
        click(PlaylistUI.getPlaylistJFrame(), "Get Help");
        answer("Help?", "Cancel");
        // Gives any follow-up dialog time to appear before checking none shows.
        Thread.sleep(500);
        assertNull(showingDialog());
    }
}
