/*
 * Looks up UI labels in sqLiteHelper's config table under keys prefixed with the current language
 * code. The prefix LANG is built from the session's "lang" value plus an underscore, and
 * updateLangSession changes both the prefix and the saved code.
 */
package co.tordator.lib.system.language;

import android.app.Activity;
import android.content.Context;

import co.tordator.lib.libraries.db.sqLiteHelper;
import co.tordator.lib.libraries.session.session;

public class lang {
    public static lang lang = null;
    Context ctx = null;
    public boolean is_label_synced = false;
    public String LANG = "";

    public lang(Context activityObj){
        this.ctx = activityObj;
        // For a stored lang "en", LANG is "en_", so getLabel("title") reads "en_title"; with no
        // stored lang the prefix is just "_".
        this.LANG = session.singleton(activityObj).userdata("lang") + "_";
    }



    public static lang singleton(Context activityObj){
        if(lang==null) {
            lang = new lang(activityObj);
        }
        return lang;
    }



    /**
     * Updates the in-memory prefix and the saved code together, so a new instance built later
     * reads the same language.
     */
    public void updateLangSession(Activity activityObj, String code){
        this.LANG = code + "_";
        session.singleton(activityObj).set_userdata("lang", code);
    }



    public boolean islabel(String key){
        String val = sqLiteHelper.singleton(this.ctx).getConfigKey(LANG + key);
        if(val.length()==0){
            return false;
        }
        else{
            return true;
        }
    }



    @Deprecated
    public void setLabel(String key, String label){
    }



    public String getLabel(String key){
        return sqLiteHelper.singleton(this.ctx).getConfigKey(LANG + key);
    }



    /**
     * Every "{v}" in the label is replaced, e.g. "Hi {v}" with "Ann" gives "Hi Ann".
     */
    public String getLabel(String key, String val){
        String res = sqLiteHelper.singleton(this.ctx).getConfigKey(LANG + key);
        res = res.replace("{v}", val);
        return res;
    }



    /**
     * Gives built-in text that needs no database; only "API_DEF_ERR" has a value, and any other
     * key returns "".
     */
    public String getStaticLabels(String key){
        String val = "";
        if(key.equals("API_DEF_ERR")){
            val = "There is some error, please try again later.";
        }
        return val;
    }



    public void do_cleanup(){
        this.lang = null;
    }
}
