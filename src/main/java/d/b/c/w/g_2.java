package d.b.c.w;

import c.x.t;

import d.b.c.l_2;
import d.b.c.n;
import d.b.c.q;

import java.io.UnsupportedEncodingException;

public class g_2 extends i_2<k.a.a_2> {

    public g_2(int method, String url, k.a.a_2 jsonRequest, q.b_2<k.a.a_2> listener, q.a_2 errorListener) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);
    }

    @Override
    public q<k.a.a_2> i(l_2 response) {
        try {
            String jsonString =
                    new String(response.a,
                            t.w0(response.b, "utf-8"));
            return new q<>(new k.a.a_2(jsonString),
                    t.v0(response));
        } catch (UnsupportedEncodingException e) {
            return new q<>(new n(e));
        } catch (k.a.b_2 je) {
            return new q<>(new n(je));
        }
    }

}
