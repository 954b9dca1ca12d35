package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.ralvanix.CrewRoasterDatabase;
import server.StandInServer;

/** Test helper: the stand-in server on a free loopback port, and a wait for the app's replies. */
public final class StandIn {

    private StandIn() {
    }

    /** Starts the stand-in with the sample data and points the app at it through the arms.server setting alone. */
    public static HttpServer start() throws Exception {
        // Port 0 lets the system pick a free port; the port actually bound is read back below.
        HttpServer server = StandInServer.start(0, "stubs/server/data.json");
        System.setProperty("arms.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    public static void stop(HttpServer server) {
        System.clearProperty("arms.server");
        server.stop(0);
    }

    /** Answers the app's operation op on the server with the code and the texts in turn (the last for the rest), each later one 300 ms later. */
    public static HttpContext answer(HttpServer server, String op, int code, String... texts) {
        // HttpServer routes a request to the longest matching context, so this path (the first
        // login user's base path plus op) takes that operation from the general "/" handler.
        String base = URI.create(new CrewRoasterDatabase(RuntimeEnvironment.getApplication()).getLoginUsers().get(0).baseUrl).getPath();
        int[] n = {0};
        return server.createContext(base + op, ex -> {
            byte[] out = texts[Math.min(n[0], texts.length - 1)].getBytes(StandardCharsets.UTF_8);
            try {
                // The first reply waits 0 ms, the second 300 ms and the third 600 ms.
                Thread.sleep(300L * n[0]++);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // -1 tells HttpServer there is no body, since 0 would mean a chunked one.
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
    }

    /** Runs the main looper (where the replies' callbacks land) until done holds; fails after 10 seconds. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of a 50 ms sleep, about 10 seconds.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for the app");
    }
}
