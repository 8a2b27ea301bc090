package psd.braccl.eyedoora.Model;

/**
 * Holds the UID, IP and port of a device found by a search.
 */
public class SearchResult {
    public String UID = null;
    public String IP = null;
    public int port = 0;

    /**
     * Values are stored as given; a null UID or IP is accepted.
     */
    public SearchResult(String UID, String IP, int port)
    {
        this.UID = UID;
        this.IP = IP;
        this.port = port;
    }
}
