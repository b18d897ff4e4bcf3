/*
 * Opens the change password screen through the base activity with the change_password_wrapper
 * layout. It takes the view key and parameters from the intent, or defaults to change_pwd with no
 * parameters.
 */
package co.tordator.tvcsales.activities;

import android.os.Bundle;

import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.controllers.change_pass;

public class change_password_activity extends super_activity
{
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
			viewHref = "change_pwd";
			hrefParams = "";
		}
		super.setDefaultView(R.layout.change_password_wrapper);
		super.onCreate(savedInstanceState);
	}
	 
	@Override
	public void onStart() 
	{
		// Content is loaded again on every start, before the up button is enabled.
		change_pass.loadContent(this, hrefParams);
		super.setDisplayHomeAsUpEnabled(true);		
		super.onStart();
	}
}
