package d.b.c.w;

import android.util.Log;

import d.b.c.o;
import d.b.c.q;
import d.b.c.v;

import java.io.UnsupportedEncodingException;

/**
 * A request for retrieving a T type response body at a given URL that also
 * optionally sends along a JSON body in the request specified.
 * @param <T> JSON type of response expected
 */
public abstract class i_2<T> extends o<T> {

    public final Object r = new Object();

    /** Content type for request */
    public static final String u =
            String.format("application/json; charset=%s", "utf-8");

    public q.b_2<T> s;
    /** Body of the request, or null */
    public final String t_2;

    /**
     * Creates a new request.
     * @param method the HTTP method to use
     * @param url URL to fetch the JSON at
     * @param requestBody A {@link String} to post with the request. Null is allowed and
     *   indicates no parameters will be posted along with request.
     * @param listener Listener to receive the JSON response
     * @param errorListener Error listener
     */
    public i_2(int method, String url, String requestBody,
               q.b_2<T> listener, q.a_2 errorListener) {
        super(method, url, errorListener);
        this.s = listener;
        this.t_2 = requestBody;
    }

    @Override
    public byte[] c() {
        try {
            return t_2 == null ? null : t_2.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            Log.wtf("Volley", v.a(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    t_2, "utf-8"));
            return null;
        }
    }
}
