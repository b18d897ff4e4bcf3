package co.tordator.lib.log;

import android.content.Context;
import android.util.Log;

/**
 * Thin wrapper over android.util.Log with one tag for the whole app.
 */
public class log {
    private static log instance = null;
    private static final String TAG = "tvcsales";

    public static log singleton(){
        if(instance == null){
            instance = new log();
        }
        return instance;
    }

    public void debug(String msg){
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * priority 1 is an error, anything else a warning.
     */
    public void logError(Context ctx, int priority, String msg){
        if(priority == 1){
            Log.e(TAG, String.valueOf(msg));
        } else {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public void do_cleanup(){
        instance = null;
    }
}
