// Stand-in for the QuickBlox chat ping request: answers while the manager's connection is the logged-in one.
package sdk.messaging.chat;

import sdk.messaging.core.EntityCallback;
import sdk.messaging.core.Performer;
import sdk.messaging.core.errors.ResponseException;

public class PingRequest {
    public PingRequest(final PingManager pingManager, String to, long timeout, EntityCallback<Void> callback) {
        ((Performer<Void>) () -> {
            if (ChatService.getInstance().getUser() != pingManager.connection) {
                throw new ResponseException(408, "No response from the chat server");
            }
            return null;
        }).performAsync(callback);
    }
}
