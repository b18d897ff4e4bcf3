/*
 * Receives GCM push messages and turns each one that has a title into a stored notification row,
 * plus either an action-bar badge refresh or a system notification. generateNotificationCustom
 * reads its fields from the intent extras and skips any message whose canonical_id is already
 * stored in cur_ada under mode 'notifications'. For a new message it raises the notification_count
 * and notifications_id counters kept in the session, inserts the row, and then picks the badge or
 * the system notification depending on whether the home screen is showing. generateNotification is
 * a variant that parses a JSON string and uses the first entry of parallel arrays under "pr".
 */
package co.tordator.tvcsales;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import co.tordator.lib.helpers.imlb;
import co.tordator.lib.libraries.db.sqLiteHelper;
import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;
import co.tordator.tvcsales.activities.core.super_activity;

import com.google.android.gcm.GCMBaseIntentService;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context __context, String registrationId) {
    }

    @Override
    protected void onUnregistered(Context __context, String registrationId) {
    }

    @Override
    protected void onMessage(Context __context, Intent message) {
        // Every incoming message goes through the extras-based path; the JSON-string variant below
        // is not called here.
        generateNotificationCustom(__context, message);
    }

    @Override
    protected void onDeletedMessages(Context __context, int total) {
    }

    @Override
    public void onError(Context __context, String errorId) {
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    private static void generateNotificationCustom(Context activityObj, Intent data)
    {
		Cursor cursor = null;
		String msgtitle=data.getExtras().getString("title");
		try {
			if (!imlb.isStrEmpty(msgtitle)) {
                int notification_id=1;
				String customer_id=data.getExtras().getString("customer_id");
				String canonical_id=data.getExtras().getString("canonical_id");
				// skip notifications that were already stored
				cursor =sqLiteHelper.singleton(activityObj).checkIfRowExist("SELECT 1 FROM cur_ada WHERE mode='notifications' AND param=? ", new String[]{canonical_id});
				// Only a null result, meaning no stored row for this canonical_id, leads to a new
				// row and a notification; a found row just has its cursor closed.
				if(cursor==null) {
                    String msg = data.getExtras().getString("message");
                    String subtitle = data.getExtras().getString("subtitle");
					String tickerText = data.getExtras().getString("tickerText");
					String vibrate = data.getExtras().getString("vibrate");
					String sound = data.getExtras().getString("sound");
					String largeIcon = data.getExtras().getString("largeIcon");
					String smallIcon = data.getExtras().getString("smallIcon");
                    String href="notifications";
                    String param="";
					// The unread count goes up by one for each new message, e.g. a stored "2"
					// becomes "3" and is saved back before the notification is shown.
					int notification_count=imlb.strToInt(activityObj,session.singleton(activityObj).userdata("notification_count"));
					notification_count++;

					session.singleton(activityObj).set_userdata("notification_count",String.valueOf(notification_count));
					session.singleton(activityObj).set_userdata("notification_For", "");
					// The row id is one past the last stored id, e.g. a stored "4" gives id 5, and
					// "5" is written back so the next message gets 6.
					int notifications_id=imlb.strToIntSecure(activityObj,session.singleton(activityObj).userdata("notifications_id"));
					// Column order is label, desc, image, href, param, mode: the title and message
					// fill label and desc, and canonical_id goes into param so the duplicate check
					// above finds this row next time.
					String[] sqlParams=new String[]{msgtitle,msg,"","",canonical_id,"notifications"};
					++notifications_id;
					sqLiteHelper.singleton(activityObj).query("INSERT INTO cur_ada( label , desc, image, href, param , mode , id) VALUES (?,?, ?, ?, ?, ? , "+notifications_id+")", sqlParams);
					session.singleton(activityObj).set_userdata("notifications_id", ""+notifications_id);

					// When an activity is visible and its viewHref is "home", only the action-bar
					// badge is refreshed; otherwise a system notification is raised with fixed id
					// 1 and an empty message argument, while the message text is kept only in the
					// stored row.
					if(
                            co.tordator.tvcsales.activities.core.super_activity.isVisible
                            &&
                            super_activity.singleton().viewHref.equals("home")
                            ) {
                        co.tordator.tvcsales.helpers.imui.singleton().setBadgeActionBar(
								co.tordator.tvcsales.activities.home_activity.singleton(),null,"home");
					}else{
						co.tordator.tvcsales.helpers.im_notification.im_n_sendnotificationCustom(
								activityObj,
								notification_id,
								msgtitle,
								"",
								subtitle,
								tickerText,
								vibrate,
								sound,
								largeIcon,
								smallIcon,
                                href,
                                param
						);
					}
				}else if(cursor!=null){
					cursor.close();
				}


			}else{
                log.singleton().logError(activityObj, 1, "gcmIntentReciever::generateNotification" + " Message recieved but there is no data in it.");
            }


        }catch(Exception e){
            e.printStackTrace();
            log.singleton().logError(activityObj, 1, "gcmIntentReciever::generateNotification" + " JSONException cause:"+e.getCause()+" msg:"+e.getMessage());
        }

    }

    private static void generateNotification(Context activityObj, String data)
    {
        JSONObject myapp = imlb.jsonStrToObjInBackground(activityObj,data);

        try
        {
            JSONObject pr = myapp.getJSONObject("pr");
            String[] label = imlb.jsonToStrArr(
                    activityObj,
                    pr.getJSONArray("label")
            );
            String[] desc = imlb.jsonToStrArr(
                    activityObj,
                    pr.getJSONArray("desc")
            );
            String[] image = imlb.jsonToStrArr(
                    activityObj,
                    pr.getJSONArray("image")
            );
            String[] href = imlb.jsonToStrArr(
                    activityObj,
                    pr.getJSONArray("href")
            );
            String[] param = imlb.jsonToStrArr(
                    activityObj,
                    pr.getJSONArray("param")
            );
            // Only index 0 of each array is read, so the arrays are expected to line up entry for
            // entry.
            if(label.length > 0)
            {

                String msgtitle=activityObj.getString(R.string.app_name);
                // When the first label is empty, the message is taken from the part of desc[0]
                // that fetchSubStr extracts between "c_text=" and "&"; if that is also empty, a
                // fixed fallback text is used.
                String msg=imlb.isStrEmpty(label[0])?imlb.fetchSubStr(desc[0], "c_text=", "&"):label[0] ;
                if(imlb.isStrEmptyStrict(msg)){
                    msg="New contents arrived";
                }
                int notification_id=1;
				co.tordator.tvcsales.helpers.im_notification.im_n_sendnotification(
						activityObj,
						notification_id,
						msgtitle,
						msg,
						image[0],
						href[0],
						param[0]
				);
            }else{
                log.singleton().logError(activityObj, 1, "gcmIntentReciever::generateNotification" + " Message recieved but there is no data in it.");
            }


        }catch(JSONException e){
            e.printStackTrace();
            log.singleton().logError(activityObj, 1, "gcmIntentReciever::generateNotification" + " JSONException cause:"+e.getCause()+" msg:"+e.getMessage());
        }

    }
}
