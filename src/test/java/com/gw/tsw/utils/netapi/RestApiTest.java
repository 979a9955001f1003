/*
 * Tests RestApi.enqueue against a local HTTP server with three paths. /ok answers a JSON body,
 * /broken answers 500 with no body, and /cut promises 100 bytes but closes after 7. call() waits
 * for whichever callback comes first and checks that it ran on the main looper's thread. A good
 * answer reaches onSuccess with the body, an error status reaches onFail, and a cut body or
 * refused connection reaches netUnlink. The last test checks how Host builds URLs from paths.
 */
package com.gw.tsw.utils.netapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.gw.tsw.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class RestApiTest {
    private HttpServer server;

    /** Records which callback ran, with what, and on which thread. */
    private static class Recorder implements OnRequestResult {
        /**
         * Stays null until a callback runs; call() polls it.
         */
        String outcome;
        Thread thread;

        @Override
        public void onSuccess(String result) {
            record("success:" + result);
        }

        @Override
        public void onFail() {
            record("fail");
        }

        @Override
        public void netUnlink() {
            record("unlink");
        }

        private void record(String what) {
            outcome = what;
            thread = Thread.currentThread();
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            byte[] body = "{\"code\":\"0\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.createContext("/cut", exchange -> {
            // promises 100 bytes and closes after 7
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("{\"code\"".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Recorder call(String url) {
        Recorder recorder = new Recorder();
        RestApi.getInstance().enqueue("test", new Request.Builder().url(url).build(), recorder);
        TestSupport.waitFor("a callback", () -> recorder.outcome != null);
        // Checked after the wait, so every test also proves its callback was delivered on the main
        // thread.
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
        return recorder;
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void answerReachesOnSuccessOnTheMainThread() {
        assertEquals("success:{\"code\":\"0\"}", call(url("/ok")).outcome);
    }

    @Test
    public void errorStatusReachesOnFail() {
        assertEquals("fail", call(url("/broken")).outcome);
    }

    @Test
    public void answerCutShortReachesNetUnlink() {
        assertEquals("unlink", call(url("/cut")).outcome);
    }

    @Test
    public void refusedConnectionReachesNetUnlink() throws Exception {
        int closedPort;
        // The socket takes a free port and is closed at once, so nothing listens there and the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("unlink", call("http://127.0.0.1:" + closedPort + "/ok").outcome);
    }

    @Test
    public void pathsGoToTheConfiguredHostAndTheirPorts() {
        assertEquals("http://127.0.0.1:8380/getshareurl.php", Host.getUrl("/getshareurl.php"));
        // A path beginning with ":3001" replaces the default port 8380 rather than being appended
        // after it.
        assertEquals("http://127.0.0.1:3001/rePropeInfo", Host.getUrl(":3001/rePropeInfo"));
        assertEquals("http://127.0.0.1:8381/room/list", Host.getLiveUrl("/room/list"));
    }
}
