/*
 * singleton() builds one shared im_file on first call; do_cleanup() drops it, so the next call
 * makes another.
 */
package co.tordator.lib.helpers;

/**
 * Base of the app's file helper.
 */
public class im_file {
    private static im_file libInstance = null;

    public static im_file singleton(){
        if(libInstance == null){
            libInstance = new im_file();
        }
        return libInstance;
    }

    public void do_cleanup(){
        libInstance = null;
    }
}
