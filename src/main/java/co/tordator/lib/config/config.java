package co.tordator.lib.config;

import android.app.Activity;

import co.tordator.lib.R;
import co.tordator.lib.libraries.session.session;

/**
 * Library settings: the bundle keys screens pass href/hrefParams under, the back-stack broadcast
 * actions and the REST url builder. The base url is the string resource rest_base_url.
 */
public class config {
    private static config instance = null;

    /** Every href key name is "href" and every params key name is "hrefParams". */
    public static final String href = "href";
    public static final String HREF = "href";
    public static final String key_view_href = "href";
    public static final String KEY_EXTRA_HREF = "href";
    public static final String hrefParams = "hrefParams";
    public static final String HREF_PARAMS = "hrefParams";
    public static final String key_href_params = "hrefParams";
    public static final String KEY_EXTRA_HREF_PARAMS = "hrefParams";

    /** LocalBroadcast action (and "imBP" extra) that finishes every screen. */
    public static final String ACTION_CLEAR_BACK_STACK = "co.tordator.tvcsales.ACTION_CLEAR_BACK_STACK";
    /** "imBP" extra that finishes every screen except the root (home). */
    public static final String ACTION_CLEAR_BACK_STACK_EXCEPT_ROOT = "co.tordator.tvcsales.ACTION_CLEAR_BACK_STACK_EXCEPT_ROOT";

    public static boolean IS_QUICK_BLOX_CHAT_ENABLED = true;

    public static config singleton(){
        if(instance == null){
            instance = new config();
        }
        return instance;
    }

    public void do_cleanup(){
        instance = null;
    }

    /**
     * base + controller + "?" + query, with "session_id=<id>&" appended as one more pair.
     * ("seller/rest/rest_login/login", "func=x&") gives ".../seller/rest/rest_login/login?func=x&session_id=0&".
     */
    public String restUrl(Activity activityObj, String controller, String query){
        String q = query == null ? "" : query;
        if(q.length() > 0 && !q.endsWith("&")){
            q = q + "&";
        }
        q = q + "session_id=" + session.singleton(activityObj).getSessionId(activityObj) + "&";
        return activityObj.getString(R.string.rest_base_url) + controller + "?" + q;
    }
}
