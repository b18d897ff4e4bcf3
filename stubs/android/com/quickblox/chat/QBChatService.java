// Plain in-memory stand-in for the chat SDK class QBChatService: the logged-in chat user and the private dialogs between users, kept in this process.
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class QBChatService {

    private static boolean debugEnabled = false;
    private static QBChatService instance;

    /** Every dialog created, each held by its occupants' ids. */
    private final List<QBChatDialog> dialogs = new ArrayList<QBChatDialog>();
    private QBUser user;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static synchronized QBChatService getInstance() {
        if (instance == null) instance = new QBChatService();
        return instance;
    }

    /**
     * Checks the user's login and password; on success the user, given its id, is the chat user.
     */
    public void login(final QBUser qbUser, QBEntityCallback<Void> callback) {
        new Performer<Void>() {
            @Override
            public Void perform() throws QBResponseException {
                QBUser signedIn = QBUsers.signIn(qbUser).perform();
                qbUser.setId(signedIn.getId());
                user = qbUser;
                return null;
            }
        }.performAsync(callback);
    }

    /** The logged-in chat user, or null. */
    public QBUser getUser() {
        return user;
    }

    /** The chat user's dialogs, oldest first. */
    public Performer<ArrayList<QBChatDialog>> getChatDialogs() {
        return new Performer<ArrayList<QBChatDialog>>() {
            @Override
            public ArrayList<QBChatDialog> perform() throws QBResponseException {
                int me = loggedInId();
                ArrayList<QBChatDialog> mine = new ArrayList<QBChatDialog>();
                synchronized (dialogs) {
                    for (QBChatDialog dialog : dialogs) {
                        if (dialog.getOccupants().contains(me)) mine.add(named(dialog, me));
                    }
                }
                return mine;
            }
        };
    }

    /**
     * Makes a private dialog of the chat user and the one other occupant given; when the two
     * already have one, that dialog is returned.
     */
    public Performer<QBChatDialog> createChatDialog(final QBChatDialog dialog) {
        return new Performer<QBChatDialog>() {
            @Override
            public QBChatDialog perform() throws QBResponseException {
                int me = loggedInId();
                HashSet<Integer> occupants = new HashSet<Integer>(dialog.getOccupants());
                occupants.add(me);
                if (occupants.size() != 2) {
                    throw new QBResponseException("A private dialog needs exactly one other occupant");
                }
                for (Integer id : occupants) QBUsers.getUser(id).perform();
                synchronized (dialogs) {
                    for (QBChatDialog existing : dialogs) {
                        if (new HashSet<Integer>(existing.getOccupants()).equals(occupants)) return named(existing, me);
                    }
                    QBChatDialog created = new QBChatDialog();
                    created.setOccupantsIds(new ArrayList<Integer>(occupants));
                    dialogs.add(created);
                    return named(created, me);
                }
            }
        };
    }

    private int loggedInId() throws QBResponseException {
        if (user == null) throw new QBResponseException("Chat is not connected");
        return user.getId();
    }

    /**
     * A copy of the dialog named after its other occupant's full name, or login when he has none.
     */
    private QBChatDialog named(QBChatDialog dialog, int me) throws QBResponseException {
        QBChatDialog copy = new QBChatDialog();
        copy.setOccupantsIds(new ArrayList<Integer>(dialog.getOccupants()));
        for (Integer id : dialog.getOccupants()) {
            if (id != me) {
                QBUser other = QBUsers.getUser(id).perform();
                String fullName = other.getFullName();
                copy.setName(fullName == null || fullName.length() == 0 ? other.getLogin() : fullName);
            }
        }
        return copy;
    }
}
