package app.services;

import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import sdk.messaging.core.EntityCallback;

/**
 * Runs the QuickBlox user requests of the login and search screens; each answers its callback on the main thread.
 */
public class UserRequests {
 
    public void signUpNewUser(QBUser newUser, EntityCallback<QBUser> callback) {
        // Returns at once; the outcome of each request reaches only the callback.
        QBUsers.signUp(newUser).performAsync(callback);
    }

    public void signInChatUser(QBUser user, EntityCallback<QBUser> callback) {
        QBUsers.signIn(user).performAsync(callback);
    }

    public void deleteUser(int userId, EntityCallback<Void> callback) {
        QBUsers.deleteUser(userId).performAsync(callback);
    }
}
