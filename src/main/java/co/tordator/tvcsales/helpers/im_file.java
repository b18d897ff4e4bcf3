/*
 * Keeps one lazily created app-wide im_file; do_cleanup runs the parent cleanup, then clears it so
 * singleton() makes a new one.
 */
package co.tordator.tvcsales.helpers;

public class im_file extends co.tordator.lib.helpers.im_file {

    public static im_file im_file = null;

    public static im_file singleton(){
        if(im_file == null){
            im_file = new im_file();
        }
        return im_file;
    }

    @Override
    public void do_cleanup(){
        super.do_cleanup();
        im_file = null;
    }
}
