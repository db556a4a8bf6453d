/*
 * Entity callback that ignores both the result and any error, for requests whose outcome the
 * caller does not act on.
 */
package app.call;

import android.os.Bundle;

import sdk.messaging.core.EntityCallback;
import sdk.messaging.core.errors.ResponseException;

public class NoOpCallback<T> implements EntityCallback<T> {

    @Override
    public void onError(ResponseException xmppError) {
        // do nothing
    }

    @Override
    public void onSuccess(T result, Bundle bundle) {

    }
}
