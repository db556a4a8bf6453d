/*
 * Checks that a JsonObjectRequest sent as GET through the queue from PrefsUtils.getRequestQueue
 * carries its getParams() in the URL query. A JDK HttpServer on a free local port records the raw
 * query of each request to /click and answers {"ok":true}. The test decodes that query and then
 * waits for the parsed response on the main looper.
 */
package d.b.c.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.android.volley.Request;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import shared.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class GetParamsRequestTest {

    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getRequestSendsItsParamsInTheQuery() throws Exception {
        // With a capacity of one, a second request would make add throw on the server thread.
        BlockingQueue<String> queries = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system pick a free port, which is read back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/click", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = "{\"ok\":true}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // A one-element array lets the listener lambda store the response.
        JSONObject[] received = new JSONObject[1];
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/click";
        PrefsUtils.getRequestQueue(RuntimeEnvironment.getApplication()).add(
                new JsonObjectRequest(Request.Method.GET, url, null, response -> received[0] = response, error -> { }) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("parameter", "GP_Redirect");
                        // The space checks that the value is encoded in the URL and decodes back
                        // to "a b".
                        params.put("uname", "a b");
                        return params;
                    }
                });

        // If the poll times out it returns null, which parses as the text "null", so the parameter
        // checks fail.
        Uri query = Uri.parse("?" + queries.poll(10, TimeUnit.SECONDS));
        assertEquals("GP_Redirect", query.getQueryParameter("parameter"));
        assertEquals("a b", query.getQueryParameter("uname"));
        // Volley delivers responses through the main thread, which the paused looper runs only
        // when idled; this waits up to 100 rounds of 50 ms.
        for (int i = 0; i < 100 && received[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(received[0]);
        assertEquals(true, received[0].getBoolean("ok"));
    }
}
