package stubserver;

/** Shell (main screen, tabs, settings) endpoints of the stand-in (see StubServer for how to add one). */
public class ShellApi {
    public static void register(StubServer s) {
    }
}
