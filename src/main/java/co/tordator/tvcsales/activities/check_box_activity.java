/*
 * Shows a list of options as checkboxes or radio buttons, built from the keyArr and valArr string
 * arrays and the flags passed in the intent. For a search form, the current choice stored in
 * session userdata under field_name decides which rows start selected, and that selection map is
 * handed to a listviewAdapter together with the list. As in chat_activity, the last constructed
 * instance is held in a static field that singleton returns.
 */
package co.tordator.tvcsales.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.views.listviewAdapter;

import java.util.HashMap;

public class check_box_activity extends super_activity 
{
	public static check_box_activity  check_box_activity;
	String[] keyArr;
	String[] valArr;
	public String field_name;
	public String page_title;
	public boolean is_search_form;
	public boolean is_radio_buttons;
	public boolean is_apply_button;
	public String is_done_logical_field_name;
	listviewAdapter listviewAdapterObj;
	SwipeRefreshLayout swipeLayout;

	public check_box_activity() 
	{
		check_box_activity = this;
	}

	public static check_box_activity singleton() 
	{
		if (check_box_activity == null)
			new check_box_activity();
		return check_box_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.setActivity(this);
		Bundle args = getIntent().getExtras();
		if (args != null) 
		{
			viewHref = "check_box";
			hrefParams = "";
		} 
		else 
		{
			viewHref = "check_box";
			hrefParams = "";
		}
		super.setDefaultView(R.layout.jobfeedlist_wrapper);
		Intent intent = getIntent();
		field_name = intent.getStringExtra("field_name");
		keyArr = intent.getStringArrayExtra("keyArr");
		valArr = intent.getStringArrayExtra("valArr");
		page_title = intent.getStringExtra("page_title");
		// The is_search_form, is_radio_buttons and is_apply_button extras are true only when equal
		// to "1"; any other value means false.
		if (intent.getStringExtra("is_search_form").equals("1"))
			is_search_form = true;
		else
			is_search_form = false;
		super.setTitle(page_title);
		super.onCreate(savedInstanceState);
		if (intent.getStringExtra("is_radio_buttons").equals("1"))
			is_radio_buttons = true;
		else
			is_radio_buttons = false;
		if (intent.getStringExtra("is_apply_button").equals("1"))
			is_apply_button = true;
		else
			is_apply_button = false;
		// Outside a search form, userdata stays empty, so rows start unselected.
		String userdata = "";
		if (is_search_form)
			userdata = session.singleton(this).userdata(field_name);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setRefreshing(false);
		swipeLayout.setEnabled(false);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() 
		{
			public void onRefresh() 
			{				
				swipeLayout.setRefreshing(false);
			}
		});
		imui.singleton().hideLoader(activityObj);		
		final ListView checklist = (ListView) findViewById(R.id.jobFeedlist);
		listviewAdapterObj = new listviewAdapter("checkbox", activityObj,keyArr, valArr, null, null, null, null, checklist,false);
		if (is_radio_buttons)
			listviewAdapterObj.is_radio = true;
		else
			listviewAdapterObj.is_radio = false;
		listviewAdapterObj.selected_keys = new HashMap<Integer, String>();
		// selected_keys maps each row position to "1" or "0". Checkbox userdata is a
		// pipe-delimited list, so with "|3|7|" and keys {3,5,7}, rows 0 and 2 are marked. Radio
		// userdata must equal the key exactly, so "5" marks only row 1.
		for (int i = 0, kl = keyArr.length; i < kl; i++)
		{
			if ((!is_radio_buttons && userdata.contains("|" + keyArr[i] + "|"))
					|| (is_radio_buttons && userdata.equals(keyArr[i])))
				listviewAdapterObj.selected_keys.put(i, "1");
			else
				listviewAdapterObj.selected_keys.put(i, "0");
		}
		checklist.setAdapter(listviewAdapterObj);		
	}
	
	@Override
	public void onStart() 
	{
		super.setDisplayHomeAsUpEnabled(true);
		super.onStart();
	}
}
