/*
 * Checks that the auth-key field stores its text in config.json both when Enter is pressed and
 * when focus leaves it, and that whitespace-only text keeps the stored key. Each edit runs through
 * invokeAndWait, so the field's listeners have finished before savedConfig reads the file again.
 */
package watson;

import static org.junit.Assert.assertEquals;

import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import watson.ux.PlaylistUI;

public class AuthKeyTest extends ProgramTest {

    @Test
    public void enterOrLeavingStoresKeyAndBlankIsIgnored() throws Exception {
        startProgram("{\"authToken\":\"old\",\"showWelcome\":1}");
        JTextField field = PlaylistUI.getAuthField();
        SwingUtilities.invokeAndWait(() -> {
            field.setText("new-key");
            field.postActionEvent();
        });
        assertEquals("new-key", savedConfig().getAuthToken());

        SwingUtilities.invokeAndWait(() -> {
            field.setText("  ");
            field.postActionEvent();
        });
        assertEquals("new-key", savedConfig().getAuthToken());

        SwingUtilities.invokeAndWait(() -> {
            field.setText("left-key");
            // Sends FOCUS_LOST straight to the field, so no other component has to take focus.
            field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        });
        assertEquals("left-key", savedConfig().getAuthToken());
    }
}
