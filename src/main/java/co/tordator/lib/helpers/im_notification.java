package co.tordator.lib.helpers;

/**
 * Base of the app's notification helper.
 */
public class im_notification {
    private static im_notification libInstance = null;

    public static im_notification singleton(){
        if(libInstance == null){
            libInstance = new im_notification();
        }
        return libInstance;
    }

    public void do_cleanup(){
        libInstance = null;
    }
}
