/*
 * Registers the device with GCM and keeps the registration id in the user's session. Work arrives
 * as intents, which the IntentService worker handles one at a time. onHandleIntent sends the init
 * action to registerDevice and the other action to sendDeviceIDToAppServer. While the id is still
 * empty, sendDeviceIDToAppServer schedules registerDevice again on the main looper two seconds
 * later. Callers must build intents with getInitAction or getSendDeviceIDToAppServerAction so the
 * actions match.
 */
package co.tordator.tvcsales.backgroundservice.intenetservice.pushNotificationService;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import co.tordator.lib.helpers.imlb;
import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;

import com.google.android.gcm.GCMRegistrar;

public class imbc_pushNotificationService extends IntentService {
	private static final String SERVICE_NAME = imbc_pushNotificationService.class.getName();

	/**
	 * Both action strings are this value plus a fixed suffix, so changing it changes both.
	 */
	public static String NAMESPACE = "gam.startupjobs.com.backgroundservice.intentservice.pushNotificationService.imbc_pushNotificationService";
	private static final String initDeviceRegister ="."+"initDeviceRegister";
	private static final String sendDeviceIDToAppServer ="."+"sendDeviceIDToAppServer";
	public boolean is_send_device_id_explicitly = false;
	public imbc_pushNotificationService() {
		super(SERVICE_NAME);
	}

	public static String getInitAction() {
		return NAMESPACE + initDeviceRegister;
	}
	public static String getSendDeviceIDToAppServerAction() {
		return NAMESPACE + sendDeviceIDToAppServer;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			// Actions are matched by exact string equality, and an action equal to neither string
			// is ignored.
			if (action.equals(getInitAction())) {
				Bundle bnd = intent.getExtras();
				String name = bnd.getString("name");
				String email = bnd.getString("email");
				registerDevice(name,email);
			}else if(action.equals(getSendDeviceIDToAppServerAction())){
				sendDeviceIDToAppServer(0);
			}
		}
	}

	private void registerDevice(String name,String email) {
		try {
			// These checks throw if the device or manifest cannot support GCM; any exception is
			// logged and skips the optional send step.
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			String senderIds = "YOUR_GCM_SENDER_ID";
			// register only requests an id, which arrives later, so a send right after this can
			// still find the id empty and retry.
			GCMRegistrar.register(this, senderIds);
		} catch (Exception e) {
			e.printStackTrace();
			log.singleton().logError(this, 1, "imbc_pushNotificationService::registerDevice Exception cause:" + e.getCause() + " msg:" + e.getMessage());
			return ;
		}
		// The flag is false by default, so an init by itself only requests registration.
		if(is_send_device_id_explicitly){
			sendDeviceIDToAppServer(0);
		}
	}
	private void sendDeviceIDToAppServer(int count) {
		String regId = "";
		try {
			regId = GCMRegistrar.getRegistrationId(this);
		} catch (Exception e) {
			e.printStackTrace();
			log.singleton().logError(this, 1, "imbc_pushNotificationService::registerDevice Exception cause:" + e.getCause() + " msg:" + e.getMessage());
			return ;
		}
		// A non-empty id is saved under the session key gcm_regId; an empty id means registration
		// has not finished yet.
		if(!imlb.isStrEmptyStrict(regId)){
			session.singleton(this).set_userdata("gcm_regId", regId);
		}else{
			// not registered yet: retry registration after a short delay, on the main looper, which
			// outlives this service's worker looper
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					registerDevice("","");
				}
			}, 2 * 1000);
		}
	}
	/**
	 * Reads the id straight from GCM without the session and returns an empty string if the lookup
	 * throws.
	 */
	public static String getCMDeviceID(Context ctx){
		String regId="";
		try {
			regId = GCMRegistrar.getRegistrationId(ctx);
		} catch (Exception e) {
			e.printStackTrace();
			regId = "";
		}
		return regId;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
