package watson.youtube;

/**
 * Privacy of a playlist entry, such as "public" or "private".
 */
public class Status {
    /**
     * Kept as the API's raw string; null when the field is absent.
     */
    private String privacyStatus;

    public String getPrivacyStatus() {
        return privacyStatus;
    }
}
