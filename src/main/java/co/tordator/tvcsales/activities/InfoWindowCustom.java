/*
 * Builds the custom Google Maps info window for a marker from one &-delimited parameter string
 * given at construction. getInfoWindow inflates echo_info_window, pulls each field out of paramArr
 * by its key, fills the text views and the status icon, and returns the whole view, so
 * getInfoContents is not used for the content and returns null. The marker argument is not read,
 * so every marker that shares one adapter instance shows the same content.
 */
package co.tordator.tvcsales.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.tordator.lib.helpers.imlb;
import co.tordator.lib.helpers.imui;
import co.tordator.tvcsales.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class InfoWindowCustom implements GoogleMap.InfoWindowAdapter
{
	Context context;
	LayoutInflater inflater;
	String paramArr;
 
	public InfoWindowCustom(Context context, String paramArr) 
	{
		this.context = context;
		this.paramArr=paramArr;
	}
	 
	@Override
	public View getInfoContents(Marker marker) 
	{
		return null;       
	}

	@Override
	public View getInfoWindow(Marker marker) 
	{		
		// The inflater and a fresh view are created on every call, so the window is rebuilt from
		// paramArr each time it is shown.
		inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.echo_info_window, null);
		TextView address = (TextView) v.findViewById(R.id.txt_address);
		TextView view = (TextView) v.findViewById(R.id.txt_nos);
		TextView nos_info = (TextView) v.findViewById(R.id.txt_nos_info);
		TextView nos_property = (TextView) v.findViewById(R.id.txt_property_info);
		TextView nos_sales = (TextView) v.findViewById(R.id.txt_sales_info);
		TextView group = (TextView) v.findViewById(R.id.txt_group_info);		
		TextView site_date = (TextView) v.findViewById(R.id.txt_sales_date);
	    ImageView img_map = (ImageView) v.findViewById(R.id.img_map);   
	    
	    String status_val=imlb.fetchSubStr(paramArr,"status_val=","&");
	    imui.setStatusIcon(status_val, img_map);
		 
		address.setText(imlb.fetchSubStr(paramArr,"address=","&"));
		nos_info.setText(imlb.fetchSubStr(paramArr,"nos_val=","&"));
		nos_property.setText(imlb.fetchSubStr(paramArr,"product_discounted_price=","&"));
	
	    // Parentheses are stripped from the raw schedule date before it is converted to local time
	    // and formatted as MM-dd-yyyy.
	    String sheduleDate=imlb.gmttoLocalDate(imlb.fetchSubStr(paramArr, "postpone_schedule_date=", "&").replace("(", "").replace(")", ""),"MM-dd-yyyy");
		String scheduleTime=imlb.gmttoLocalDate(imlb.converttoamformat(imlb.fetchSubStr(paramArr, "postpone_schedule_time=", "&")),"h:mm a");
	    site_date.setText("Sale Date "+sheduleDate+"  Sale Time "+imlb.converttoAMformat(scheduleTime));
		nos_sales.setText("Sale Site "+imlb.fetchSubStr(paramArr, "sale_site_city=", "&"));		
		group.setText(imlb.fetchSubStr(paramArr,"group_name=","&"));
		
		return v;
	}
}
