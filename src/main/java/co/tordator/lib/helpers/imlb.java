package co.tordator.lib.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import co.tordator.lib.R;
import co.tordator.lib.libraries.volleySingleton;
import co.tordator.lib.log.log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.MultiPartRequestWithProgress;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Library helpers: strings, JSON, numbers, dates and network. Everything is static except the
 * few members callers reach through singleton().
 */
public class imlb {
    private static imlb libInstance = null;

    public static imlb singleton(){
        if(libInstance == null){
            libInstance = new imlb();
        }
        return libInstance;
    }

    public void do_cleanup(){
        libInstance = null;
    }

    /////////////////////////////// STRINGS ///////////////////////////////

    public static boolean isStrEmpty(String str){
        return str == null || str.length() == 0;
    }

    /**
     * Also empty: only blanks, or the text "null".
     */
    public static boolean isStrEmptyStrict(String str){
        return str == null || str.trim().length() == 0 || str.equals("null");
    }

    /**
     * The text after start up to the next end: ("a=1&b=2&", "b=", "&") gives "2". "" when start is
     * absent; the rest of the string when end is "" or not found.
     */
    public static String fetchSubStr(String src, String start, String end){
        if(src == null || start == null){
            return "";
        }
        int from = src.indexOf(start);
        if(from < 0){
            return "";
        }
        from += start.length();
        int to = isStrEmpty(end) ? -1 : src.indexOf(end, from);
        return to < 0 ? src.substring(from) : src.substring(from, to);
    }

    /**
     * Adds "http://" to a url without a scheme.
     */
    public static String filterURL(String url){
        if(url == null){
            return "";
        }
        url = url.trim();
        if(!url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")){
            url = "http://" + url;
        }
        return url;
    }

    /////////////////////////////// ARRAYS ///////////////////////////////

    public static String[] addElementInArr(String[] arr, String val){
        String[] res = Arrays.copyOf(arr, arr.length + 1);
        res[arr.length] = val;
        return res;
    }

    public static int[] addElementInIntArr(int[] arr, int val){
        int[] res = Arrays.copyOf(arr, arr.length + 1);
        res[arr.length] = val;
        return res;
    }

    /**
     * A copy without the element at index; an index out of range returns the array unchanged.
     */
    public static String[] removeElementsByKey(String[] arr, int index){
        if(index < 0 || index >= arr.length){
            return arr;
        }
        String[] res = new String[arr.length - 1];
        System.arraycopy(arr, 0, res, 0, index);
        System.arraycopy(arr, index + 1, res, index, arr.length - index - 1);
        return res;
    }

    public static int[] removeElementsByKey(int[] arr, int index){
        if(index < 0 || index >= arr.length){
            return arr;
        }
        int[] res = new int[arr.length - 1];
        System.arraycopy(arr, 0, res, 0, index);
        System.arraycopy(arr, index + 1, res, index, arr.length - index - 1);
        return res;
    }

    /////////////////////////////// NUMBERS ///////////////////////////////

