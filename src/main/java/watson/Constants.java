package watson;

import com.google.gson.Gson;

public class Constants {

    public static final Gson GSON = new Gson();
    public static final String HELP_URL = "https://community.phantombot.tv/t/java-youtube-playlist-importer/2596";

    /**
     * Query string already ends in maxResults=, so MAX_REQUESTS must be appended directly after
     * it, giving pages of 25 items.
     */
    public static final String BASE_URL = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=";
    public static final int MAX_REQUESTS = 25;
    public static final String PLAYLIST_APPEND = "&playlistId=";
    public static final String KEY_APPEND = "&key=";
    public static final String PAGE_APPEND = "&pageToken=";
}
