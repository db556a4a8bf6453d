// Stand-in for the QuickBlox SDK's request performer: runs a request on the in-process registry and answers on the main thread.
package sdk.messaging.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import sdk.messaging.core.errors.ResponseException;

public interface Performer<T> {
    T perform() throws ResponseException;

    default void performAsync(final EntityCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            T result;
            try {
                result = perform();
            } catch (ResponseException e) {
                if (callback != null) callback.onError(e);
                return;
            }
            if (callback != null) callback.onSuccess(result, new Bundle());
        });
    }
}
