/*
 * Keeps the app's session state as key/value rows through sqLiteHelper's config table and list
 * table, with the single shared instance built by singleton(). Typed accessors sit on top of plain
 * string storage: maps are saved as JSON strings, JSONObjects as their text, and integers are
 * parsed on read. Grouped setters store the login, shipping, language, location and search fields
 * under fixed keys that the matching readers and checks such as isLoggedIn and is_shipp_info_set
 * read back. The search getters fall back to the last_* location keys when no search value has
 * been stored.
 */
package co.tordator.lib.libraries.session;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.widget.TextView;

import co.tordator.lib.helpers.imlb;
import co.tordator.lib.helpers.imui;
import co.tordator.lib.libraries.db.sqLiteHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class session {
    /**
     * Shared instance: created by the first singleton() call and cleared by do_cleanup().
     */
    public static session session = null;
    Context ctx = null;
    public TextView exp_collTv = null;
    public Boolean is_exp_collAutoClick = false;

    public session(Context activityObj){
        this.ctx = activityObj;
    }


    /**
     * The Context from the first call is kept for the life of the instance; contexts passed on
     * later calls are ignored.
     */
    public static session singleton(Context activityObj){
        if(session==null) {
            session = new session(activityObj);
        }
        return session;
    }


    /**
     * Reads through the passed context rather than ctx; an empty stored id is returned as "0".
     */
    public String getSessionId(Context activityObj){
        String session_id = sqLiteHelper.singleton(activityObj).getConfigKey("session_id");
        if(session_id.length()==0){
            session_id = "0";
        }
        return session_id;
    }



    public void setSessionId(String session_id){
        sqLiteHelper.singleton(this.ctx).updInsConfigKey("session_id",session_id);
    }



    /**
     * An empty stored value counts as absent, so a key saved as "" also gives false.
     */
    public boolean isSession(String key){
        String val = sqLiteHelper.singleton(this.ctx).getConfigKey(key);
        if(val.length()==0){
            return false;
        }
        else{
            return true;
        }
    }



    public String userdata(String key){

        return sqLiteHelper.singleton(this.ctx).getConfigKey(key);
    }



    /**
     * The stored string is converted by imlb.strToIntSecure, so the result for non-numeric text
     * depends on that helper.
     */
    public int userdata_int(String key){
        return imlb.strToIntSecure(this.ctx, sqLiteHelper.singleton(this.ctx).getConfigKey(key));
    }



    /**
     * Reverses set_userdata(String, Map): the stored JSON string is turned back into a map by
     * imlb.
     */
    public Map<String,String> userdata_map(String key){
        return imlb.singleton().jsonStringToMap(this.ctx, sqLiteHelper.singleton(this.ctx).getConfigKey(key));
    }

    

    public void set_userdata(String key,String val){
        sqLiteHelper.singleton(this.ctx).updInsConfigKey(key, val);
    }



    public void set_userdata(String key,Map<String, String> arrData){
        sqLiteHelper.singleton(this.ctx).updInsConfigKey(key, imlb.singleton().mapToJsonString(arrData));
    }



    public void unset_userdata(String key){
        sqLiteHelper.singleton(this.ctx).deleteConfigKey(key);
    }



    /**
     * Matching rules for the wildcard belong to sqLiteHelper.deleteConfigKeyWildCard.
     */
    public void unset_userdataWildCard(String key){
        sqLiteHelper.singleton(this.ctx).deleteConfigKeyWildCard(key);
    }



    /**
     * Collects the field_1 column of every row that getDataList returns for key, in cursor order;
     * with a null cursor or no rows the result is an empty array.
     */
    public String[] userdata_list(String key){
        String[] res = new String[0];

        Cursor cursor = sqLiteHelper.singleton(this.ctx).getDataList(key);

        if(cursor!=null && cursor.getCount()>0) {
            int cnt = 0;
            // The array is sized from the row count, so cnt stays within bounds across the
            // do/while.
            res = new String[cursor.getCount()];
            cursor.moveToFirst();
            do {
                res[cnt] = cursor.getString(cursor.getColumnIndex("field_1"));
                cnt++;
            } while (cursor.moveToNext());
        }

        // Closed on both the empty and non-empty paths.
        if(cursor != null) { cursor.close(); }

        return res;
    }



    /**
     * Builds field_1 to field_2 pairs from every row getDataListAll returns; if two rows share a
     * field_1 value, the later row's field_2 wins because put overwrites.
     */
    public Map userdata_list_Map(String key){
        Map<String,String> params = new HashMap<String,String>();

        Cursor cursor = sqLiteHelper.singleton(this.ctx).getDataListAll(key);

        if(cursor!=null && cursor.getCount()>0) {
            cursor.moveToFirst();
            do {
                params.put(cursor.getString(cursor.getColumnIndex("field_1")), cursor.getString(cursor.getColumnIndex("field_2")));
            } while (cursor.moveToNext());
        }

        if(cursor != null){ cursor.close(); }
        return params;
    }



    public void set_linkedin_userdata_list(String key,String val){
        sqLiteHelper.singleton(this.ctx).insertLinkedinDataList(key, val);
    }



    public void set_userdata_list(String key,String val){
        sqLiteHelper.singleton(this.ctx).insertDataList(key, val);
    }



    /**
     * This overload sends main_key to insertDataList together with the key/value pair.
     */
    public void set_userdata_list(String main_key,String key,String val){
        sqLiteHelper.singleton(this.ctx).insertDataList(main_key, key, val);
    }



    public void unset_userdata_list(String key,String val){
        sqLiteHelper.singleton(this.ctx).deleteDataList(key, val);
    }



    public void unset_userdata_listAll(String key){
        sqLiteHelper.singleton(this.ctx).deleteDataListAll(key);
    }



    /**
     * Flash entries live under a "flash_" prefix, e.g. setFlashMessage("login", "Hi") stores "Hi"
     * under "flash_login"; reading does not remove it, only _flashdata_sweep does.
     */
    public void setFlashMessage(String key, String msg){
        this.set_userdata("flash_" + key, msg);
    }



    public String getFlashMessage(String key){
        return this.userdata("flash_" + key);
    }



    public void _flashdata_sweep(String key){
        this.unset_userdata("flash_" + key);
    }



    public void setJSONSession(String key, JSONObject jsonObj){
        this.set_userdata(key, jsonObj.toString());
    }



    /**
     * Returns null for an empty value, for the literal text "null", or when parsing fails, in
     * which case the error is also shown through imui.
     */
    public JSONObject getJSONSession(String key){
        JSONObject jsonObj;
        try {
            String tmp = this.userdata(key);
            if(!imlb.isStrEmpty(tmp) && !tmp.equals("null")){
                jsonObj = new JSONObject(tmp);
            }
            else{
                jsonObj = null;
            }
        } catch (JSONException e) {
            imui.singleton().showError(this.ctx, 1, "", e);
            jsonObj = null;
        }

        return jsonObj;
    }



    /**
     * Fields are written one by one in this order, and getString throws at the first missing one;
     * for example, if "su_type" is absent, email, session id, customer_id, login_from and
     * firstname are saved, and the last three fields are not.
     */
    public void setLoginSessions(Activity activityObj, JSONObject responseObj){
        try {
            this.set_userdata("email",responseObj.getString("customer_emailid"));
            this.setSessionId(responseObj.getString("session_id"));
            this.set_userdata("customer_id",responseObj.getString("customer_id"));            
            this.set_userdata("login_from",responseObj.getString("mode"));
			this.set_userdata("firstname",responseObj.getString("customer_firstname"));
			
			this.set_userdata("su_type",responseObj.getString("su_type"));
			this.set_userdata("sc_social_id",responseObj.getString("sc_social_id"));
            this.set_userdata("seller_plan_id",responseObj.getString("seller_plan_id"));
			
			
        } catch (JSONException e) {
            imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
        }
    }



    /**
     * Seller Account Bidding Checking
     */
    public boolean isBidder(){
        // Only the exact string "2" counts as a bidder plan; an unset key gives false.
        if(this.userdata("seller_plan_id").equals("2")){
            return true;
        }
        return false;
    }



    public void  Setgpslocation(String code){
        this.set_userdata("selectedGpsCode", code);
    }

public String  loadgpsLocationSelected(){
        return this.userdata("selectedGpsCode");
    }

public String  loadgpsCitySelected(){
        return this.userdata("selectedGps_city");
    }

public void SetgpsCity(String code){
        this.set_userdata("selectedGps_city", code);
    }

public String  loadLocationSelected(){
        return this.userdata("selectedCountryCode");
    }
    public String  loadCityLocationSelected(){
        return this.userdata("selectedCountryCodeCity");
    }

    public void  SetLocation(String code){
        this.set_userdata("selectedCountryCode", code);
    }



    public String loadLanguageSelected(){
        return this.userdata("selectedLanguageCode");
    }



    public void SetLanguage(String code){
        this.set_userdata("selectedLanguageCode", code);
    }
    public String loadLangSelected(){
        return this.userdata("lang");
    }
    public void SetLang(String code){
        this.set_userdata("lang", code);
    }


    /**
     * These last_* values are the fallback for the getSearch* methods below.
     */
    public void setGeoLocation(String last_latitude, String last_longitude, String last_location_text){
        this.set_userdata("last_latitude", last_latitude);
        this.set_userdata("last_longitude", last_longitude);
        this.set_userdata("last_location_text", last_location_text);
    }
    /**
     * Clears the notifications table through the given activity's context.
     */
    public void flushnotification(Activity activity){
        sqLiteHelper.singleton(activity).deleteTableDataListAll("notifications");
    }


    public String LoginFromSelected(){
        return this.userdata("login_from");
    }



    /**
     * Login state depends only on a non-empty "email", which setLoginSessions writes.
     */
    public boolean isLoggedIn(){
        String email = this.userdata("email");
        if(imlb.isStrEmpty(email)){
            return false;
        }
        else{
            return true;
        }
    }



    /**
     * A stored id that converts to 0 counts as not logged in to the cart.
     */
    public boolean isCartLoggedIn(){
        int opencart_customer_id = imlb.strToIntSecure(this.userdata("opencart_customer_id"));
        if(opencart_customer_id==0){
            return false;
        }
        else{
            return true;
        }
    }



    /**
     * Only drops the shared reference, so the stored rows stay; the next singleton() call builds a
     * new instance with a new context.
     */
    public void do_cleanup(){
        this.session = null;
    }



    /**
     * Same rule as setLoginSessions: keys written before a missing field stay saved.
     */
    public void setShippSessions(JSONObject shippSObj){
        try {
            this.set_userdata("customer_shipping_address_id",shippSObj.getString("customer_shipping_address_id"));
            this.set_userdata("customer_billing_address_id",shippSObj.getString("customer_billing_address_id"));
            this.set_userdata("is_shipping_valid",shippSObj.getString("is_shipping_valid"));
        } catch (JSONException e) {
            imui.singleton().errorMsg(this.ctx, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
        }
    }



    public boolean is_shipp_info_set(){
        int cust_shipp_id = imlb.strToIntSecure(this.ctx, this.userdata("customer_shipping_address_id"));
        int cust_billing_id = imlb.strToIntSecure(this.ctx, this.userdata("customer_billing_address_id"));

        // All three values must convert to positive integers; any zero or unset value gives false.
        if(cust_shipp_id>0 && cust_billing_id>0 && imlb.strToIntSecure(this.ctx, this.userdata("is_shipping_valid"))>0){
            return true;
        }
        else{
            return false;
        }
    }



    /**
     * Removes the three keys checked by is_shipp_info_set, so that check returns false afterwards,
     * and also removes order_id.
     */
    public void unsetCheckOutSession(){
        this.unset_userdata("is_shipping_valid");
        this.unset_userdata("customer_shipping_address_id");
        this.unset_userdata("customer_billing_address_id");
        this.unset_userdata("order_id");
    }



    /**
     * Search values are stored apart from the last_* ones, so setting a search area leaves the
     * device's last location unchanged.
     */
    public void setSearchGeoLocation(String last_latitude, String last_longitude, String last_location_text, String city){
        this.set_userdata("search_city", city);
        this.set_userdata("search_latitude", last_latitude);
        this.set_userdata("search_longitude", last_longitude);
        this.set_userdata("search_location_text", last_location_text);
    }



    /**
     * An empty search_city falls back to "last_city"; if search_city is "Oslo", that value is
     * returned unchanged.
     */
    public String getSerachCity(){
        String search_city = this.userdata("search_city");
        if(search_city.equals("")){
            search_city = this.userdata("last_city");
        }
        return search_city;
    }



    public String getSearchLatitude(){
        String search_latitude = this.userdata("search_latitude");
        if(search_latitude.equals("")){
            search_latitude = this.userdata("last_latitude");
        }
        return search_latitude;
    }



    public String getSearchLongitude(){
        String search_longitude = this.userdata("search_longitude");
        if(search_longitude.equals("")){
            search_longitude = this.userdata("last_longitude");
        }
        return search_longitude;
    }



    public String getSearchLocationText(){
        String search_location_text = this.userdata("search_location_text");
        if(search_location_text.equals("")){
            search_location_text = this.userdata("last_location_text");
        }
        return search_location_text;
    }

}
