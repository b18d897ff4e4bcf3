package co.tordator.tvcsales.utils.chat;

import android.app.Activity;
import android.os.Bundle;

import co.tordator.lib.log.log;
import co.tordator.tvcsales.App;
import co.tordator.tvcsales.helpers.session.session;
import co.tordator.tvcsales.models.SampleConfigs;
import co.tordator.tvcsales.utils.SharedPrefsHelper;

import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

/**
 * The seller's chat service login. The chat user's login is the seller's customer_id, so a
 * partner picked by customer_id is found; its password is the chat password of
 * sample_config.json.
 */
public class ChatHelper {

    private static ChatHelper instance;

    public static synchronized ChatHelper getInstance() {
        if (instance == null) instance = new ChatHelper();
        return instance;
    }

    /** The user logged in to the chat service, or null before the first login. */
    public static QBUser getCurrentUser() {
        return QBChatService.getInstance().getUser();
    }

    /**
     * The chat user of the logged in seller; with is_with_profile it also carries the seller's
     * first name, which a first login gives the new chat user and partners see. No seller or no
     * configs give empty fields, and the login then fails.
     */
    public static QBUser chat_createQbUserForChatLoggin(Activity activityObj, boolean is_with_profile) {
        session sessionObj = session.singleton(activityObj);
        SampleConfigs configs = App.getSampleConfigs();
        QBUser user = new QBUser();
        user.setLogin(sessionObj.userdata("customer_id"));
        user.setPassword(configs == null ? "" : configs.getChatPassword());
        if (is_with_profile) user.setFullName(sessionObj.userdata("firstname"));
        return user;
    }

    /**
     * Logs the seller in to the chat service in the background unless chat is connected already;
     * a failure is only logged.
     */
    public static void chat_bkg_initiateLoginIfNotLoggedIn(final Activity activityObj) {
        if (session.singleton(activityObj).isChatConnected() || !session.singleton(activityObj).isChatCredentialAvailable()) return;
        final QBUser user = chat_createQbUserForChatLoggin(activityObj, true);
        getInstance().login(user, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                session.singleton(activityObj).setChatConnectionSessions(activityObj);
                SharedPrefsHelper.getInstance().saveQbUser(user);
            }

            @Override
            public void onError(QBResponseException e) {
                log.singleton().debug("chat background login error " + e.getLocalizedMessage());
            }
        });
    }

    /**
     * Signs the user in, or signs him up when his login is new, then logs him in to chat. The
     * user gets his chat user id. A wrong password fails with the sign-in error.
     */
    public void login(final QBUser user, final QBEntityCallback<Void> callback) {
        QBUsers.signIn(user).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser signedIn, Bundle bundle) {
                QBChatService.getInstance().login(user, callback);
            }

            @Override
            public void onError(final QBResponseException signInError) {
                QBUsers.signUp(user).performAsync(new QBEntityCallback<QBUser>() {
                    @Override
                    public void onSuccess(QBUser created, Bundle bundle) {
                        QBChatService.getInstance().login(user, callback);
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        callback.onError(signInError);
                    }
                });
            }
        });
    }
}
