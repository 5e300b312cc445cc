package stubserver;

/** Stations, piles, favourites and comments endpoints of the stand-in (see StubServer for how to add one). */
public class StationsApi {
    public static void register(StubServer s) {
    }
}
