package co.tordator.lib.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.tordator.lib.R;
import co.tordator.lib.backgroundservice.intentservice.uploadservice.imbc_uploadService;
import co.tordator.lib.config.config;
import co.tordator.lib.libraries.session.session;
import co.tordator.lib.libraries.volleySingleton;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Library UI helper: REST calls over Volley, the loader, toasts and dialogs, form input, spinners,
 * visibility and flash messages. The app's imui extends it; singleton() hands lib callers the app
 * instance once one exists, so its errorMsg/is401 overrides apply.
 */
public class imui {
    /** The latest instance built (an app subclass registers itself here through this constructor). */
    private static imui current = null;

    /**
     * The loader shown by showLoader. Static, so it outlives an instance dropped by do_cleanup.
     */
    public static Dialog dialog_loader = null;

    public imui(){
        current = this;
    }

    public static imui singleton(){
        if(current == null){
            new imui();
        }
        return current;
    }

    public void do_cleanup(){
        if(current == this){
            current = null;
        }
    }

    /////////////////////////////// REST ///////////////////////////////

    /**
     * Calls restUrl(controller, query) with query "func=<href>&" + hrefParams (hrefParams alone when
     * href is empty). method is Volley's: 0 GET (params unused), 1 POST (params form-encoded, null
     * values sent as ""). The request is tagged with the Activity. A POST is not retried.
     */
    public void restToCall(Activity activityObj, String controller, Map<String, String> params, Response.Listener<String> listener,
                           Response.ErrorListener errorListener, String href, String hrefParams, int method){
        int retries = method == Request.Method.GET ? DefaultRetryPolicy.DEFAULT_MAX_RETRIES : 0;
        restToCall(activityObj, controller, params, listener, errorListener, href, hrefParams, method,
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, retries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    /**
     * As the 8-argument form, with Volley's retry policy (timeout in ms, retries, backoff).
     */
    public void restToCall(Activity activityObj, String controller, Map<String, String> params, Response.Listener<String> listener,
                           Response.ErrorListener errorListener, String href, String hrefParams, int method,
                           int timeoutMs, int maxRetries, float backoffMult){
        String query = hrefParams == null ? "" : hrefParams;
        if(!imlb.isStrEmpty(href)){
            query = "func=" + href + "&" + query;
        }
        String url = config.singleton().restUrl(activityObj, controller, query);
        log.singleton().debug("restToCall " + url);

        final Map<String, String> formParams = new HashMap<String, String>();
        if(params != null){
            for(Map.Entry<String, String> e : params.entrySet()){
                formParams.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        StringRequest request = new StringRequest(method, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams(){
                return formParams;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMult));
        request.setTag(activityObj);
        volleySingleton.getInstance(activityObj).addToRequestQueue(request);
    }

    /**
     * Uploads file in the background (imbc_uploadService) to restUrl(controller, "func=" + href);
     * progress and result are broadcast under uploadId.
     */
    public void jsonMultiPartCallInBackground(Activity activityObj, String controller, String href, String file_field_name,
                                              File imageFile, String uploadId, Map<String, String> params){
        String url = config.singleton().restUrl(activityObj, controller, "func=" + href);
        imbc_uploadService.startUpload(activityObj, uploadId, url, file_field_name, imageFile, params);
    }

    /**
     * Takes a session id the server sends back ("session_id" at the top of the answer).
     */
    public void updateSessionIdIfApplicable(Activity activityObj, JSONObject resObj){
        String sessionId = resObj.optString("session_id", "");
        if(!imlb.isStrEmptyStrict(sessionId)){
            session.singleton(activityObj).setSessionId(sessionId);
        }
    }

    /**
     * Keeps a "flash_msg" the server sends, to be shown when the next screen starts.
     */
    public void setFlashMsgFromRes(Activity activityObj, JSONObject resObj){
        String msg = resObj.optString("flash_msg", "");
        if(!imlb.isStrEmptyStrict(msg)){
            session.singleton(activityObj).setFlashMessage("msg", msg);
        }
    }

    /**
     * Shows the kept flash message once, as a toast.
     */
    public void showFlashMsg(Activity activityObj){
        String msg = session.singleton(activityObj).getFlashMessage("msg");
        if(!imlb.isStrEmpty(msg)){
            session.singleton(activityObj)._flashdata_sweep("msg");
            showToast(activityObj, msg);
        }
    }

    /////////////////////////////// MESSAGES ///////////////////////////////

    /**
     * A progress dialog over activityObj; an earlier one of another screen is closed first.
     */
    public void showLoader(Activity activityObj){
        if(dialog_loader != null){
            if(dialog_loader.getOwnerActivity() == activityObj && dialog_loader.isShowing()){
                return;
            }
            dismissLoader();
        }
        if(activityObj.isFinishing()){
            return;
        }
        ProgressDialog loader = new ProgressDialog(activityObj);
        loader.setOwnerActivity(activityObj);
        loader.setMessage("Loading...");
        loader.setCanceledOnTouchOutside(false);
        loader.show();
        dialog_loader = loader;
    }

    /**
     * Closes the loader shown for activityObj (a later screen's loader stays).
     */
    public void hideLoader(Activity activityObj){
        if(dialog_loader != null && (dialog_loader.getOwnerActivity() == null || dialog_loader.getOwnerActivity() == activityObj)){
            dismissLoader();
        }
    }

    private static void dismissLoader(){
        try {
            dialog_loader.dismiss();
        } catch (RuntimeException e) {
            // the window of a finished screen is already gone
        }
        dialog_loader = null;
    }

    public void showToast(Context ctx, String msg){
        showToast(ctx, msg, Toast.LENGTH_SHORT);
    }

    public void showToast(Context ctx, String msg, int duration){
        Toast.makeText(ctx, msg, duration).show();
    }

    /**
     * A dialog with one button that closes it; a toast when ctx is not a running Activity.
     */
    public void dialogMsg(Context ctx, String title, String msg, String btn){
        if(!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()){
            showToast(ctx, msg, Toast.LENGTH_LONG);
            return;
        }
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(btn, null)
                .show();
    }

    /**
     * Shows msg in an "Error" dialog and logs it with its priority.
     */
    public void errorMsg(Context ctx, int priority, String msg){
        dialogMsg(ctx, "Error", msg, "OK");
        log.singleton().logError(ctx, priority, msg);
    }

    public void showError(Context ctx, int priority, String msg, Exception e){
        errorMsg(ctx, priority, msg + " Msg: " + e.getMessage());
    }

    /**
     * True when the server answered that the session is no longer valid (type "401").
     */
    public boolean is401(Context ctx, JSONObject response){
        return response != null && "401".equals(response.optString("type"));
    }

    /////////////////////////////// FORMS ///////////////////////////////

    /**
     * Values of the views under root (null: the whole screen) whose tag contains marker, keyed by
     * the tag without the marker: text of a TextView/EditText, "1"/"0" of a check box, the key of
     * a Spinner. The map is new and may be changed.
     */
    public static Map<String, String> getInput(Activity activityObj, ViewGroup root, String marker){
        Map<String, String> res = new HashMap<String, String>();
        if(root == null){
            root = (ViewGroup) activityObj.findViewById(android.R.id.content);
        }
        if(root != null){
            collectInput(root, marker, res);
        }
        return res;
    }

    private static void collectInput(View v, String marker, Map<String, String> res){
        Object tag = v.getTag();
        if(tag instanceof String && ((String) tag).contains(marker)){
            String key = ((String) tag).replace(marker, "").trim();
            if(v instanceof CompoundButton){
                res.put(key, ((CompoundButton) v).isChecked() ? "1" : "0");
            } else if(v instanceof TextView){
                res.put(key, ((TextView) v).getText().toString());
            } else if(v instanceof Spinner){
                res.put(key, getSpinnerSelValue((Spinner) v));
            }
        }
        if(v instanceof ViewGroup && !(v instanceof Spinner)){
            ViewGroup vg = (ViewGroup) v;
            for(int i = 0; i < vg.getChildCount(); i++){
                collectInput(vg.getChildAt(i), marker, res);
            }
        }
    }

    /**
     * Sets the text of every TextView under root whose tag contains marker to the language label
     * named by the tag without the marker, where such a label exists.
     */
    public void updateLabels(Activity activityObj, ViewGroup root, String marker){
        if(root == null){
            return;
        }
        for(int i = 0; i < root.getChildCount(); i++){
            View v = root.getChildAt(i);
            Object tag = v.getTag();
            if(v instanceof TextView && tag instanceof String && ((String) tag).contains(marker)){
                String key = ((String) tag).replace(marker, "").trim();
                if(lang.singleton(activityObj).islabel(key)){
                    ((TextView) v).setText(lang.singleton(activityObj).getLabel(key));
                }
            } else if(v instanceof ViewGroup){
                updateLabels(activityObj, (ViewGroup) v, marker);
            }
        }
    }

    /** A spinner adapter that also keeps the key of each label. */
    private static class keyedAdapter extends ArrayAdapter<String> {
        final String[] keys;

        keyedAdapter(Context ctx, String[] keys, String[] labels){
            super(ctx, android.R.layout.simple_spinner_item, labels);
            this.keys = keys;
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
    }

    /**
     * Shows labels in the spinner; keys[i] is the value of labels[i].
     */
    public void loadSpinner(Context ctx, Spinner spinner, String[] keys, String[] labels){
        spinner.setAdapter(new keyedAdapter(ctx, keys, labels));
    }

    /**
     * The key of the selected item ("" when nothing is selected).
     */
    public static String getSpinnerSelValue(Spinner spinner){
        int pos = spinner.getSelectedItemPosition();
        if(pos < 0){
            return "";
        }
        if(spinner.getAdapter() instanceof keyedAdapter){
            return ((keyedAdapter) spinner.getAdapter()).keys[pos];
        }
        Object item = spinner.getSelectedItem();
        return item == null ? "" : item.toString();
    }

    /**
     * Selects the item whose key is key; an unknown key changes nothing.
     */
    public static void spinnerSetValue(Spinner spinner, String key){
        if(spinner.getAdapter() instanceof keyedAdapter){
            String[] keys = ((keyedAdapter) spinner.getAdapter()).keys;
            for(int i = 0; i < keys.length; i++){
                if(keys[i].equals(key)){
                    spinner.setSelection(i);
                    return;
                }
            }
        }
    }

    /////////////////////////////// PROPERTY VALUES ///////////////////////////////

    /**
     * Status code to its icon: 1 pending, 5 active, 10 postponed, 15 sold, 20 purchased,
     * 25 cancelled, 35 back to beneficiary; any other code shows pending.
     */
    public static void setStatusIcon(String statusVal, ImageView img){
        int res;
        switch(statusVal == null ? "" : statusVal.trim()){
            case "5": res = R.drawable.status_active; break;
            case "10": res = R.drawable.status_postponed; break;
            case "15": res = R.drawable.status_sold; break;
            case "20": res = R.drawable.status_purchased; break;
            case "25": res = R.drawable.status_canceled; break;
            case "35": res = R.drawable.status_back_to_ben; break;
            default: res = R.drawable.status_pending;
        }
        img.setImageResource(res);
    }

    /**
     * "$1,234.50" gives 1234.5; 0 when no number can be read.
     */
    public static float currencyValueToFloatSecure(String val){
        if(val == null){
            return 0f;
        }
        try {
            return Float.parseFloat(val.replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Profit = property value - (max bid + repair cost + data cost), as US currency. Unless
     * is_return_only, it is also written into profitView.
     */
    public static String roiSetOrReturnProfit(Context ctx, boolean is_return_only, String max_bid, String repair_cost,
                                              String property_value, String data_cost, TextView profitView){
        float profit = currencyValueToFloatSecure(property_value)
                - (currencyValueToFloatSecure(max_bid) + currencyValueToFloatSecure(repair_cost) + currencyValueToFloatSecure(data_cost));
        String res = NumberFormat.getCurrencyInstance(Locale.US).format(profit);
        if(!is_return_only && profitView != null){
            profitView.setText(res);
        }
        return res;
    }

    /////////////////////////////// VIEWS ///////////////////////////////

    public void hideAllChilds(Activity activityObj, ViewGroup vg){
        for(int i = 0; i < vg.getChildCount(); i++){
            vg.getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void showAllChilds(Activity activityObj, ViewGroup vg){
        for(int i = 0; i < vg.getChildCount(); i++){
            vg.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /** Hides v; a null view (not in this row) is skipped. */
    public void hideEleByObj(Activity activityObj, View v){
        if(v != null){
            v.setVisibility(View.GONE);
        }
    }

    public void showEleByObj(Activity activityObj, View v){
        if(v != null){
            v.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the views with these ids under parent (missing ones are skipped). */
    public void showElementsInView(View parent, int[] ids){
        for(int id : ids){
            showEleByObj(null, parent.findViewById(id));
        }
    }

    public void hideElementsInView(View parent, int[] ids){
        for(int id : ids){
            hideEleByObj(null, parent.findViewById(id));
        }
    }

    public int dpToPixel(Context ctx, int dp){
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    /////////////////////////////// DEVICE ///////////////////////////////

    public boolean isLolipop(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public int versionSDK_INT(){
        return Build.VERSION.SDK_INT;
    }

    /**
     * The system share sheet for a message (type "" means plain text) to address to.
     */
    public void shareIntent(Activity activityObj, String type, String subject, String body, String to){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(imlb.isStrEmpty(type) ? "text/plain" : type);
        if(!imlb.isStrEmpty(to)){
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activityObj.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /** Opens the gallery; the picked image returns with request code 1. */
    public void startGalleryPicker(Activity activityObj){
        activityObj.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    /** Opens the camera; the photo returns with request code 5. */
    public void startCamera(Activity activityObj){
        activityObj.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 5);
    }
}
