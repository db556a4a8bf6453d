package d.b.c.w;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A request for retrieving a T type response body at a given URL that also
 * optionally sends along a JSON body in the request specified.
 * @param <T> JSON type of response expected
 */
public abstract class JsonRequest<T> extends Request<T> {

    /**
     * A write of responseListener from another thread must hold this lock for deliverResponse to
     * see it.
     */
    public final Object lock = new Object();

    /** Content type for request */
    public static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", "utf-8");

    public Response.Listener<T> responseListener;
    /** Body of the request, or null */
    public final String requestBody;

    /**
     * Creates a new request.
     * @param method the HTTP method to use
     * @param url URL to fetch the JSON at
     * @param requestBody A {@link String} to post with the request. Null is allowed and
     *   indicates no parameters will be posted along with request.
     * @param listener Listener to receive the JSON response
     * @param errorListener Error listener
     */
    public JsonRequest(int method, String url, String requestBody,
               Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.responseListener = listener;
        this.requestBody = requestBody;
    }

    @Override
    public byte[] getBody() {
        try {
            // Null when there is no body; Volley then sends none.
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    requestBody, "utf-8");
            // Every JVM supports utf-8, so this branch is not reached in practice.
            return null;
        }
    }

    @Override
    public void deliverResponse(T response) {
        Response.Listener<T> listener;
        // The listener is read under the lock but called outside it, so a slow listener never
        // holds the lock.
        synchronized (lock) {
            listener = responseListener;
        }
        // With no listener the parsed response is dropped without notice.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    /** A GET request sends no body, so its params go into the URL's query string. */
    @Override
    public String getUrl() {
        Map<String, String> params = null;
        try {
            // Only a GET folds params into the URL; every other method keeps the URL as it is.
            params = getMethod() == Method.GET ? getParams() : null;
        } catch (AuthFailureError e) {
            // A failure to get the params is logged, and the plain URL is used.
            VolleyLog.e(e, "params of %s", super.getUrl());
        }
        if (params == null || params.isEmpty()) {
            return super.getUrl();
        }
        Uri.Builder url = Uri.parse(super.getUrl()).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.appendQueryParameter(param.getKey(), param.getValue());
        }
        return url.build().toString();
    }
}
