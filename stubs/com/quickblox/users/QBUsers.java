// Stand-in for the QuickBlox users API (QBUsers): an in-process user registry; sign-up gives ids, a taken login answers HTTP 422, sign-in checks the password.
package com.quickblox.users;

import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import sdk.messaging.core.Performer;
import sdk.messaging.core.errors.ResponseException;

public class QBUsers {
    /**
     * Users live only in this static map of the running process, not on the QuickBlox server as
     * with the real QBUsers, so they are lost when the process ends and shared by every caller in
     * it.
     */
    private static final Map<String, QBUser> usersByLogin = new LinkedHashMap<>();
    private static int lastId;

    public static Performer<QBUser> signUp(final QBUser user) {
        return () -> {
            synchronized (usersByLogin) {
                if (usersByLogin.containsKey(user.getLogin())) {
                    throw new ResponseException(422, "login has already been taken");
                }
                QBUser saved = copy(user);
                saved.setId(++lastId);
                saved.setPassword(user.getPassword());
                usersByLogin.put(user.getLogin(), saved);
                return copy(saved);
            }
        };
    }

    public static Performer<QBUser> signIn(final QBUser user) {
        return () -> copy(check(user));
    }

    public static Performer<Void> deleteUser(final int userId) {
        return () -> {
            synchronized (usersByLogin) {
                for (QBUser saved : usersByLogin.values()) {
                    if (saved.getId() == userId) {
                        usersByLogin.remove(saved.getLogin());
                        return null;
                    }
                }
            }
            throw new ResponseException(404, "Entity you are looking for was not found");
        };
    }

    public static Performer<ArrayList<QBUser>> getUsersByIDs(final Collection<Integer> userIds) {
        return () -> {
            ArrayList<QBUser> found = new ArrayList<>();
            synchronized (usersByLogin) {
                for (QBUser saved : usersByLogin.values()) {
                    if (userIds.contains(saved.getId())) found.add(copy(saved));
                }
            }
            return found;
        };
    }

    /** The registered user with this login and password; the chat login checks with it too. */
    public static QBUser check(QBUser user) throws ResponseException {
        synchronized (usersByLogin) {
            QBUser saved = user == null ? null : usersByLogin.get(user.getLogin());
            if (saved == null || !saved.getPassword().equals(user.getPassword())) {
                throw new ResponseException(401, "Unauthorized");
            }
            return saved;
        }
    }

    /** What the server answers with: the user without the password. */
    private static QBUser copy(QBUser user) {
        QBUser copy = new QBUser();
        if (user.getId() != null) copy.setId(user.getId());
        copy.setLogin(user.getLogin());
        copy.setFullName(user.getFullName());
        copy.setTags(new StringifyArrayList<>(user.getTags() == null ? new ArrayList<String>() : user.getTags()));
        return copy;
    }
}
