package d.b.c.w;

import c.x.t;

import d.b.c.l_2;
import d.b.c.n;
import d.b.c.q;

import java.io.UnsupportedEncodingException;

/**
 * A request for retrieving a {@link k.a.c_2} response body at a given URL.
 */
public class h_2 extends i_2<k.a.c_2> {

    /**
     * Creates a new request.
     *
     * @param method        the HTTP method to use
     * @param url           URL to fetch the JSON at
     * @param jsonRequest   A {@link k.a.c_2} to post with the request. Null is allowed and
     *                      indicates no parameters will be posted along with request.
     * @param listener      Listener to receive the JSON response
     * @param errorListener Error listener
     */
    public h_2(int method, String url, k.a.c_2 jsonRequest,
               q.b_2<k.a.c_2> listener, q.a_2 errorListener) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(),
                listener, errorListener);
    }

    @Override
    public q<k.a.c_2> i(l_2 response) {
        try {
            String jsonString =
                    new String(response.a,
                            t.w0(response.b, "utf-8"));
            return new q<>(new k.a.c_2(jsonString),
                    t.v0(response));
        } catch (UnsupportedEncodingException e) {
            return new q<>(new n(e));
        } catch (k.a.b_2 je) {
            return new q<>(new n(je));
        }
    }

}
