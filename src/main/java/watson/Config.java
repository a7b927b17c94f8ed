/*
 * Holds the two settings kept in config.json: an API key string and a byte flag for the welcome
 * display. Gson reads and writes them by field through YTPlaylistGrabber.
 */
package watson;

public class Config {
    private String authToken;
    /**
     * A byte rather than a boolean; the loader's blank config sets it to 0.
     */
    private byte showWelcome;

    public Config(String authToken, byte showWelcome) {
        this.setAuthToken(authToken);
        this.setShowWelcome(showWelcome);
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public byte getShowWelcome() {
        return showWelcome;
    }

    public void setShowWelcome(byte showWelcome) {
        this.showWelcome = showWelcome;
    }
}
