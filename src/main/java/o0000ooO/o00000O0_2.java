package o0000ooO;

import org.lionsoul.ip2region.xdb.Searcher;

import java.io.IOException;

/**
 * ip2region xdb searcher over an in-memory copy of the database.
 */
public class o00000O0_2 {

    private final Searcher searcher;

    private o00000O0_2(Searcher searcher) {
        this.searcher = searcher;
    }

    /** Throws on null or unreadable data. */
    public static o00000O0_2 OooO0o(byte[] buffer) throws IOException {
        if (buffer == null) {
            throw new IOException("no xdb data");
        }
        return new o00000O0_2(Searcher.newWithBuffer(buffer));
    }

    /** The region text "country|area|province|city|isp", or null when none. */
    public String OooO(String ip) throws Exception {
        return searcher.search(ip);
    }

    public void OooO0O0() throws IOException {
        searcher.close();
    }
}
