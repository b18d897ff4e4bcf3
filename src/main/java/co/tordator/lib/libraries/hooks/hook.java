package co.tordator.lib.libraries.hooks;

/**
 * Per-screen hook holder; screens only create and clean it up.
 */
public class hook {
    private static hook instance = null;

    public static hook singleton(){
        if(instance == null){
            instance = new hook();
        }
        return instance;
    }

    public void do_cleanup(){
        instance = null;
    }
}
