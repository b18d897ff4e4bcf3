/*
 * Handles Android runtime permissions for an activity. The doPermissionStuff methods check grants
 * through the inherited isPermissionCheckRequired and isPermissionAllowed. They return at once,
 * and requestPermission asks for anything missing through ActivityCompat, sometimes after an
 * explanation dialog. Each request carries a fixed request code: 1 internet, 2 fine location, 3
 * external storage, 4 any batch, 5 camera. onRequestPermissionsResult switches on that same code
 * to reload the activity, fetch a GPS fix or show a try-again dialog. A batch retry counter kept
 * in the session is shared across calls.
 */
package co.tordator.tvcsales.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import co.tordator.lib.libraries.db.sqLiteHelper;
import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.home_activity;

import java.util.ArrayList;

public class system_permissions extends co.tordator.lib.helpers.system_permissions {

    /**
     * Lazily created by singleton() and cleared by do_cleanup(); every other member is static and
     * does not use it.
     */
    public static system_permissions instance=null;

    /**
     * Creates the instance on the first call and returns that same object until do_cleanup()
     * clears the field; there is no locking around the null check.
     */
    public static system_permissions singleton() {

        if (instance == null) {
            instance = new system_permissions();
        }

        return instance;
    }

    /**
     * Explanation dialog for one permission. OK re-requests without the rationale check; CANCEL
     * dismisses the dialog, warns with a long toast and, for fine location only, writes a config
     * key.
     */
    private static void requestPermissionDialog(final Activity activityObj, String title, String msg, final String permission){

        new AlertDialog.Builder(activityObj)
                .setTitle(title)
                .setMessage(msg)
                .setIcon(R.mipmap.ic_launcher)
                .setNeutralButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                dialog.dismiss();
                                co.tordator.lib.helpers.imui.singleton().showToast(activityObj,"Function depending on requested permission will not work!",Toast.LENGTH_LONG);

                                if(permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
                                    // Only the fine-location branch stores anything here;
                                    // declining any other permission from this dialog leaves the
                                    // database untouched.
                                    sqLiteHelper.singleton(activityObj).updInsConfigKey("gpsSelected","1");
                                }

                            }
                        })
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                // Passing false skips shouldShowRequestPermissionRationale, so the
                                // system prompt appears directly instead of this dialog reopening.
                                system_permissions.requestPermission(activityObj, permission, false);
                                dialog.dismiss();

                            }
                        }).create().show();

    }

    /**
     * Shown after a batch request is partly denied: EXIT APP finishes the activity, TRY AGAIN
     * re-requests the batch under request code 4.
     */
    private static void requestPermissionTryAgainDialog(final Activity activityObj, String title, String msg, final String[] permissions){

        new AlertDialog.Builder(activityObj)
                .setTitle(title)
                .setMessage(msg)
                .setIcon(R.mipmap.ic_launcher)
                .setNeutralButton("EXIT APP",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                dialog.dismiss();
                                activityObj.finish();
                            }
                        })
                .setPositiveButton("TRY AGAIN",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                // The whole original array is requested again, including entries
                                // that were granted in the last round.
                                system_permissions.requestPermission(activityObj,permissions,false);
                                dialog.dismiss();

                            }
                        }).create().show();

    }

    /**
     * Shows the explanation dialog only when the caller asks for it and Android reports a
     * rationale should be shown; otherwise it goes straight to the system prompt with a
     * per-permission request code.
     */
    public static void requestPermission(final Activity activityObj, final String permission, boolean isShowRequestDialog){

        // Should we show an explanation?
        if ( isShowRequestDialog && ActivityCompat.shouldShowRequestPermissionRationale(activityObj,permission)) {

            // Show an explanation to the user; the permission is re-requested from the dialog
            String title = "Allow Permission";
            // The message is picked by permission; any other permission gets a generic text with
            // the raw permission string appended.
            if(permission.equals(Manifest.permission.INTERNET)) {
                requestPermissionDialog(activityObj, title, "For application to function it is required that you give app permission to access the internet.", permission);
            }
            else if(permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestPermissionDialog(activityObj, title, "For application to function well it is required that you give app permission to access GPS.",permission);
            }
            else if(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissionDialog(activityObj, title, "For application to function well it is required that you give app permission to access SD storage.",permission);
            }
            else{
                requestPermissionDialog(activityObj, title, "For application to function it is required that you give app permission to access "+permission,permission);
            }

        }
        else {
            // No explanation needed, we can request the permission.

            if(permission.equals(Manifest.permission.INTERNET)) {
                // Each code must match a case in onRequestPermissionsResult for a follow-up to
                // happen. Code 1 leads to an activity reload once internet is granted.
                ActivityCompat.requestPermissions(activityObj, new String[]{permission}, 1);
            }
            else if(permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(activityObj, new String[]{permission}, 2);
            }
            else if(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(activityObj, new String[]{permission}, 3);
            }
            else if(permission.equals(Manifest.permission.CAMERA)) {
                // Camera uses code 5. Permissions outside these four are never requested on this
                // non-dialog path.
                ActivityCompat.requestPermissions(activityObj, new String[]{permission}, 5);
            }
        }

    }

    /**
     * Batch request: isShowRequestDialog is ignored and no rationale dialog is shown; every batch
     * uses request code 4.
     */
    public static void requestPermission(final Activity activityObj, final String[] permissions, boolean isShowRequestDialog){

        // No explanation needed, we can request the permissions.
            ActivityCompat.requestPermissions(activityObj,permissions,4);

    }

    /**
     * Returns true when no runtime check is needed or the permission is already granted. Otherwise
     * it returns false right after starting the request, and the user's answer arrives later in
     * onRequestPermissionsResult.
     */
    public static boolean doPermissionStuff(final Activity activityObj, final String permission, boolean isShowRequestDialog){
        boolean allowed=true;

        if(isPermissionCheckRequired()) {

            if(!isPermissionAllowed(activityObj,permission)){

                allowed=false;
                requestPermission(activityObj, permission, isShowRequestDialog);
            }

        }

        return allowed;
    }

    /**
     * Requests only the permissions not yet granted. For example, with {INTERNET, CAMERA} where
     * INTERNET is already allowed, only {CAMERA} is requested and false is returned; if all are
     * granted, nothing is requested and true is returned.
     */
    public static boolean doPermissionStuff(final Activity activityObj, final String[] permissions, boolean isShowRequestDialog){
        boolean allowed=true;

        if(isPermissionCheckRequired()) {

            // collect permissions not already allowed
            ArrayList<String> permissionsToRequest = new ArrayList<String>();

            for(int i=0;i<permissions.length;i++){

                if(!isPermissionAllowed(activityObj,permissions[i])){
                    permissionsToRequest.add(permissions[i]);
                }
            }
            // end collect permissions not already allowed

            String[] permissionsToRequestArr=permissionsToRequest.toArray(new String[0]);

            // No counting or request happens when every permission is already granted.
            if(permissionsToRequestArr.length > 0){

                // count repeated requests; after several, point the user to the settings
                int SM_MPRC=session.singleton(activityObj).userdata_int("SM_MPRC")+1;
                // The counter is stored back as a string in session userdata and nothing here
                // resets it. The first batch request stores 1, the second 2, and from the third on
                // the settings toast is shown.
                session.singleton(activityObj).set_userdata("SM_MPRC",""+SM_MPRC);

                if(SM_MPRC >= 3){

                    imui.singleton().showToast(activityObj, "Please allow permission from settings for application.", Toast.LENGTH_LONG);
                }

                allowed=false;
                requestPermission(activityObj,permissionsToRequestArr,isShowRequestDialog);
            }

        }

        return allowed;
    }

    /**
     * These wrappers pass false, so the single-permission checks never show the explanation dialog
     * and go straight to the system prompt.
     */
    public static boolean initiateInternetPermissionCheck(Activity activityObj){
        return doPermissionStuff(activityObj,Manifest.permission.INTERNET,false);
    }

    public static boolean initiateWriteExternalStoragePermissionCheck(Activity activityObj){
        return doPermissionStuff(activityObj,Manifest.permission.WRITE_EXTERNAL_STORAGE,false);
    }

    public static boolean initiateGPSPermissionCheck(Activity activityObj){
        return doPermissionStuff(activityObj,Manifest.permission.ACCESS_FINE_LOCATION,false);
    }

    /**
     * Thin entry for batch checks; returns false when any listed permission still needed
     * requesting.
     */
    public static boolean initiateMultiplePermissionCheck(Activity activityObj, String[] permissions){

        return doPermissionStuff(activityObj,permissions,false);
    }

    /**
     * Follow-up for the request codes used above, driven by the code, not by the permission names.
     * Single requests look only at the first result; a cancelled request gives empty arrays.
     */
    public static void onRequestPermissionsResult(Activity activityObj,int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    imlb.reloadActivity(activityObj);

                }
                break;
            }

            // Code 2 is fine location; once granted, the home activity's GPS lookup runs with this
            // activity.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    home_activity.getGpsLocation(activityObj);
                }
                break;
            }

            case 3: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imlb.reloadActivity(activityObj);
                }

                break;
            }

            // Batch result. Granted entries among the five known permissions mark a reload. Denied
            // ones add a readable name to the message list, and other permissions are ignored
            // either way.
            case 4: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {

                    boolean is_try_msg_required=false;
                    boolean is_reload_required=false;
                    String permissions_required_for="";
                    // grantResults and permissions are read with the same index, so position i in
                    // both refers to the same permission.
                    for(int i=0;i<grantResults.length;i++){

                        if(grantResults[i] == PackageManager.PERMISSION_GRANTED){

                            if(permissions[i].equals(Manifest.permission.INTERNET)) {
                                is_reload_required =true;
                            }
                            else if(permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                is_reload_required =true;
                            }
                            else if(permissions[i].equals(Manifest.permission.CAMERA)) {
                                is_reload_required =true;
                            }
                            else if(permissions[i].equals(Manifest.permission.CAPTURE_VIDEO_OUTPUT)) {
                                is_reload_required =true;
                            }
                            else if(permissions[i].equals(Manifest.permission.CAPTURE_SECURE_VIDEO_OUTPUT)) {
                                is_reload_required =true;
                            }

                        }
                        else{

                            if(permissions[i].equals(Manifest.permission.INTERNET)) {
                                is_try_msg_required=true;
                                permissions_required_for+="Internet, ";
                            }
                            else if(permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                is_try_msg_required=true;
                                permissions_required_for+="External Storage, ";
                            }
                            else if(permissions[i].equals(Manifest.permission.CAMERA)) {
                                is_try_msg_required=true;
                                permissions_required_for+="Camera, ";
                            }
                            else if(permissions[i].equals(Manifest.permission.CAPTURE_VIDEO_OUTPUT)) {
                                is_try_msg_required=true;
                                permissions_required_for+="Video Capture Output, ";
                            }
                            else if(permissions[i].equals(Manifest.permission.CAPTURE_SECURE_VIDEO_OUTPUT)) {
                                is_try_msg_required=true;
                                permissions_required_for+="Video Capture Secure Output, ";
                            }

                        }

                    }

                    // A denial outranks a grant: if any known permission was denied, the try-again
                    // dialog shows and no reload happens. The substring is safe because the flag
                    // is set only alongside an appended name. For example, CAMERA denied gives
                    // "Camera, " cut to "Camera".
                    if(is_try_msg_required) {
                        // drop the trailing ", " before appending the rest of the sentence
                        requestPermissionTryAgainDialog(activityObj, "Permissions required!", "For application to function it is must required that you give app permission for " + permissions_required_for.substring(0,permissions_required_for.length()-2) + ", app will exit otherwise.",permissions);
                    }
                    else{
                        // Reload only when nothing known was denied and at least one known
                        // permission was granted.
                        if(is_reload_required) {
                            imlb.reloadActivity(activityObj);
                        }
                    }

                }
                else{

                    // Empty result arrays mean the batch dialog was cancelled; an error message is
                    // shown instead of a retry.
                    imui.singleton().errorMsg(activityObj,1,"Request cancelled while asking for permission.");

                }
                break;
            }

            // Any other code, including 5 for camera, has no follow-up action.
            default:
                break;
        }

    }

    /**
     * Runs the inherited cleanup, then clears the cached instance so the next singleton() call
     * builds a new one.
     */
    @Override
    public void do_cleanup(){

        super.do_cleanup();
        instance=null;

    }

}
