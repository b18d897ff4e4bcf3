package co.tordator.tvcsales.helpers;

import android.app.Activity;
import android.content.Intent;

import co.tordator.tvcsales.backgroundservice.intenetservice.pushNotificationService.imbc_pushNotificationService;
import co.tordator.tvcsales.helpers.session.session;

public class imlb extends co.tordator.lib.helpers.imlb {

    public static imlb imlb = null;

    /**
     * Created on first use; do_cleanup clears it so the next call starts fresh.
     */
    public static imlb singleton(){
        if(imlb == null){
            imlb = new imlb();
        }
        return imlb;
    }

    @Override
    public void do_cleanup(){
        super.do_cleanup();
        imlb = null;
    }

    /**
     * Starts the push registration service with the init action and the seller's name and email,
     * then with the action that stores the registration id.
     */
    public static void registerDeviceToCMServer(Activity activityObj){
        Intent intent = new Intent(activityObj, imbc_pushNotificationService.class);
        intent.setAction(imbc_pushNotificationService.getInitAction());
        intent.putExtra("name", session.singleton(activityObj).userdata("firstname"));
        intent.putExtra("email", session.singleton(activityObj).userdata("email"));
        activityObj.startService(intent);
        // then the id it registered under is kept (the service retries until there is one)
        activityObj.startService(new Intent(activityObj, imbc_pushNotificationService.class).setAction(imbc_pushNotificationService.getSendDeviceIDToAppServerAction()));
    }
}
