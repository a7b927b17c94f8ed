/*
 * Runs the playlist import on a SwingWorker background thread. It checks the key and playlist
 * fields of PlaylistUI, fetches pages of playlist items as JSON, and appends one youtu.be link for
 * each new video to the UI text area. Each page is fetched by getPlaylist(String) and classified
 * by parsePlaylist, which updates five counters and the UI's saved-song collection. Paging follows
 * nextPageToken until a response lacks one or a fetch fails. When the work ends, done hands the
 * counters to PlaylistUI.killGrabber.
 */
package watson.ux;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import watson.Constants;
import watson.YTPlaylistGrabber;
import watson.youtube.PlaylistItem;
import watson.youtube.PlaylistItems;
import watson.youtube.error.GoogleError;

public class PlaylistGrabber extends SwingWorker<Boolean, String> {

    /**
     * These count, per run, the links added and the items found deleted, malformed, private or
     * already saved; all start at zero.
     */
    private int success = 0;
    private int deleted = 0;
    private int fails = 0;
    private int privateSongs = 0;
    private int duplicate = 0;

    @Override
    protected Boolean doInBackground() throws Exception {
        getPlaylist();
        return null;
    }

    /**
     * Parses playlist and adds it to playlist box.
     */
    private void getPlaylist() {
        // This only checks that the auth field is non-blank. The key actually sent comes from the
        // stored Config via createURL. A blank field ends the run quietly, with all counts still
        // at zero.
        if (PlaylistUI.getAuthField() == null || PlaylistUI.getAuthField().getText() == null ||
                PlaylistUI.getAuthField().getText().trim().length() < 1) {
            return;
        }

        if (PlaylistUI.getPlaylistField() == null || PlaylistUI.getPlaylistField().getText() == null ||
                PlaylistUI.getPlaylistField().getText().trim().length() < 1) {
            return;
        }

        // This is the first-page URL; each later page adds &pageToken= and the token from the
        // previous response.
        String baseUrl = YTPlaylistGrabber.createURL(PlaylistUI.getPlaylistField().getText());
        String addonUrl = Constants.PAGE_APPEND;
        PlaylistItems playlistItems = getPlaylist(baseUrl);
        if (playlistItems == null) {
            return;
        }

        // Integer division: 60 results at 25 per page give 2, but 20 results give 0, so a playlist
        // shorter than one page stops after the first parse. The value only gates paging and is
        // never decremented.
        int totalPages = (playlistItems.getPageInfo().getTotalResults() / playlistItems.getPageInfo().getResultsPerPage());
        this.parsePlaylist(playlistItems);

        if (totalPages < 1 || playlistItems.getNextPageToken() == null) {
            System.out.println("No extra pages");
            return;
        }

        // A failed fetch returns null. parsePlaylist ignores it, and the null ends the loop at the
        // next check.
        while (totalPages > 0 && (playlistItems != null && playlistItems.getNextPageToken() != null)) {
            addonUrl = Constants.PAGE_APPEND + playlistItems.getNextPageToken();
            playlistItems = getPlaylist(baseUrl + addonUrl);
            this.parsePlaylist(playlistItems);
        }
        return;
    }

