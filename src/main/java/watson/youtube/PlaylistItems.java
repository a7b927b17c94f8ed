package watson.youtube;

/**
 * One page of a YouTube Data API v3 playlistItems response. Gson fills it by field name, so the
 * names follow the API.
 */
public class PlaylistItems {
    /**
     * Absent on the last page of the playlist, so null there.
     */
    private String nextPageToken;
    private PageInfo pageInfo;
    /**
     * Null, not an empty array, if the response has no items field.
     */
    private PlaylistItem[] items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public PlaylistItem[] getItems() {
        return items;
    }
}
