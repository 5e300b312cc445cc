package stubserver;

/** User, login, profile and messages endpoints of the stand-in (see StubServer for how to add one). */
public class UserApi {
    public static void register(StubServer s) {
    }
}
