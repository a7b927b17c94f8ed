/*
 * Starts the importer: it sets the Nimbus look and feel, loads settings from config.json into a
 * static Config, then builds the PlaylistUI. The Config and PlaylistUI live in static fields that
 * the rest of the program reads through the getters. createURL reads the stored key, so loadConfig
 * must run before any URL is built. saveConfig writes the current Config back as JSON.
 */
package watson;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.UIManager;

import watson.ux.PlaylistUI;

public class YTPlaylistGrabber {

    private static Config config;
    private static PlaylistUI playlistUI;
    /**
     * A relative path, so the file is resolved against the working directory the program was
     * started from.
     */
    private static File configFile = new File("config.json");

    public static void main(String[] args) {
        // Set Swing LAF
        // Ignore any errors that occur.
        try {
            // The look and feel is set before any Swing component exists, so the PlaylistUI
            // created below picks it up without a tree refresh.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
        } catch (Exception e) {
        }

        // Load config file.
        loadConfig();

        // Main startup.
        setPlaylistUI(new PlaylistUI());
    }


    private static void loadConfig() {
        // A missing file gives an empty key and a welcome flag of 0; nothing is written to disk
        // until saveConfig runs.
        if (!configFile.exists()) {
            // Create a blank config.
            setConfig(new Config("", (byte) 0));
            return;
        }

        try (FileReader fileReader = new FileReader(configFile)) {
            // Gson yields null for an empty file, which falls back to a blank config below.
            setConfig(Constants.GSON.fromJson(fileReader, new TypeToken<Config>() {
            }.getType()));
        } catch (NullPointerException | IOException ex) {
            ex.printStackTrace();
            setConfig(new Config("", (byte) 0));
        }
        if (getConfig() == null) {
            setConfig(new Config("", (byte) 0));
        }
    }

    public static void saveConfig() {
        if (getConfig() == null) {
            return;
        }

        // FileWriter truncates the file, so the whole file is replaced by the JSON of the current
        // Config; a write failure only prints a trace.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(configFile))) {
            bw.write(Constants.GSON.toJson(getConfig()));
            bw.flush();
            bw.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Example: playlist ID abc and key k give BASE_URL followed by "25&playlistId=abc&key=k". Both
     * values are appended as given, without URL encoding. If no config has been loaded, this
     * throws on the null config.
     */
    public static String createURL(String playlistID) {
        return Constants.BASE_URL + Constants.MAX_RESULTS + Constants.PLAYLIST_APPEND + playlistID +
                Constants.KEY_APPEND + config.getAuthToken();
    }

    public static PlaylistUI getPlaylistUI() {
        return playlistUI;
    }

    public static void setPlaylistUI(PlaylistUI playlistUI) {
        YTPlaylistGrabber.playlistUI = playlistUI;
    }

    public static Config getConfig() {
        return config;
    }

    private static void setConfig(Config config) {
        YTPlaylistGrabber.config = config;
    }
}
