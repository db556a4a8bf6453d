// Stand-in for the QuickBlox chat ping manager: pings over one chat connection.
package sdk.messaging.chat;

import com.quickblox.users.model.QBUser;

public class PingManager {
    public final QBUser connection;
    public long pingTimeout = 5000;

    private PingManager(QBUser connection) {
        this.connection = connection;
    }

    public static PingManager forConnection(QBUser connection) {
        return new PingManager(connection);
    }
}
