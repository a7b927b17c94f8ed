package watson.youtube;

/**
 * Paging counts of a playlistItems response.
 */
public class PageInfo {
    /**
     * Gson leaves both counts at 0 when the response omits pageInfo.
     */
    private int totalResults;
    private int resultsPerPage;

    public int getTotalResults() {
        return totalResults;
    }

    public int getResultsPerPage() {
        return resultsPerPage;
    }
}