    /**
     * Gets a playlist with this URL.
     *
     * @see PlaylistItems
     */
    private PlaylistItems getPlaylist(String url) {
        if (url == null) {
            return null;
        }

        // The body is read once, so the error parse below reads the same text as the first parse.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
            // The whole response is joined into one string before parsing, so a partial read never
            // reaches Gson.
            String body = bufferedReader.lines().collect(Collectors.joining("\n"));
            // Try to get playlist
            PlaylistItems playlist;
            try {
                // A parse failure is caught and printed, so the same body can still be tried as an
                // error object.
                playlist = Constants.GSON.fromJson(body, new TypeToken<PlaylistItems>() {
                }.getType());
            } catch (Exception ex) {
                ex.printStackTrace();
                playlist = null;
            }

            // If we get it, then send it back.
            if (playlist != null) {
                return playlist;
            }

            // If we get here, something went wrong.
            GoogleError error;
            try {
                error = Constants.GSON.fromJson(body, new TypeToken<GoogleError>() {
                }.getType());
            } catch (Exception ex) {
                ex.printStackTrace();
                error = null;
            }

            // Print error and send null playlist.
            if (error != null) {
                System.out.println("Error: " + error.getCode() + " " + error.getMessage());
            } else {
                System.out.println("Failed to get playlist and error!");
            }

            return null;
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (FileNotFoundException ex) {
            // For HTTP, a 404 arrives as FileNotFoundException, while other error statuses arrive
            // as IOException with the code in the message. The next branch matches that message
            // for 400.
            System.out.println("Failed to find playlist :(");
            JOptionPane.showMessageDialog(PlaylistUI.getPlaylistJFrame(), "Failed to find playlist at given url.", "Bad Playlist ID", JOptionPane.ERROR_MESSAGE);
        } catch (IOException ex) {
            // Only a 400 gets the bad-key dialog; other I/O failures are just printed. Every
            // failure path returns null.
            if (ex.getMessage().contains("HTTP response code: 400")) {
                JOptionPane.showMessageDialog(PlaylistUI.getPlaylistJFrame(), "<html>Could not connect to the API.<br>Make sure your Auth Key is correct.</html>", "Bad Auth Key", JOptionPane.ERROR_MESSAGE);
            } else {
                ex.printStackTrace();
            }
        }
        return null;
    }

    private boolean parsePlaylist(PlaylistItems playlistItems) {
        // Missing or empty items count nothing and return false; the caller ignores the return
        // value.
        if (playlistItems == null || playlistItems.getItems() == null || playlistItems.getItems().length < 1) {
            return false;
        }

        if (playlistItems != null && playlistItems.getItems() != null) {
            for (PlaylistItem playlistItem : playlistItems.getItems()) {
                // Items without a video ID count as fails. The order of checks decides the
                // category: deleted wins over duplicate, and duplicate over private, so an
                // already-saved private video counts as a duplicate.
                if (playlistItem != null && playlistItem.getSnippet().getResourceId().getVideoId() != null) {
                    if (playlistItem.getSnippet() != null && playlistItem.getSnippet().getTitle().equalsIgnoreCase("deleted video")) {
                        this.deleted++;
                    } else if (PlaylistUI.getSavedSongs().contains(playlistItem.getSnippet().getResourceId().getVideoId())) {
                        System.out.println("Duplicate: " + playlistItem.getSnippet().getResourceId().getVideoId());
                        this.duplicate++;
                    } else if ((playlistItem != null && playlistItem.getSnippet() != null && playlistItem.getSnippet().getTitle().equalsIgnoreCase("private video")) ||
                            (playlistItem.getStatus() != null && playlistItem.getStatus().getPrivacyStatus() != null && playlistItem.getStatus().getPrivacyStatus().equalsIgnoreCase("private"))) {
                        this.privateSongs++;
                    } else {
                        // Recording the ID first means a video that appears again later in the
                        // playlist, even on a later page, is counted as a duplicate.
                        PlaylistUI.getSavedSongs().add(playlistItem.getSnippet().getResourceId().getVideoId());
                        PlaylistUI.getPlaylistTextArea().append("https://youtu.be/" + playlistItem.getSnippet().getResourceId().getVideoId() + "\n");
                        this.success++;
                    }
                } else {
                    this.fails++;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected void done() {
        // Called on the event thread after doInBackground returns or throws, so the counts are
        // reported even on failure; an exception it threw is printed first.
        try {
            get();
        } catch (InterruptedException | ExecutionException ex) {
            ex.printStackTrace();
        }
        // Counts are passed in the order added, deleted, fails, private, duplicate.
        PlaylistUI.killGrabber(this.success, this.deleted, this.fails, this.privateSongs, this.duplicate);
    }
}
