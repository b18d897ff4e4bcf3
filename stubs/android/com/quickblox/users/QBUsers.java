// Plain in-memory stand-in for the chat SDK class QBUsers: users sign up, sign in and update themselves, kept in this process.
package com.quickblox.users;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The users live in this process until it ends. Results are copies without the password.
 */
public class QBUsers {

    private static final List<QBUser> users = new ArrayList<QBUser>();
    /** Id of the user who signed in last; only that user may update his record. */
    private static Integer signedInId = null;

    /**
     * Fails when the login or password is empty or the login is taken.
     */
    public static Performer<QBUser> signUp(final QBUser user) {
        return new Performer<QBUser>() {
            @Override
            public QBUser perform() throws QBResponseException {
                synchronized (users) {
                    if (isEmpty(user.getLogin()) || isEmpty(user.getPassword())) {
                        throw new QBResponseException("login and password are required");
                    }
                    if (byLogin(user.getLogin()) != null) {
                        throw new QBResponseException("login has already been taken");
                    }
                    QBUser stored = new QBUser();
                    stored.setId(users.size() + 1);
                    stored.setLogin(user.getLogin());
                    stored.setPassword(user.getPassword());
                    stored.setFullName(user.getFullName());
                    users.add(stored);
                    return copy(stored);
                }
            }
        };
    }

    /**
     * Fails with "Unauthorized" when no user has this login and password.
     */
    public static Performer<QBUser> signIn(final QBUser user) {
        return new Performer<QBUser>() {
            @Override
            public QBUser perform() throws QBResponseException {
                synchronized (users) {
                    QBUser stored = byLogin(user.getLogin());
                    if (stored == null || !stored.getPassword().equals(user.getPassword())) {
                        throw new QBResponseException("Unauthorized");
                    }
                    signedInId = stored.getId();
                    return copy(stored);
                }
            }
        };
    }

    /**
     * Sets the signed-in user's avatar file and full name, where the given user has them.
     */
    public static Performer<QBUser> updateUser(final QBUser user) {
        return new Performer<QBUser>() {
            @Override
            public QBUser perform() throws QBResponseException {
                synchronized (users) {
                    if (user.getId() == null || !user.getId().equals(signedInId)) {
                        throw new QBResponseException("Forbidden: sign in as this user first");
                    }
                    QBUser stored = byId(user.getId());
                    if (user.getFileId() != null) stored.setFileId(user.getFileId());
                    if (user.getFullName() != null) stored.setFullName(user.getFullName());
                    return copy(stored);
                }
            }
        };
    }

    public static Performer<QBUser> getUserByLogin(final String login) {
        return new Performer<QBUser>() {
            @Override
            public QBUser perform() throws QBResponseException {
                synchronized (users) {
                    QBUser stored = byLogin(login);
                    if (stored == null) throw new QBResponseException("User not found");
                    return copy(stored);
                }
            }
        };
    }

    public static Performer<QBUser> getUser(final int id) {
        return new Performer<QBUser>() {
            @Override
            public QBUser perform() throws QBResponseException {
                synchronized (users) {
                    QBUser stored = byId(id);
                    if (stored == null) throw new QBResponseException("User not found");
                    return copy(stored);
                }
            }
        };
    }

    private static QBUser byLogin(String login) {
        for (QBUser stored : users) {
            if (stored.getLogin().equals(login)) return stored;
        }
        return null;
    }

    private static QBUser byId(int id) {
        return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
    }

    private static QBUser copy(QBUser stored) {
        QBUser user = new QBUser();
        user.setId(stored.getId());
        user.setLogin(stored.getLogin());
        user.setFullName(stored.getFullName());
        user.setFileId(stored.getFileId());
        return user;
    }

    private static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
