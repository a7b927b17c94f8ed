/*
 * Builds the main playlist-import window: an auth key field, a playlist ID field, a read-only text
 * area and three buttons, with the widgets held in static fields so the static accessors and
 * killGrabber can reach them. Controls start disabled. They are enabled right away, or, when the
 * config's welcome flag is 0, only after the welcome dialog closes. Get Songs starts a
 * PlaylistGrabber and locks the inputs, and killGrabber clears that grabber, unlocks the inputs
 * and reports the counts. Save Playlist writes the shared savedSongs list to a text file, and the
 * auth key is written to the config whenever it is edited.
 */
package watson.ux;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultCaret;

import watson.Constants;
import watson.YTPlaylistGrabber;

public class PlaylistUI {
    private WelcomeDialog welcomeDialog;

    /**
     * Song IDs written out by Save Playlist, one link each. getSavedSongs hands out this same list
     * object, so anything added through that accessor shows up here.
     */
    private static ArrayList<String> savedSongs = new ArrayList<>();
    /**
     * Non-null while an import is running. Get Songs refuses to start another until killGrabber
     * sets it back to null.
     */
    private static PlaylistGrabber grabber;
    private static JFrame frmHighsYtPlaylist;
    private static JTextField authKeyField;
    private static JTextField playlistIdField;
    private static JTextArea playlistTextArea;
    private static JButton btnGetHelp;
    private static JButton btnSavePlaylist;
    private static JButton btnGetSongs;
    
    public PlaylistUI() {
        initialize();
    }

