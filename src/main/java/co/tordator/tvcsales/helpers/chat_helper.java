/*
 * Extends the library chat helper with an app-wide instance, a chat send call and an unread count.
 * sendMessage builds a POST form from its arguments plus the signed-in sender's customer_id from
 * the session. It hands the form to imui.restToCall for the textChatNotification endpoint and
 * returns at once; the two listeners then handle the reply, and each ends by hiding the loader.
 * getUnreadCount reads a count cached in the session, and do_cleanup drops the shared instance.
 */
package co.tordator.tvcsales.helpers;

import android.app.Activity;
import android.content.Context;

import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class chat_helper extends co.tordator.lib.helpers.chat_helper {


    /**
     * Static field named like the class; singleton() fills it lazily and do_cleanup empties it.
     */
    public static chat_helper chat_helper = null;

    public static chat_helper singleton(){
        if(chat_helper == null){
            chat_helper = new chat_helper();
        }
        return chat_helper;
    }

    /**
     * Static, so callers need no instance; both listeners keep the activity for labels, dialogs
     * and the loader when the reply arrives.
     */
    public static void sendMessage(final Activity activityObj, final String msg, final String order_id, final String customer_id_reciever, final String reciever_u_type) {
        Response.Listener<String> response_listner = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject resObj = imlb.jsonStrToObj(activityObj, response);
                try {
                    // When the initial response check fails, the user sees the rest_res_err label
                    // and the type field is never read.
                    if (imui.singleton().isInitialResObjOk(activityObj, resObj) == false) {
                        imui.singleton().hideLoader(activityObj);
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                        return;
                    } else if (resObj.getString("type").equals("success")) {
                        // nothing to do on success
                    } else if (resObj.getString("type").equals("error")) {
                        // An error reply is only logged at debug level; the user sees nothing.
                        log.singleton().debug(resObj.getString("msg"));
                    } else {
                        // Any other type shows the API_DEF_ERR dialog, unless is401 returns true
                        // for the reply.
                        if(imui.singleton().is401(activityObj, resObj) == false){
                            imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                        }
                    }
                } catch (JSONException e) {
                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                }
                // Reached after every branch and after a JSON exception; the early return above
                // hides the loader itself.
                imui.singleton().hideLoader(activityObj);
            }
        };

        // Log the error and hide the loader on error.
        // Also show the default error message
        Response.ErrorListener response_error_listener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                imui.singleton().hideLoader(activityObj);
                imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
            }
        };


        // form params
        Map<String, String> params = new HashMap<String, String>();
        // The sender is always the session's customer_id; the receiver id and type come from the
        // caller.
        params.put("customer_id_sender", session.singleton(activityObj).userdata("customer_id"));
        params.put("order_id", order_id);
        params.put("customer_id_reciever", customer_id_reciever);
        params.put("reciever_u_type", reciever_u_type);
        params.put("msg", msg);


        // trigger
        imui.singleton().restToCall(activityObj, "rest/rest_account/textChatNotification", params, response_listner, response_error_listener, "", "", Request.Method.POST);

    }

    // chat_helper.singleton().getUnreadCount(...)
    public int getUnreadCount(Context context){
        // The count is whatever the session holds under chat_unread_cnt, converted by
        // strToIntSecure; nothing is fetched from the server here.
        return imlb.strToIntSecure(context, session.singleton(context).userdata("chat_unread_cnt"));
    }

    @Override
    public void do_cleanup(){
        super.do_cleanup();
        // Nulled after the parent cleanup so the next singleton() call builds a fresh helper.
        chat_helper = null;
    }

}
