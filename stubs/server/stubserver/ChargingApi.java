package stubserver;

/** Charging and cars endpoints of the stand-in (see StubServer for how to add one). */
public class ChargingApi {
    public static void register(StubServer s) {
    }
}
