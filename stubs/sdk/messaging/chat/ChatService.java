// Stand-in for the QuickBlox chat service (QBChatService): logs one user of the in-process registry into chat.
package sdk.messaging.chat;

import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import sdk.messaging.core.EntityCallback;
import sdk.messaging.core.Performer;

public class ChatService {
    private static ChatService instance;
    /** The chat connection: the registered user that is logged in, or null. */
    public QBUser connection;
    public PingManager pingManager;

    public static synchronized ChatService getInstance() {
        if (instance == null) instance = new ChatService();
        return instance;
    }

    public synchronized boolean isLoggedIn() {
        return connection != null;
    }

    public synchronized QBUser getUser() {
        return connection;
    }

    public void login(final QBUser user, EntityCallback<Void> callback) {
        ((Performer<Void>) () -> {
            QBUser registered = QBUsers.check(user);
            synchronized (this) {
                connection = registered;
            }
            return null;
        }).performAsync(callback);
    }

    public synchronized void release() {
        connection = null;
        pingManager = null;
    }
}