    /**
     * Parses an int; a bad value is logged and gives 0.
     */
    public static int strToInt(Context ctx, String str){
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            log.singleton().logError(ctx, 2, "strToInt: " + str);
            return 0;
        }
    }

    public static int strToIntSecure(Context ctx, String str){
        return strToIntSecure(str);
    }

    /**
     * 0 when str is null or not a whole number.
     */
    public static int strToIntSecure(String str){
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float strToFloatSecure(Context ctx, String str){
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Great-circle (haversine) distance in miles.
     */
    public static double distanceBetwennCoordinatesInMiles(float lat1, float lon1, float lat2, float lon2){
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /////////////////////////////// JSON ///////////////////////////////

    /**
     * null when str is not a JSON object; the failure goes to imui.errorMsg as "im_e_spr" (server
     * response could not be parsed).
     */
    public static JSONObject jsonStrToObj(Context ctx, String str){
        try {
            return new JSONObject(str);
        } catch (Exception e) {
            log.singleton().debug("jsonStrToObj: " + str);
            imui.singleton().errorMsg(ctx, 1, "im_e_spr " + e.getMessage() + " " + str);
            return null;
        }
    }

    /**
     * As jsonStrToObj, but only logs (no UI): for services and background threads.
     */
    public static JSONObject jsonStrToObjInBackground(Context ctx, String str){
        try {
            return new JSONObject(str);
        } catch (Exception e) {
            log.singleton().logError(ctx, 1, "jsonStrToObjInBackground: " + e.getMessage() + " " + str);
            return null;
        }
    }

    /**
     * Each entry as text; an empty array for null.
     */
    public static String[] jsonToStrArr(Context ctx, JSONArray arr){
        if(arr == null){
            return new String[0];
        }
        String[] res = new String[arr.length()];
        for(int i = 0; i < arr.length(); i++){
            res[i] = arr.optString(i);
        }
        return res;
    }

    /**
     * A JSON object text as a map; empty when str is empty or not an object.
     */
    public static Map<String, String> jsonStringToMap(Context ctx, String str){
        Map<String, String> res = new HashMap<String, String>();
        if(isStrEmptyStrict(str)){
            return res;
        }
        try {
            JSONObject obj = new JSONObject(str);
            Iterator<String> keys = obj.keys();
            while(keys.hasNext()){
                String k = keys.next();
                res.put(k, obj.optString(k));
            }
        } catch (JSONException e) {
            log.singleton().logError(ctx, 1, "jsonStringToMap: " + e.getMessage());
        }
        return res;
    }

    public static String mapToJsonString(Map<String, String> map){
        return map == null ? "{}" : new JSONObject(map).toString();
    }

    /////////////////////////////// DATES ///////////////////////////////

    /**
     * value read in fmt at zone "from", written in fmt at zone "to". A pattern with no time of day
     * (a date alone) is not shifted, so a date never moves by a day. Unparsable text comes back
     * unchanged.
     */
    private static String convertZone(String value, String fmt, TimeZone from, TimeZone to){
        if(isStrEmptyStrict(value)){
            return value == null ? "" : value;
        }
        boolean hasTime = fmt.matches(".*[hHkK].*");
        try {
            SimpleDateFormat in = new SimpleDateFormat(fmt, Locale.US);
            SimpleDateFormat out = new SimpleDateFormat(fmt, Locale.US);
            if(hasTime){
                in.setTimeZone(from);
                out.setTimeZone(to);
            }
            return out.format(in.parse(value.trim()));
        } catch (ParseException e) {
            return value;
        }
    }

    /**
     * A server (GMT) date/time in fmt, e.g. "h:mm a", as local time in the same fmt.
     */
    public static String gmttoLocalDate(String date, String fmt){
        return convertZone(date, fmt, TimeZone.getTimeZone("GMT"), TimeZone.getDefault());
    }

    public static String localToUTCDate(String date, String fmt){
        return convertZone(date, fmt, TimeZone.getDefault(), TimeZone.getTimeZone("UTC"));
    }

    public static String localToUTCTime(String time, String fmt){
        return convertZone(time, fmt, TimeZone.getDefault(), TimeZone.getTimeZone("UTC"));
    }

    /**
     * AM/PM markers in lower case: "9:30 PM" gives "9:30 pm".
     */
    public static String converttoamformat(String time){
        return time == null ? "" : time.replace("AM", "am").replace("PM", "pm");
    }

    /**
     * AM/PM markers in upper case: "9:30 pm" gives "9:30 PM".
     */
    public static String converttoAMformat(String time){
        return time == null ? "" : time.replace("am", "AM").replace("pm", "PM");
    }

    /**
     * A PHP date() pattern as a SimpleDateFormat pattern (d, j, m, n, Y, y, H, G, h, g, i, s, A/a;
     * z is read as the am/pm marker).
     */
    private static String phpToJavaPattern(String php){
        StringBuilder sb = new StringBuilder();
        for(char ch : php.toCharArray()){
            switch(ch){
                case 'd': sb.append("dd"); break;
                case 'j': sb.append("d"); break;
                case 'm': sb.append("MM"); break;
                case 'n': sb.append("M"); break;
                case 'Y': sb.append("yyyy"); break;
                case 'y': sb.append("yy"); break;
                case 'H': sb.append("HH"); break;
                case 'G': sb.append("H"); break;
                case 'h': sb.append("hh"); break;
                case 'g': sb.append("h"); break;
                case 'i': sb.append("mm"); break;
                case 's': sb.append("ss"); break;
                case 'A': case 'a': case 'z': sb.append("a"); break;
                default:
                    if(Character.isLetter(ch)){
                        sb.append('\'').append(ch).append('\'');
                    } else {
                        sb.append(ch);
                    }
            }
        }
        return sb.toString();
    }

    private static String reformat(String value, String phpFmt, String javaOut){
        if(isStrEmptyStrict(value)){
            return value == null ? "" : value;
        }
        try {
            Date d = new SimpleDateFormat(phpToJavaPattern(phpFmt), Locale.US).parse(value.trim());
            return new SimpleDateFormat(javaOut, Locale.US).format(d);
        } catch (ParseException e) {
            return value;
        }
    }

    /**
     * A date in the PHP pattern phpFmt (e.g. "m-d-Y") as MySQL "Y-m-d".
     */
    public static String mysqlFormatDate(String date, String phpFmt){
        return reformat(date, phpFmt, "yyyy-MM-dd");
    }

    /**
     * A time in the PHP pattern phpFmt (e.g. "h:i z" for "9:30 PM") as MySQL "H:i:s".
     */
    public static String mysqlFormatTime(Context ctx, String time, String phpFmt){
        return reformat(time, phpFmt, "HH:mm:ss");
    }

    /////////////////////////////// NETWORK / ANDROID ///////////////////////////////

    public static boolean isNetworkAvailable(Context ctx){
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null){
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * ISO-2 country of the mobile network, else of the SIM, upper case; null when neither is known.
     */
    public static String getCurrentCountryCode2Char(Context ctx){
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if(tm == null){
            return null;
        }
        String code = tm.getNetworkCountryIso();
        if(isStrEmptyStrict(code)){
            code = tm.getSimCountryIso();
        }
        return isStrEmptyStrict(code) ? null : code.toUpperCase(Locale.US);
    }

    /**
     * GETs the IP country lookup (string resource ip_country_url), which answers
     * {"status":"success","countryCode":"US"}.
     */
    public static void getCurrentCountryCode2CharBasedonNetwork(Activity activityObj, Response.Listener<String> listener, Response.ErrorListener errorListener){
        StringRequest request = new StringRequest(Request.Method.GET, activityObj.getString(R.string.ip_country_url), listener, errorListener);
        request.setTag(activityObj);
        volleySingleton.getInstance(activityObj).addToRequestQueue(request);
    }

    /**
     * Keys address (street), city, state, postcode and country; "" for a part the address lacks.
     */
    public static Map<String, String> resolveGoogleAddress(Address address){
        Map<String, String> res = new HashMap<String, String>();
        String street = address.getThoroughfare();
        if(street != null && address.getSubThoroughfare() != null){
            street = address.getSubThoroughfare() + " " + street;
        }
        if(street == null && address.getMaxAddressLineIndex() >= 0){
            street = address.getAddressLine(0);
        }
        res.put("address", street == null ? "" : street);
        res.put("city", address.getLocality() == null ? "" : address.getLocality());
        res.put("state", address.getAdminArea() == null ? "" : address.getAdminArea());
        res.put("postcode", address.getPostalCode() == null ? "" : address.getPostalCode());
        res.put("country", address.getCountryName() == null ? "" : address.getCountryName());
        return res;
    }

    public static void loadImage(Context ctx, String url, NetworkImageView view){
        view.setImageUrl(url, volleySingleton.getInstance(ctx).getImageLoader());
    }

    public static void openBrowser(Activity activityObj, String url){
        activityObj.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(filterURL(url))));
    }

    /**
     * Restarts the activity with its own intent, without animation.
     */
    public static void reloadActivity(Activity activityObj){
        Intent intent = activityObj.getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activityObj.overridePendingTransition(0, 0);
        activityObj.finish();
        activityObj.overridePendingTransition(0, 0);
        activityObj.startActivity(intent);
    }

    /**
     * Multipart POST of one file (field paramName) plus params to url, with upload progress.
     */
    public static void jsonMultiPartCallWithProgress(Activity activityObj, String url, String paramName, File file, Response.Listener<String> listener,
                                                     Response.ErrorListener errorListener, MultiPartRequestWithProgress.MultipartProgressListener progListener, Map<String, String> params){
        MultiPartRequestWithProgress request = new MultiPartRequestWithProgress(url, paramName, file, params, listener, errorListener, progListener);
        request.setTag(activityObj);
        volleySingleton.getInstance(activityObj).addToRequestQueue(request);
    }
}
