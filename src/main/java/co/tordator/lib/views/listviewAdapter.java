/*
 * Builds the rows of one list view for several screens, choosing layouts by the rowType string and
 * filling them either from parallel string arrays indexed by position or from JSON objects the
 * host sets on public fields. The host assigns the public listener fields, and getView attaches
 * them to the views it creates, tagging those views with a position or a query-style string so a
 * listener can tell which row was touched. getCount and getView branch on the same rowType and
 * is_no_records values, so their counts must line up with the data. The property-detail row type
 * embeds a MapView whose asynchronous onMapReady callback places a marker from the coordinates in
 * detailResponse.
 */
package co.tordator.lib.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.tordator.lib.R;
import co.tordator.lib.helpers.imlb;
import co.tordator.lib.helpers.imui;
import co.tordator.lib.libraries.gpsTrack.GPSTracker;
import co.tordator.lib.libraries.session.session;
import co.tordator.lib.views.custom.listener.spinnerInteraction;
import co.tordator.lib.views.pageEffect.RippleView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class listviewAdapter extends BaseAdapter implements OnMapReadyCallback {

	/**
	 * Host Activity; used to inflate layouts, look up the session role, read string resources and
	 * launch the navigation intent.
	 */
	public Activity context = null;
	/**
	 * Checked against "list_item_detail", "comparabales", "bidder_dashboard", "checkbox",
	 * "progress_loader_row", "popup" and "viewed_list"; any other value renders the defaultView
	 * layout with nothing filled in.
	 */
	public String rowType = null;
	public String href = "";
	public String hrefParams = "";

	/**
	 * Layout resource inflated for every non-popup row before the rowType branch runs; branches
	 * that inflate their own layout discard it, so it is the final view only for loader rows and
	 * unmatched types.
	 */
	public int defaultView = 0;
	
	/**
	 * In "checkbox" rows, true swaps the checkbox layout for the radio-button layout; both use the
	 * same selection map and listener.
	 */
	public boolean is_radio;

	public String groupcount = "";
	/**
	 * Selection state per row position: "1" shows the row checked and any other value unchecked;
	 * every position that is drawn needs an entry, because getView calls equals on the looked-up
	 * value directly.
	 */
	public HashMap<Integer, String> selected_keys;
	public HashMap<String,String> selected_keys_invite;

	/**
	 * Each listener is attached only when getView builds a row, so it must be set before the list
	 * first draws. The names don't say which row a listener serves; the getView branch that uses
	 * it does. For example, wishListner goes on checkboxes, radio buttons, the hot-sales "view
	 * all" text, the bidder status icon and the comparable link icon.
	 */
	public View.OnClickListener closeDialogeListner = null;
	
	public View.OnClickListener clickListner1 = null;
	public View.OnClickListener clickListner4 = null;
	public View.OnClickListener clickListner5 = null;
	public View.OnLongClickListener longClickListner = null;
	public spinnerInteraction spinnerInteractionListener = null;
	public RippleView.OnRippleCompleteListener clickListner3 = null;
	public RippleView.OnRippleCompleteListener bookmarkLayoutListner = null;
	public RippleView.OnRippleCompleteListener shareJobLayoutListner = null;
	public View.OnClickListener cartListner = null;
	public View.OnClickListener wishListner = null;
	public View.OnClickListener titleListner = null;
	public View.OnClickListener titleListner1 = null;
	public View.OnClickListener titleListner2 = null;
	public View.OnClickListener titleListner3 = null;
	public View.OnClickListener radioclicklistener = null;
	public View.OnClickListener checkclicklistener = null;
	public TextWatcher textchangelistener = null;
	public TextWatcher textchangelistenernew = null;

	/**
	 * Parallel arrays: index i of each array describes row i. In the default case listTitleArr's
	 * length is the row count, so the other arrays must be at least as long.
	 */
	public String[] listTitleArr = null;
	public String[] cont_menuArr = null;
	public String[] hrefArr = null;
	public String[] hrefParamsArr = null;
	
	public JSONArray jsonarrayoptions = null;
	int[] listThumbnailArr = null;

	public String[] listTopBottomDescArr = null;
	String[] bottomDescArr = null;
	public String[] networkImgArr = null;

	public boolean isLongClickable = false;
	
	/**
	 * Source for the property-detail rows, the navigation button and the map marker; getView reads
	 * many keys from it, so it must be set before a "list_item_detail" list draws.
	 */
	public JSONObject detailResponse;
	/**
	 * Holds a "label" array, whose length is the row count, and a "param" array of query-style
	 * strings, one per row, for "comparabales" rows.
	 */
	public JSONObject comparableResponse;

	protected LayoutInflater inflater = null;

	public int visibleTotalRow;

	public Map<String, String> formDictionary;
	
	/**
	 * Written while detail row 2 is built: false when the OB value is above zero, true when the
	 * row falls back to the NOS value, so it is only meaningful after that row has been drawn.
	 */
	public boolean is_nos = false;
	/**
	 * Switches getView to placeholder rows. getCount returns 1 only for "bidder_dashboard"; other
	 * row types keep their normal count and draw the same placeholder on every row.
	 */
	public boolean is_no_records = false;
	
	public JSONObject collectionViewsDict = null;
	
	
	/**
	 * mapView is replaced each time detail row 1 is built; map is the GoogleMap delivered to the
	 * most recent onMapReady call.
	 */
	GoogleMap map;
    MapView mapView;

	/**
	 * Filled from detailResponse while detail row 0 is built, so listeners can read the sale and
	 * trustee details only after that row has drawn and its JSON read has succeeded.
	 */
	public String tagSIsale_date;
	public String tagSIsale_time;
	public String tagSIsale_site;
	public String tagSItrustee_link;
	public String tagSItrustee_phone;
	
	// Standard listview default.
	public listviewAdapter(String rowType, Activity context, int[] listThumbnailArr, String[] listTitleArr,
			String[] listTopBottomDescArr, String[] hrefArr,
			String[] hrefParamsArr, String[] bottomDescArr,
			boolean isLongClickable) {
		// Thumbnail-resource variant. The arrays are stored by reference, and networkImgArr and
		// cont_menuArr stay null, so addItem and removeItemByPosition skip them.
		super();
		this.context = context;
		this.rowType = rowType;

		this.listTitleArr = listTitleArr;
		this.listThumbnailArr = listThumbnailArr;
		this.listTopBottomDescArr = listTopBottomDescArr;
		this.bottomDescArr = bottomDescArr;
		this.hrefArr = hrefArr;
		this.hrefParamsArr = hrefParamsArr;
		this.isLongClickable = isLongClickable;

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// Networkimage listview.
	public listviewAdapter(String rowType, Activity context,
			String[] listTitleArr, String[] listTopBottomDescArr,
			String[] networkImgArr, String[] hrefArr, String[] hrefParamsArr,
			boolean isLongClickable) {
		// Network-image variant; listThumbnailArr, bottomDescArr and cont_menuArr stay null here.
		super();
		this.context = context;
		this.rowType = rowType;

		this.listTitleArr = listTitleArr;
		this.listTopBottomDescArr = listTopBottomDescArr;
		this.networkImgArr = networkImgArr;
		this.hrefArr = hrefArr;
		this.hrefParamsArr = hrefParamsArr;
		this.isLongClickable = isLongClickable;

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// Networkimage listview with context menu entries.
	public listviewAdapter(String rowType, Activity context,
			String[] listTitleArr, String[] listTopBottomDescArr,
			String[] networkImgArr, String[] hrefArr, String[] hrefParamsArr,
			String[] cont_menuArr, boolean isLongClickable) {
		// Same as the network-image variant, plus the context-menu entries array.
		super();
		this.context = context;
		this.rowType = rowType;

		this.listTitleArr = listTitleArr;
		this.listTopBottomDescArr = listTopBottomDescArr;
		this.cont_menuArr = cont_menuArr;
		this.networkImgArr = networkImgArr;
		this.hrefArr = hrefArr;
		this.hrefParamsArr = hrefParamsArr;
		this.isLongClickable = isLongClickable;

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		int total_rows = 0;
		
		// A detail list has a profile row, a map row and a comparables row, plus a financial-data
		// row at position 2 for bidders: 4 rows for bidders and 3 for everyone else.
		if(rowType.equals("list_item_detail")){
			
			if(session.singleton(context).isBidder()){
				total_rows = 4;
			} else {
				total_rows = 3;
			}
 		} else if(rowType.equals("comparabales")){
			try {
				// If "label" is missing, the exception is printed and the count stays 0, so no
				// comparable rows are drawn.
				total_rows = comparableResponse.getJSONArray("label").length();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(rowType.equals("bidder_dashboard") && is_no_records) {
			total_rows = 1;
		}
 		else {
			// Also reached when is_no_records is set for types other than "bidder_dashboard";
			// "viewed_list" then shows listTitleArr[0] on every row, so that array needs at least
			// one entry.
			total_rows = listTitleArr.length;
		}
		return total_rows;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself; callers read row data from the public arrays instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Hands each non-null array, with the new value, to the imlb helper and keeps the array it
	 * returns. Arrays that were null at construction stay null, so their arguments are ignored.
	 * The list does not redraw until the host calls notifyDataSetChanged, which BaseAdapter
	 * requires and this method does not do.
	 */
	public void addItem(String listTitle, String cont_menu, String href,
			String hrefParams, int listThumbnail, String listTopBottomDesc,
			String bottomDesc, String networkImg) {
		if (listTitleArr != null)
			listTitleArr = imlb.addElementInArr(listTitleArr, listTitle);
		if (cont_menuArr != null)
			cont_menuArr = imlb.addElementInArr(cont_menuArr, cont_menu);
		if (hrefArr != null)
			hrefArr = imlb.addElementInArr(hrefArr, href);
		if (hrefParamsArr != null)
			hrefParamsArr = imlb.addElementInArr(hrefParamsArr, hrefParams);
		if (listThumbnailArr != null)
			listThumbnailArr = imlb.addElementInIntArr(listThumbnailArr,
					listThumbnail);
		if (listTopBottomDescArr != null)
			listTopBottomDescArr = imlb.addElementInArr(listTopBottomDescArr,
					listTopBottomDesc);
		if (bottomDescArr != null)
			bottomDescArr = imlb.addElementInArr(bottomDescArr, bottomDesc);
		if (networkImgArr != null)
			networkImgArr = imlb.addElementInArr(networkImgArr, networkImg);
	}

	/**
	 * Mirrors addItem: each non-null array, including the int thumbnail array, is replaced by the
	 * imlb singleton's result for that position, so the arrays stay aligned; notifyDataSetChanged
	 * is still left to the caller.
	 */
	public void removeItemByPosition(int position) {
		if (listTitleArr != null)
			listTitleArr = imlb.singleton().removeElementsByKey(listTitleArr,
					position);
		if (cont_menuArr != null)
			cont_menuArr = imlb.singleton().removeElementsByKey(cont_menuArr,
					position);
		if (hrefArr != null) {
			hrefArr = imlb.singleton().removeElementsByKey(hrefArr, position);
		}
		if (hrefParamsArr != null)
			hrefParamsArr = imlb.singleton().removeElementsByKey(hrefParamsArr,
					position);
		if (listThumbnailArr != null)
			listThumbnailArr = imlb.singleton().removeElementsByKey(
					listThumbnailArr, position);
		if (listTopBottomDescArr != null)
			listTopBottomDescArr = imlb.singleton().removeElementsByKey(
					listTopBottomDescArr, position);
		if (bottomDescArr != null)
			bottomDescArr = imlb.singleton().removeElementsByKey(bottomDescArr,
					position);
		if (networkImgArr != null)
			networkImgArr = imlb.singleton().removeElementsByKey(networkImgArr,
					position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only "popup" rows skip inflation, and no branch handles them, so they return convertView
		// exactly as passed in. Every other row inflates a fresh layout on each call instead of
		// reusing the recycled view.
		View vi = convertView;

		if(!is_no_records){
			if(!rowType.equals("popup")){
				vi = inflater.inflate(defaultView, null);
				// The fresh layout goes through imui.updateLabels with the "-lang-" marker before
				// any branch fills it.
				imui.singleton().updateLabels(context, (ViewGroup) vi, "-lang-");
			}
			
			if (rowType.equals("progress_loader_row")) {
				// Loader rows keep the default layout.
			}	else if(rowType.equals("checkbox")){
				
				if(!is_radio){
					// Replaces the defaultView layout inflated above, so updateLabels does not run
					// on this layout.
					vi = inflater.inflate(R.layout.lib_checkrow, null);
					
					CheckBox checkbox = (CheckBox) vi.findViewById(R.id.checkbox);
					
					if(selected_keys.get(position).equals("1")){
						checkbox.setChecked(true);
					} else
						checkbox.setChecked(false);
					
					checkbox.setText(listTopBottomDescArr[position]);
					
					checkbox.setOnClickListener(wishListner);
					// The position tag is how wishListner finds the row in selected_keys and the
					// arrays; the radio branch below tags its button the same way.
					checkbox.setTag(position);
				}	else {
					vi = inflater.inflate(R.layout.lib_radiorow, null);
					
					RadioButton radiobutton = (RadioButton) vi.findViewById(R.id.radio);
					
					if(selected_keys.get(position).equals("1"))
						radiobutton.setChecked(true);
					else
						radiobutton.setChecked(false);
					
					radiobutton.setText(listTopBottomDescArr[position]);
					
					radiobutton.setOnClickListener(wishListner);
					radiobutton.setTag(position);
				}
			}	else if(rowType.equals("bidder_dashboard")){
				
				// The row kind comes from the row's hrefParamsArr string, read by imlb.fetchSubStr
				// between the "row_type=" and "&" markers. A value that matches none of the cases
				// below keeps the defaultView layout.
				String row_type = imlb.fetchSubStr(hrefParamsArr[position], "row_type=", "&");
				
				// contains, not equals: any value containing "header_" gets the title layout, but
				// only "header_hot", "header_activity" and "header_fav" set a title, and only the
				// hot header shows "view all". For example, "header_fav" shows "Investors
				// Favorite" with "view all" hidden.
				if(row_type.contains("header_")){
					vi = inflater.inflate(R.layout.lib_dashboard_sales_title, null);
					
					TextView txt_title = (TextView) vi.findViewById(R.id.txt_title);
					TextView txt_view_all = (TextView) vi.findViewById(R.id.txt_view_all);
					
					if(row_type.equals("header_hot")){
						txt_title.setText("Today Hot Sales");
						txt_view_all.setVisibility(View.VISIBLE);
						
						txt_view_all.setOnClickListener(wishListner);
					} else if(row_type.equals("header_activity")){
						txt_title.setText("Latest Activity");
						txt_view_all.setVisibility(View.GONE);
					} else if(row_type.equals("header_fav")){
						txt_title.setText("Investors Favorite");
						txt_view_all.setVisibility(View.GONE);
					}
				} else if(row_type.equals("hot_row")){
					vi = inflater.inflate(R.layout.lib_dashboard_location, null);
					
					TextView ttv_likes = (TextView) vi.findViewById(R.id.txt_likes);
					TextView ttv_date_detail = (TextView) vi.findViewById(R.id.txt_date_detail);
					TextView ttv_address = (TextView) vi.findViewById(R.id.txt_address);
					TextView ttv_value_detail = (TextView) vi.findViewById(R.id.txt_value_detail);
					ImageView btn_likes = (ImageView) vi.findViewById(R.id.img_likes);
					ImageView img_status = (ImageView) vi.findViewById(R.id.img_status);
					
					RelativeLayout relative_main = (RelativeLayout) vi.findViewById(R.id.relative_main);
					
					// "1" under "is_product_liked_icon=" shows the filled heart; any other value,
					// including an absent one, shows the outline heart.
					if(imlb.fetchSubStr(hrefParamsArr[position], "is_product_liked_icon=", "&").equals("1")){
						btn_likes.setImageResource(R.drawable.heart_filled);
					} else
						btn_likes.setImageResource(R.drawable.heart);
					
					ttv_likes.setText(imlb.fetchSubStr(hrefParamsArr[position], "product_like_count=", "&"));
					ttv_address.setText(imlb.fetchSubStr(hrefParamsArr[position], "address=", "&"));
					ttv_date_detail.setText(imlb.fetchSubStr(hrefParamsArr[position], "postpone_schedule_time=", "&"));
					ttv_value_detail.setText(imlb.fetchSubStr(hrefParamsArr[position], "product_discounted_price=", "&"));
					
					imui.setStatusIcon(imlb.fetchSubStr(hrefParamsArr[position], "status_val=", "&"), img_status);
					
					// The tag is built as "pid=<pid>&product_id=<hrefArr entry>" so
					// radioclicklistener can read both ids from the view it receives.
					relative_main.setTag("pid="+imlb.fetchSubStr(hrefParamsArr[position], "pid=", "&")+"&product_id="+hrefArr[position]);
					relative_main.setOnClickListener(radioclicklistener);
					
					// The like button carries only the position, so titleListner2 reads that row's
					// parameters from the arrays.
					btn_likes.setTag(position);
					btn_likes.setOnClickListener(titleListner2);
				} else if(row_type.equals("money_row")){
					vi = inflater.inflate(R.layout.lib_dashboard_investment_details, null);
					
					TextView txt_money_invested = (TextView) vi.findViewById(R.id.txt_money_invested);
					TextView txt_money_available = (TextView) vi.findViewById(R.id.txt_money_available);
					
					RelativeLayout relative_money_data = (RelativeLayout) vi.findViewById(R.id.relatiove_row);
					
					txt_money_invested.setText(listTitleArr[position]);
					txt_money_available.setText(listTopBottomDescArr[position]);
					
					// Tag format "invest=<title>&available=<description>", passing the two shown
					// amounts to cartListner.
					relative_money_data.setTag("invest="+listTitleArr[position]+"&available="+listTopBottomDescArr[position]);
					
					relative_money_data.setOnClickListener(cartListner);
				} else if(row_type.equals("activity_row")){
					
					vi = inflater.inflate(R.layout.lib_dashboard_sales_status, null);
					
					TextView txt_status_title = (TextView) vi.findViewById(R.id.txt_status_title);
					TextView txt_status_number = (TextView) vi.findViewById(R.id.txt_status_number);
					TextView txt_status = (TextView) vi.findViewById(R.id.txt_status);
					TextView txt_user_title = (TextView) vi.findViewById(R.id.txt_user_title);
					
					ImageView btn_status = (ImageView) vi.findViewById(R.id.btn_status);

					txt_status_title.setText(listTitleArr[position]);
					txt_status_number.setText(listTopBottomDescArr[position]);
					txt_status.setText(imlb.fetchSubStr(hrefParamsArr[position], "extra_1=", "&"));
					
					txt_user_title.setText(imlb.fetchSubStr(hrefParamsArr[position], "extra_4=", "&"));
					
					// The status icon is shown only when extra_2 is exactly "S", and its image
					// comes from extra_3 through imui.setStatusIcon.
					if(imlb.fetchSubStr(hrefParamsArr[position], "extra_2=", "&").equals("S")){
						btn_status.setVisibility(View.VISIBLE);
						imui.setStatusIcon(imlb.fetchSubStr(hrefParamsArr[position], "extra_3=", "&"), btn_status);
					} else {
						btn_status.setVisibility(View.GONE);
					}
					
				} else if(row_type.equals("favorites_row")){
					
					vi = inflater.inflate(R.layout.lib_dashboard_popular_items, null);
					
					RelativeLayout _relative_main = (RelativeLayout) vi.findViewById(R.id._relative_main);
					
					TextView txt_popular_address = (TextView) vi.findViewById(R.id.txt_popular_address);
					TextView txt_status_address = (TextView) vi.findViewById(R.id.txt_status_address);
					TextView txt_pop_status = (TextView) vi.findViewById(R.id.txt_pop_status);
					
				    // The title entry is passed to imlb.gmttoLocalDate with the "MM-dd-yyyy"
				    // pattern before it is shown.
				    txt_popular_address.setText(imlb.gmttoLocalDate(listTitleArr[position], "MM-dd-yyyy"));
				    txt_status_address.setText(listTopBottomDescArr[position]);
				    txt_pop_status.setText(imlb.fetchSubStr(hrefParamsArr[position], "extra_1=", "&"));
				    
				    // Same "pid=…&product_id=…" tag format as hot rows, but it is handled by
				    // titleListner1.
				    _relative_main.setTag("pid="+imlb.fetchSubStr(hrefParamsArr[position], "pid=", "&")+"&product_id="+hrefArr[position]);
				    
				    _relative_main.setOnClickListener(titleListner1);
				}
				
			} else if(rowType.equals("list_item_detail")){
				
				if(position == 0){
					vi = inflater.inflate(R.layout.lib_sales_property_profile, null);
					
					NetworkImageView img_property = (NetworkImageView) vi.findViewById(R.id.img_property);
					ImageView img_status = (ImageView) vi.findViewById(R.id.img_status_gray);
					ImageView btn_img_sale_info = (ImageView) vi.findViewById(R.id.img_sale_info);
					ImageView btn_navigation = (ImageView) vi.findViewById(R.id.img_navigation);
					
					Button btn_prop_status = (Button) vi.findViewById(R.id.btn_prop_status);
					
					if(session.singleton(context).isBidder()){
						btn_img_sale_info.setVisibility(View.VISIBLE);
					} else
						btn_img_sale_info.setVisibility(View.GONE);
					
					TextView txt_address = (TextView) vi.findViewById(R.id.txt_address_title);
					TextView txt_sqft = (TextView) vi.findViewById(R.id.txt_sqft);
					TextView txt_lot = (TextView) vi.findViewById(R.id.txt_lot);
					TextView txt_year_built = (TextView) vi.findViewById(R.id.txt_year_built);
					TextView txt_bed = (TextView) vi.findViewById(R.id.txt_bed);
					TextView txt_occupied = (TextView) vi.findViewById(R.id.txt_occupied);
					TextView txt_date_stamp_lbl = (TextView) vi.findViewById(R.id.txt_date_stamp);
					
					LinearLayout btn_occupied = (LinearLayout) vi.findViewById(R.id.btn_occupied);
					btn_occupied.setOnClickListener(clickListner5);
					
					String stamp = "";
					
					try {
						// The stamp joins entries 6 and 3 of "sDescA" with " Taken By ", so that
						// array needs at least seven entries. Any JSONException in this block
						// skips every later setText and the tagSI assignments, leaving those views
						// at their layout defaults.
						stamp = imlb.jsonToStrArr(context, detailResponse.getJSONArray("sDescA"))[6]+" Taken By "+imlb.jsonToStrArr(context, detailResponse.getJSONArray("sDescA"))[3];
							
						// Without an "img" key the placeholder image is shown instead of a network
						// load.
						if(detailResponse.has("img"))
						imlb.loadImage(context, detailResponse.getString("img"), img_property);
						else {
							img_property.setImageResource(R.drawable.placeholder_pano);
						}
						
						imui.setStatusIcon(detailResponse.getString("status_val"), img_status);
						
						btn_prop_status.setText("STATUS "+detailResponse.getString("status_label"));
						
						txt_address.setText(detailResponse.getString("address"));
						txt_sqft.setText(detailResponse.getString("sqft"));
						txt_lot.setText(detailResponse.getString("product_side_stone1_size"));
						txt_year_built.setText(detailResponse.getString("year_built"));
						
						txt_bed.setText(detailResponse.getString("beds")+"/"+detailResponse.getString("baths"));
						txt_occupied.setText(detailResponse.getString("occupied"));
						txt_date_stamp_lbl.setText(stamp);
						
						tagSIsale_date = detailResponse.getString("postpone_schedule_date");
						tagSIsale_time = detailResponse.getString("postpone_schedule_time");
						tagSIsale_site = detailResponse.getString("sale_site_city");
						tagSItrustee_link = detailResponse.getString("trustee_service_link");
						tagSItrustee_phone = detailResponse.getString("trustee_phone");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Only bidders get a status-icon click handler; for others the icon stays
					// inert.
					if(session.singleton(context).isBidder()){
						btn_img_sale_info.setVisibility(View.VISIBLE);
						img_status.setOnClickListener(wishListner);
					} else
						btn_img_sale_info.setVisibility(View.GONE);
					
					// Runs after the try, so the tag holds whatever text the address view ended up
					// with, including the layout default if the JSON read failed.
					txt_address.setTag(txt_address.getText().toString());
					txt_address.setOnClickListener(cartListner);
					
					btn_img_sale_info.setOnClickListener(closeDialogeListner);
					img_property.setOnClickListener(clickListner4);
					
					// Builds a maps URL from the device position to the property. If GPSTracker
					// reports a location, "saddr=lat,lng&" is prefixed; otherwise only "daddr" is
					// sent. For example, a position of 1.5,2.5 gives
					// "saddr=1.5,2.5&daddr=<latitude>,<longitude>". The intent is pinned to the
					// Google Maps activity by class name.
					btn_navigation.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							GPSTracker gps = new GPSTracker(context);

							// Check if GPS enabled
							String sLatitude = null, sLongitude = null;
							if (gps.canGetLocation()) {

								sLatitude = String.valueOf( gps.latitude );
								sLongitude = String.valueOf( gps.longitude );

							}
							try {
								Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
										Uri.parse("http://maps.google.com/maps?"+(sLatitude == null ? "" : "saddr="+sLatitude+","+sLongitude+"&")+"daddr="+detailResponse.getString("latitude")+","+detailResponse.getString("longitude")));
						
								intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
								context.startActivity(intent);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					});
				} else if(position == 1) {
					
					vi = inflater.inflate(R.layout.lib_sales_property_location, null);
					
					// Each build of this row replaces mapView and starts a new asynchronous map
					// load through initializeMapView.
					mapView = (MapView) vi.findViewById(R.id.lite_listrow_map);
					 
		            if (mapView != null) {
		            	initializeMapView();
		            }
			
				} else if(position == 2 && session.singleton(context).isBidder()){
					
					vi = inflater.inflate(R.layout.lib_sales_property_profile_data, null);
					
					RelativeLayout rel_data = (RelativeLayout) vi.findViewById(R.id.relative_data);
					RelativeLayout rel_roi = (RelativeLayout) vi.findViewById(R.id.relative_roi);
					TextView txt_ts = (TextView) vi.findViewById(R.id.txt_ts);
					
					TextView txt_nos_info = (TextView) vi.findViewById(R.id.txt_nos_info);
					TextView txt_nos_lbl = (TextView) vi.findViewById(R.id.txt_nos_lbl);
					TextView txt_loan_date = (TextView) vi.findViewById(R.id.txt_loan_date);
					TextView txt_taxes = (TextView) vi.findViewById(R.id.txt_taxes);
					
					TextView first_loan_lbl = (TextView) vi.findViewById(R.id.first_loan_lbl);
					TextView txt_first_loan = (TextView) vi.findViewById(R.id.txt_first_loan);
					TextView sec_loan_lbl = (TextView) vi.findViewById(R.id.sec_loan_lbl);
					TextView txt_second_loan = (TextView) vi.findViewById(R.id.txt_second_loan);
					
					TextView txt_max_bid = (TextView) vi.findViewById(R.id.txt_max_bid);
					TextView txt_repair_cost = (TextView) vi.findViewById(R.id.txt_repair_cost);
					TextView txt_pv = (TextView) vi.findViewById(R.id.txt_property_value);
					TextView txt_datacost = (TextView) vi.findViewById(R.id.txt_data_cost);
					TextView txt_profit = (TextView) vi.findViewById(R.id.txt_profit);
					
					TextView txt_view_more = (TextView) vi.findViewById(R.id.txt_view_more);
					
					try {
						
						String ob_val = null;
						txt_ts.setText(detailResponse.getString("trustee_service_link"));
						txt_loan_date.setText(detailResponse.getString("loan_in"));
						txt_taxes.setText(detailResponse.getString("p_fast_double_8"));
						
						txt_first_loan.setText(detailResponse.getString("p_fast_datetime_3"));
						txt_second_loan.setText(detailResponse.getString("p_fast_datetime_4"));
						
						// A loan line whose amount imui converts to 0 or less is hidden with its
						// label; otherwise both are shown, and the second loan line follows the
						// same rule.
						if(imui.currencyValueToFloatSecure(detailResponse.getString("p_fast_datetime_3")) <= 0){
							first_loan_lbl.setVisibility(View.GONE);
							txt_first_loan.setVisibility(View.GONE);
						} else {
							first_loan_lbl.setVisibility(View.VISIBLE);
							txt_first_loan.setVisibility(View.VISIBLE);
						}
						
						if(imui.currencyValueToFloatSecure(detailResponse.getString("p_fast_datetime_4")) <= 0){
							sec_loan_lbl.setVisibility(View.GONE);
							txt_second_loan.setVisibility(View.GONE);
						} else {
							sec_loan_lbl.setVisibility(View.VISIBLE);
							txt_second_loan.setVisibility(View.VISIBLE);
						}
						
						txt_max_bid.setText(detailResponse.getString("max_bid"));
						txt_repair_cost.setText(detailResponse.getString("rep_val"));
						txt_pv.setText(detailResponse.getString("product_discounted_price"));
						txt_datacost.setText(detailResponse.getString("data_cost"));
						
						ob_val = detailResponse.getString("ob_val");
						
						// Passes the max bid, repair cost, property value and data cost to imui
						// with txt_profit as the target view; the false argument selects the
						// call's set-or-return mode.
						imui.roiSetOrReturnProfit(context, false, detailResponse.getString("max_bid"), detailResponse.getString("rep_val"), detailResponse.getString("product_discounted_price"), detailResponse.getString("data_cost"), txt_profit);
						
						// An OB value above zero is shown under the "OB" label; otherwise the row
						// shows "NOS" with nos_ob, and is_nos records which was chosen.
						if(imui.currencyValueToFloatSecure(ob_val) > 0){
							is_nos = false;
							txt_nos_lbl.setText("OB");
							txt_nos_info.setText(ob_val);
							
						} else {
							
							is_nos = true;
							txt_nos_lbl.setText("NOS");
							txt_nos_info.setText(detailResponse.getString("nos_ob"));
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					rel_data.setOnClickListener(radioclicklistener);
					rel_roi.setOnClickListener(clickListner1);
					
					
				} else {
					
					// The comparables entry row: position 3 for bidders and position 2 for
					// everyone else.
					vi = inflater.inflate(R.layout.lib_sales_property_comparables, null);
					
					Button btn_view = (Button) vi.findViewById(R.id.btn_view);
					
					btn_view.setOnClickListener(checkclicklistener);
					
				}
				
			} else if(rowType.equals("comparabales")){
				vi = inflater.inflate(R.layout.comparable_popup_layout, null);
				
				TextView txt_address = (TextView) vi.findViewById(R.id.txt_address);
				TextView txt_date = (TextView) vi.findViewById(R.id.txt_date);
				TextView txt_amount = (TextView) vi.findViewById(R.id.txt_amount);
				TextView txt_type = (TextView) vi.findViewById(R.id.txt_type);
				TextView txt_src = (TextView) vi.findViewById(R.id.txt_src);
				TextView txt_view = (TextView) vi.findViewById(R.id.txt_view);
				
				ImageView img_view = (ImageView) vi.findViewById(R.id.img_view);
				
				// Starts empty, so if "param" cannot be read, param[position] fails. "param" needs
				// at least as many entries as "label", which sets the count.
				String[] param = {};
				
				try {
					param = imlb.jsonToStrArr(context, comparableResponse.getJSONArray("param"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				txt_address.setText(imlb.fetchSubStr(param[position], "address=", "&"));
				
				String tmp = imlb.fetchSubStr(param[position], "postpone_schedule_date=", "&");
				
				// Parentheses are stripped anywhere in the date, so "(x)" is shown as "x".
				tmp = tmp.replace("(", "");
				tmp = tmp.replace(")", "");
				
				txt_date.setText(tmp);
				txt_amount.setText(imlb.fetchSubStr(param[position], "sold_amt=", "&"));
				txt_type.setText(imlb.fetchSubStr(param[position], "type=", "&"));
				txt_src.setText(imlb.fetchSubStr(param[position], "sqft=", "&"));
				
				// The link icon and its "view" text appear only when comp_link is non-empty by
				// imlb's strict check; the link itself is the icon's tag, for wishListner to open.
				if(!imlb.isStrEmptyStrict(imlb.fetchSubStr(param[position], "comp_link=", "&"))){
					img_view.setVisibility(View.VISIBLE);
					txt_view.setVisibility(View.VISIBLE);
					
					img_view.setTag(imlb.fetchSubStr(param[position], "comp_link=", "&"));
					img_view.setOnClickListener(wishListner);
				}	else{
					img_view.setVisibility(View.GONE);
					txt_view.setVisibility(View.GONE);
				}
			}
		} else {
			// Placeholder rows: "viewed_list" shows its first title as the message.
			if (rowType.equals("viewed_list")) {

				// listTitleArr must have at least one entry.
				vi = inflater.inflate(R.layout.lib_no_records_list_row, null);
				imui.singleton().updateLabels(context, (ViewGroup) vi, "-lang-");

				TextView listTitle = (TextView) vi.findViewById(R.id.listTitle);
				listTitle.setText(listTitleArr[0]);
			} else if(rowType.equals("bidder_dashboard")){
				// The message depends on the session role; unlike the other placeholder paths,
				// this layout is not passed through updateLabels.
				vi = inflater.inflate(R.layout.lib_no_records_list_row, null);
				TextView listTitle = (TextView) vi.findViewById(R.id.listTitle);
				if(session.singleton(context).isBidder()){
					listTitle.setText(context.getResources().getString(R.string.bidder_no_group));
				} else {
					listTitle.setText(context.getResources().getString(R.string.inv_no_group));
				}
			} else {
				vi = inflater.inflate(R.layout.lib_no_records_list_row, null);
				imui.singleton().updateLabels(context, (ViewGroup) vi, "-lang-");
			}
		}
		return vi;
	}
	
	@Override
    public void onMapReady(GoogleMap googleMap) {
        // Called by the MapView that initializeMapView registered this adapter with; it keeps the
        // map and centers it on detailResponse's latitude and longitude, parsed as doubles.
        MapsInitializer.initialize(this.context);

        map = googleMap;
        
        try {
			setMapLocation(map, new NamedLocation(new LatLng(Double.parseDouble(detailResponse.getString("latitude")), Double.parseDouble(detailResponse.getString("longitude")))));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
    }
	
	 /**
	  * Runs onCreate with no saved state and then getMapAsync(this), so onMapReady fires later,
	  * once for each MapView created by detail row 1.
	  */
	 public void initializeMapView() {
	        if (mapView != null) {
	            // Initialise the MapView
	            mapView.onCreate(null);
	            // Set the map ready callback to receive the GoogleMap object
	            mapView.getMapAsync(this);
	        }
	    }
	
	/**
	 * Moves the camera to the location at zoom 13, adds a single marker there and sets the normal
	 * map type.
	 */
	private static void setMapLocation(GoogleMap map, NamedLocation data) {
        // Add a marker for this item and set the camera
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(data.location, 13f));
        map.addMarker(new MarkerOptions().position(data.location));

        // Set the map type back to normal.
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }
	
	 /**
	  * Holder for the marker position that setMapLocation takes.
	  */
	 private static class NamedLocation {
        public final LatLng location;

        NamedLocation(LatLng location) {
            this.location = location;
        }
    }
	
}
