package co.tordator.tvcsales.helpers.session;

import android.app.Activity;
import android.content.Context;

/**
 * The app's session: the library store plus the login and chat connection keys.
 */
public class session extends co.tordator.lib.libraries.session.session {

    public static session session = null;

    public session(Context activityObj){
        super(activityObj);
    }

    public static session singleton(Context activityObj){
        if(session == null) {
            session = new session(activityObj);
        }
        return session;
    }

    /**
     * Removes the keys setLoginSessions wrote, so isLoggedIn turns false, and the chat login.
     */
    public void unsetLoginSessions(){
        String[] keys = {"email", "session_id", "customer_id", "login_from", "firstname", "su_type", "sc_social_id", "seller_plan_id"};
        for (String key : keys) this.unset_userdata(key);
        this.unsetChatConnectionLoginSessions();
    }

    public boolean isChatConnected(){
        return this.userdata("is_chat_connected").equals("1");
    }

    /**
     * The chat user is made from the logged in seller, so the credentials are there once he is.
     */
    public boolean isChatCredentialAvailable(){
        return this.isLoggedIn() && this.isSession("customer_id");
    }

    public void setChatConnectionSessions(Activity activityObj){
        this.set_userdata("is_chat_connected", "1");
    }

    public void unsetChatConnectionLoginSessions(){
        this.unset_userdata("is_chat_connected");
    }

    @Override
    public void do_cleanup(){
        super.do_cleanup();
        session = null;
    }
}
