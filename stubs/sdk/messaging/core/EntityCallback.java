// Stand-in for the QuickBlox SDK's request callback (QBEntityCallback): a request's result or its error.
package sdk.messaging.core;

import android.os.Bundle;

import sdk.messaging.core.errors.ResponseException;

public interface EntityCallback<T> {
    void onSuccess(T result, Bundle bundle);

    void onError(ResponseException error);
}
