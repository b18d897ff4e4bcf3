/*
 * singleton() lazily builds one shared imi; after do_cleanup() clears it, the next call makes
 * another.
 */
package co.tordator.lib.helpers;

/**
 * Base of the app's imi helper.
 */
public class imi {
    private static imi libInstance = null;

    public static imi singleton(){
        if(libInstance == null){
            libInstance = new imi();
        }
        return libInstance;
    }

    public void do_cleanup(){
        libInstance = null;
    }
}
