package watson.youtube;

/**
 * One entry of a playlist. The status is only present when the request asks for that part.
 */
public class PlaylistItem {
    private Snippet snippet;
    /**
     * Null unless the response carried a status object; check before use.
     */
    private Status status;

    public Snippet getSnippet() {
        return snippet;
    }

    public Status getStatus() {
        return status;
    }
}
