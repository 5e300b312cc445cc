package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the charging platform's backend (the real one can't be had). Listens on
 * 127.0.0.1, serves everything under /sbdep, reads the app's request envelope (Req) and answers
 * in the envelope both of the app's parsers read (Reply). State lives in memory (State), seeded
 * from stubs/server/seed.json; placeholder images and pages come from stubs/server/files/.
 *
 * How to add an endpoint: in your area's class (ClientApi, StationsApi, ChargingApi, CarsApi,
 * UserApi, MoneyApi), inside its static register(StubServer s), add
 *     s.json("/area/name.do", req -> Reply.ok("0003", payload));
 * The handler reads req.get("key") (SvcCont parameters, already decrypted), req.user() (the
 * user named by uid/id/ID/userId, else the session's), s.state() (seed + in-memory state), and
 * returns a Reply: Reply.ok(msgType, svcCont) for the PAction/JSONTask path (MsgType with its
 * leading zeros), Reply.ok(svcCont) for the *Model path, Reply.fail(code, message) for errors,
 * .msg("text") for the message shown. A new area class gets one line in AREAS below.
 * Handlers run one at a time (single thread), so State needs no locking. reset() reloads the
 * seed into the same State, so look entities up per request rather than keeping them.
 *
 * Tests: StubServer.shared() is the one stand-in of the test JVM; its url() goes into the
 * server_url preference before MyApplication.onCreate; reset() in @Before.
 */
public class StubServer {
    /** Every area's register method; one line per area. */
    private static final Area[] AREAS = {
            ClientApi::register,
            StationsApi::register,
            ChargingApi::register,
            CarsApi::register,
            UserApi::register,
            MoneyApi::register,
    };

    public static final String BASE = "/sbdep";

    public interface Area { void register(StubServer s); }
    public interface Handler { Reply handle(Req req) throws Exception; }

    private final Map<String, Handler> mHandlers = new LinkedHashMap<>();
    private final Gson mGson = new Gson();
    private final File mDir;
    private HttpServer mHttp;
    private ExecutorService mExecutor;
    private State mState;

    public StubServer(File dir) {
        mDir = dir;
    }

    /** Starts on 127.0.0.1:port (0 = any free port), seeded from stubs/server/seed.json. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(new File(System.getProperty("stubserver.dir", "stubs/server")));
        s.open(port);
        return s;
    }

    private static StubServer sShared;

    /**
     * The one stand-in of a test JVM, started on a free port on first use. PAction.HOST and most
     * models copy the server address once per class loader, so tests share one address and call
     * reset() (seed state again) instead of starting their own.
     */
    public static synchronized StubServer shared() throws IOException {
        if (sShared == null)
            sShared = start(0);
        return sShared;
    }

    /** Back to the seed: users, sessions, uploads and every list as seed.json has them. */
    public void reset() throws Exception {
        mExecutor.submit(() -> { mState.load(); return null; }).get();
    }

    public void open(int port) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mState = new State(mDir, this);
        for (Area a : AREAS) a.register(this);
        mHttp.createContext(BASE + "/", this::dispatch);
        mExecutor = Executors.newSingleThreadExecutor();
        mHttp.setExecutor(mExecutor);
        mHttp.start();
    }

    public void stop() {
        mHttp.stop(0);
        mExecutor.shutdownNow();
    }

    /** http://127.0.0.1:PORT/sbdep — what the app's server address setting holds. */
    public String url() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + BASE;
    }

    public State state() {
        return mState;
    }

    /** Registers a JSON endpoint, path relative to /sbdep (e.g. "/client/upgrade.do"). */
    public void json(String path, Handler h) {
        mHandlers.put(path, h);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(BASE.length());
            Handler h = mHandlers.get(path.trim());
            if (h != null) {
                Req req = new Req(ex, mState);
                Reply reply = h.handle(req);
                String sid = req.newSessionId();
                if (sid != null)
                    ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
                send(ex, 200, "application/json;charset=UTF-8",
                        mGson.toJson(reply.toJson()).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(ex.getRequestMethod()) && mState.file(path) != null) {
                File f = mState.file(path);
                send(ex, 200, type(f.getName()), Files.readAllBytes(f.toPath()));
            } else if ("GET".equals(ex.getRequestMethod()) && mState.upload(path) != null) {
                send(ex, 200, "image/jpeg", mState.upload(path));
            } else {
                System.err.println("stubserver: no endpoint for " + ex.getRequestMethod() + " " + path);
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String type(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".html")) return "text/html;charset=UTF-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Runs in the foreground: java stubserver.StubServer PORT */
    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + s.url());
    }
}