    private void initialize() {
        frmHighsYtPlaylist = new JFrame();
        frmHighsYtPlaylist.setResizable(false);
        frmHighsYtPlaylist.setTitle("ExampleUser's YT Playlist Importer");
        frmHighsYtPlaylist.setBounds(100, 100, 450, 500);
        frmHighsYtPlaylist.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Null layout means every component below is placed with explicit pixel bounds, so the
        // sizes here and below must be kept consistent by hand.
        frmHighsYtPlaylist.getContentPane().setLayout(null);
        
        JPanel authPanel = new JPanel();
        authPanel.setBounds(0, 5, frmHighsYtPlaylist.getWidth(), 32);
        frmHighsYtPlaylist.getContentPane().add(authPanel);
        authPanel.setLayout(null);
        
        JLabel lblAuthKey = new JLabel("Auth Key:");
        lblAuthKey.setHorizontalAlignment(SwingConstants.RIGHT);
        lblAuthKey.setBounds(6, 8, 100, 16);
        authPanel.add(lblAuthKey);
        
        // Prefilled with the token stored in the config, so it need not be typed again on the next
        // run.
        authKeyField = new JTextField(YTPlaylistGrabber.getConfig().getAuthToken());
        authKeyField.setEnabled(false);
        // The key is saved both on Enter and on losing focus, so edits persist without any
        // explicit save step.
        authKeyField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                updateAuthKey();
            }
        });
        authKeyField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent arg0) {
                updateAuthKey();
            }
        });
        authKeyField.setBounds(108, 2, 300, 28);
        authPanel.add(authKeyField);
        authKeyField.setColumns(10);
        
        JPanel playlistIdPanel = new JPanel();
        // The Y offset is 10 + 32 = 42, which puts this row just under the auth row that starts at
        // y 5.
        playlistIdPanel.setBounds(0, 10 + authPanel.getHeight(), frmHighsYtPlaylist.getWidth(), 32);
        frmHighsYtPlaylist.getContentPane().add(playlistIdPanel);
        playlistIdPanel.setLayout(null);
        
        JLabel lblPlaylistId = new JLabel("Playlist ID:");
        lblPlaylistId.setHorizontalAlignment(SwingConstants.RIGHT);
        lblPlaylistId.setBounds(6, 8, 100, 16);
        playlistIdPanel.add(lblPlaylistId);
        
        playlistIdField = new JTextField("");
        playlistIdField.setEnabled(false);
        playlistIdField.setColumns(10);
        playlistIdField.setBounds(108, 2, 300, 28);
        playlistIdPanel.add(playlistIdField);
        
        JScrollPane playlistScrollPanel = new JScrollPane();
        // X is 450 / 2 - 187 = 38, which roughly centres the 375-pixel-wide pane in the 450-pixel
        // frame.
        playlistScrollPanel.setBounds((frmHighsYtPlaylist.getWidth() / 2) - 187, 75, 375, 340);
        frmHighsYtPlaylist.getContentPane().add(playlistScrollPanel);
        
        playlistTextArea = new JTextArea();
        playlistTextArea.setEnabled(false);
        playlistTextArea.setEditable(false);
        DefaultCaret caret = (DefaultCaret) playlistTextArea.getCaret();
        // ALWAYS_UPDATE makes the caret follow document changes even when text is added from a
        // non-event thread, so the view keeps scrolling to the newest lines.
        caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
        playlistScrollPanel.setViewportView(playlistTextArea);
        
        btnGetSongs = new JButton("Get Songs");
        btnGetSongs.setEnabled(false);
        btnGetSongs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Ignores clicks while an import is still running.
                if (grabber != null) return;
                if (playlistIdField.getText() == null || playlistIdField.getText().trim().length() < 1) {
                    JOptionPane.showMessageDialog(frmHighsYtPlaylist, "Please enter a playlist ID.",
                            "Error: No Playlist ID", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if (authKeyField.getText() == null || authKeyField.getText().trim().length() < 1) {
                    JOptionPane.showMessageDialog(frmHighsYtPlaylist, "Please enter an Auth Key.",
                            "Error: No Auth Key", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Controls are locked once the grabber starts and stay locked until killGrabber
                // re-enables them. The text area is not touched here.
                grabber = new PlaylistGrabber();
                grabber.execute();
                authKeyField.setEnabled(false);
                playlistIdField.setEnabled(false);
                btnSavePlaylist.setEnabled(false);
                btnGetSongs.setEnabled(false);
            }
        });
        btnGetSongs.setBounds(48, 427, 110, 28);
        frmHighsYtPlaylist.getContentPane().add(btnGetSongs);
        
        btnSavePlaylist = new JButton("Save Playlist");
        btnSavePlaylist.setEnabled(false);
        btnSavePlaylist.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Nothing to save means no name prompt is shown.
                if (savedSongs.size() < 1) return;
                String input = JOptionPane.showInputDialog(frmHighsYtPlaylist, "Playlist Name:", "Enter a Name", JOptionPane.PLAIN_MESSAGE);
                if (input == null || input.trim().length() < 1) return;
                // Example: "mix" becomes "mix.txt", while "Mix.TXT" is left alone because the
                // check is case-insensitive.
                if (!input.toLowerCase().endsWith(".txt")) input += ".txt";
                savePlaylist(input);
            }
        });
        btnSavePlaylist.setBounds(170, 427, 110, 28);
        frmHighsYtPlaylist.getContentPane().add(btnSavePlaylist);
        
        btnGetHelp = new JButton("Get Help");
        btnGetHelp.setEnabled(false);
        btnGetHelp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int option = JOptionPane.showConfirmDialog(frmHighsYtPlaylist,
                        "<html><b>Need Help?</b><br>Click \"OK\" to be directed to the forum page where you can" + 
                        "<br>request help using this tool. Click \"Cancel\" to do nothing.</html>",
                        "Help?", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (option != JOptionPane.OK_OPTION) return;
                openWebpage(Constants.HELP_URL);
            }
        });
        btnGetHelp.setBounds(292, 427, 110, 28);
        frmHighsYtPlaylist.getContentPane().add(btnGetHelp);
        
        // The frame is shown before the welcome check, so the dialog opens over a visible but
        // still disabled window.
        frmHighsYtPlaylist.setVisible(true);
        
        // A showWelcome value of 0 means the dialog has not been turned off. Any other value skips
        // straight to enabling the controls.
        if (YTPlaylistGrabber.getConfig().getShowWelcome() == 0) {
            welcomeDialog = new WelcomeDialog();
            welcomeDialog.setAlwaysOnTop(true);
            welcomeDialog.getLblContent().setText(
                    "<html><center><br><b>Welcome!</b><br>This tool generates a \"config.json\" file which stores basic information.<br>" + 
                    "It does also save your auth key in this file, but only so you don't have to enter it ever load.<br>" +
                    "If you do not trust my tool with your auth key, I suggest exiting now. I am willing to share the code, but it is not avalible on a public repo.<br>" +
                    "<b>Note:</b> This tool will skip songs marked as private, duplicate entries, and ones it cannot find the ID for.<br><br>Thanks for using my tool! - ExampleUser (ExampleAlias)</center></html>");
            welcomeDialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    // A checked box maps to 1, meaning do not show again. The config is written
                    // only when this differs from the stored value.
                    byte hide = (byte) (welcomeDialog.getChckbxHideWelcome().isSelected() ? 1 : 0);
                    if (hide != YTPlaylistGrabber.getConfig().getShowWelcome()) {
                        YTPlaylistGrabber.getConfig().setShowWelcome(hide);
                        YTPlaylistGrabber.saveConfig();
                    }
                    // Controls were left disabled during construction and are enabled only here,
                    // once the dialog has closed.
                    authKeyField.setEnabled(true);
                    playlistIdField.setEnabled(true);
                    playlistTextArea.setEnabled(true);
                    btnGetHelp.setEnabled(true);
                    btnSavePlaylist.setEnabled(true);
                    btnGetSongs.setEnabled(true);
                }
            });
            // DISPOSE_ON_CLOSE makes the title-bar close act like OK: both dispose the dialog,
            // which fires windowClosed above.
            welcomeDialog.setDefaultCloseOperation(WelcomeDialog.DISPOSE_ON_CLOSE);
            welcomeDialog.setVisible(true);
        } else {
            authKeyField.setEnabled(true);
            playlistIdField.setEnabled(true);
            playlistTextArea.setEnabled(true);
            btnGetHelp.setEnabled(true);
            btnSavePlaylist.setEnabled(true);
            btnGetSongs.setEnabled(true);
        }
    }

    private void savePlaylist(String name) {
        if (savedSongs.size() < 1 || name == null || name.trim().length() < 1) return;
        // Every character other than letters, digits, dot and hyphen becomes an underscore, so "My
        // Mix!.txt" is written as "My_Mix_.txt". This also removes path separators, keeping the
        // file in one directory.
        name = name.replaceAll("[^a-zA-Z0-9.-]", "_");
        name = name.trim();
        if (name.length() < 1) return;
        
        
        // FileWriter truncates any existing file of that name, and a relative name resolves
        // against the working directory. Try-with-resources closes the writer even when a write
        // fails.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(name))) {
            for (String s : savedSongs)
                writer.write("https://youtu.be/" + s + System.getProperties().getProperty("line.separator"));
            writer.flush();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(frmHighsYtPlaylist, "Unable to write the playlist to " + name + ".",
                    "Can't Save Playlist!", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    private void updateAuthKey() {
        // A blank field is ignored, so clearing the text keeps the previously stored token.
        if (authKeyField == null || authKeyField.getText() == null || authKeyField.getText().trim().length() < 1) return;
        YTPlaylistGrabber.getConfig().setAuthToken(authKeyField.getText().trim());
        YTPlaylistGrabber.saveConfig();
    }

    public static ArrayList<String> getSavedSongs() {
        return savedSongs;
    }

    /**
     * Resets the running-import reference and unlocks the inputs, then shows a summary. The
     * failure total is the sum of the four failure counts. For example, 2 deleted + 1 misc + 3
     * private + 4 duplicates gives 10. Success is reported as passed in.
     */
    public static void killGrabber(int success, int deleted, int miscFails, int privateSongs, int duplicates) {
        grabber = null;
        authKeyField.setEnabled(true);
        playlistIdField.setEnabled(true);
        btnSavePlaylist.setEnabled(true);
        btnGetSongs.setEnabled(true);
        int fails = deleted + miscFails + privateSongs + duplicates;
        JOptionPane.showMessageDialog(frmHighsYtPlaylist, 
                "<html><center><b>Import Results</b></center><br>" +
                " Successfully imported: " + success + " songs.<br>" +
                " Failed to import: " + fails + " (" + deleted + " deleted, " + 
                privateSongs + " private, " + duplicates + " duplicates, <br>" + miscFails + " misc fails).</html>",
                "Import complete!", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Opens the URI in the default browser when the platform supports it. If browsing is
     * unsupported, nothing happens and no message is shown. Only an exception from browse produces
     * the error dialog.
     */
    public static void openWebpage(URI uri) {
        Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
        if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
            try {
                desktop.browse(uri);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(frmHighsYtPlaylist, "Desktop not supported. Unable to open url.",
                        "Can't Open Webpage!", JOptionPane.ERROR_MESSAGE);
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Parses the string as a URL and converts it to a URI before delegating. A malformed string
     * shows the same error dialog instead of throwing.
     */
    public static void openWebpage(String url) {
        try {
            openWebpage(new URL(url).toURI());
        } catch (URISyntaxException | MalformedURLException e) {
            JOptionPane.showMessageDialog(frmHighsYtPlaylist, "Desktop not supported. Unable to open url.",
                    "Can't Open Webpage!", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
    
    /**
     * The accessors below return the live static widgets, which are null until a PlaylistUI has
     * been constructed.
     */
    public static JFrame getPlaylistJFrame() {
        return frmHighsYtPlaylist;
    }
    
    public static JTextField getAuthField() {
        return authKeyField;
    }
    
    public static JTextField getPlaylistField() {
        return playlistIdField;
    }
    
    public static JTextArea getPlaylistTextArea() {
        return playlistTextArea;
    }
}
