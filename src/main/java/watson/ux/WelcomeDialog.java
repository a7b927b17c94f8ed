/*
 * Builds a fixed-size dialog with a message label at the top and, along the bottom, a "don't show
 * again" checkbox on the left and an OK button on the right. The label starts empty, so the caller
 * fills it and reads the checkbox through the two getters once the dialog closes.
 */
package watson.ux;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class WelcomeDialog extends JDialog {
    private static final long serialVersionUID = -1380230290808466357L;
    
    private JCheckBox chckbxHideWelcome;
    private JLabel lblContent;
    
    public WelcomeDialog() {
        setResizable(false);
        setTitle("Startup Information");
        setBounds(100, 100, 450, 300);
        getContentPane().setLayout(new BorderLayout());
        JPanel buttonPane = new JPanel();
        // Insets of 0 top, 10 left, 5 bottom and 10 right keep the checkbox and button off the
        // dialog edges.
        buttonPane.setBorder(new EmptyBorder(0, 10, 5, 10));
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        buttonPane.setLayout(new BorderLayout(0, 0));
        chckbxHideWelcome = new JCheckBox("Don't Show This Screen Again");
        buttonPane.add(chckbxHideWelcome, BorderLayout.WEST);
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disposing closes the window, which fires any windowClosed listener added by the
                // caller.
                dispose();
            }
        });
        okButton.setActionCommand("OK");
        buttonPane.add(okButton, BorderLayout.EAST);
        // Lets Enter press OK.
        getRootPane().setDefaultButton(okButton);
                
                lblContent = new JLabel("");
                lblContent.setHorizontalAlignment(SwingConstants.LEFT);
                getContentPane().add(lblContent, BorderLayout.NORTH);
    }

	public JCheckBox getChckbxHideWelcome() {
		return chckbxHideWelcome;
	}

	public JLabel getLblContent() {
		return lblContent;
	}

}
