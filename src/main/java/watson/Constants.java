package watson;

import com.google.gson.Gson;

public class Constants {

    public static final Gson GSON = new Gson();
    public static final String HELP_URL = "https://community.phantombot.tv/t/java-youtube-playlist-importer/2596";

    /**
     * Query string already ends in maxResults=, so MAX_RESULTS must be appended directly after
     * it, giving pages of 25 items. The system property youtube.api sets the scheme and host, for
     * example http://127.0.0.1:8765 for the stand-in in stubs/.
     */
    public static final String BASE_URL = System.getProperty("youtube.api", "https://www.googleapis.com") +
            "/youtube/v3/playlistItems?part=snippet&maxResults=";
    public static final int MAX_RESULTS = 25;
    public static final String PLAYLIST_APPEND = "&playlistId=";
    public static final String KEY_APPEND = "&key=";
    public static final String PAGE_APPEND = "&pageToken=";
}
