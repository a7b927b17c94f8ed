package watson.youtube;

/**
 * Title and video reference of a playlist entry.
 */
public class Snippet {
    private String title;
    /**
     * Null if the response has no resourceId object for this entry.
     */
    private ResourceId resourceId;

    public String getTitle() {
        return title;
    }

    public ResourceId getResourceId() {
        return resourceId;
    }
}
