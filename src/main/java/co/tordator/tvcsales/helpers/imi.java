/*
 * One lazily created app-wide imi; do_cleanup clears it after the parent cleanup.
 */
package co.tordator.tvcsales.helpers;

public class imi extends co.tordator.lib.helpers.imi {

    public static imi imi = null;

    public static imi singleton(){
        if(imi == null){
            imi = new imi();
        }
        return imi;
    }

    @Override
    public void do_cleanup(){
        super.do_cleanup();
        imi = null;
    }


}
