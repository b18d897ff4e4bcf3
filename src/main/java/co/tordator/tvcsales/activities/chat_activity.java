/*
 * Hosts a chat conversation. onCreate resolves hrefParams, extracts the order and receiver fields
 * from it into public fields, and hands the parameters to chat.loadContent. The instance is also
 * held in a static field returned by singleton, and the session flag is_chat_visible tracks
 * whether the screen is in the foreground.
 */
package co.tordator.tvcsales.activities;

import android.os.Bundle;
import android.widget.ListView;

import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.controllers.chat;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.views.listviewCursorAdapter;

public class chat_activity extends super_activity
{
	public String order_id;
	public String customer_id_reciever;
	public String reciever_u_type;
	public String reciever_name;
	public ListView list_chat;
	public static chat_activity chat_activity;
	public listviewCursorAdapter listviewCursorAdapterObj;
	/**
	 * Every construction overwrites the static reference, so singleton returns the most recently
	 * constructed instance. If none exists, it constructs one that the system never started, whose
	 * views and fields are unset.
	 */
	public chat_activity()
	{
		chat_activity=this;
	}

	public static chat_activity singleton()
	{
		if (chat_activity == null)
			new chat_activity();
		return chat_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.setActivity(this);
		Bundle args = getIntent().getExtras();
		if (args != null) 
		{
			viewHref = args.getString(config.singleton().HREF);
			hrefParams = args.getString(config.singleton().HREF_PARAMS);
		} 
		else 
		{
			viewHref = "chat";
			hrefParams = "";
		}
		super.setDefaultView(R.layout.chat_wrapper);
		super.onCreate(savedInstanceState);			
		
 		order_id=imlb.fetchSubStr(hrefParams,"order_id=", "&");
		customer_id_reciever=imlb.fetchSubStr(hrefParams,"customer_id_reciever=", "&");
		reciever_u_type=imlb.fetchSubStr(hrefParams,"reciever_u_type=", "&");
		reciever_name=imlb.fetchSubStr(hrefParams,"reciever_name=", "");
		chat.loadContent(this,hrefParams);
	}
	@Override
	public void onStart()
	{
		super.setDisplayHomeAsUpEnabled(true);
		super.onStart();
		session.singleton(this).set_userdata("is_chat_visible", "1");
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The flag is "1" from start or resume until the next pause sets it to "0".
		session.singleton(this).set_userdata("is_chat_visible", "1");
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();		
		session.singleton(this).set_userdata("is_chat_visible", "0");
	}
}
