package watson.youtube;

/**
 * The video a playlist entry points to.
 */
public class ResourceId {
    /**
     * Null when the response omits it, as Gson leaves missing fields unset.
     */
    private String videoId;

    public String getVideoId() {
        return videoId;
    }
}
