package watson.youtube.error;

/**
 * An error reported by the Google API, with its HTTP code and message.
 */
public class GoogleError {
    /**
     * Gson leaves code at 0 if the error body lacks it.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
