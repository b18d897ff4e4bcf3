/*
 * Shows the bid-for-repo screen on the home layout, with the sticky-header list visible and the
 * bidder list hidden. Its content comes from bid_for_repo.loadContent, using hrefParams from the
 * launching intent, or an empty string when there are no extras.
 */
package co.tordator.tvcsales.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.controllers.bid_for_repo;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class bid_for_repo_activity extends super_activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.setActivity(this);
		Bundle args = getIntent().getExtras();
		if (args != null) 
		{
			// When extras exist but lack a key, Bundle.getString yields null, so viewHref or
			// hrefParams can be null rather than the defaults below.
			viewHref = args.getString(config.singleton().HREF);
			hrefParams = args.getString(config.singleton().HREF_PARAMS);
		} 
		else 
		{
			viewHref = "bid4repo";
			hrefParams = "";
		}
		super.setDefaultView(R.layout.home);
		super.onCreate(savedInstanceState);		
		final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setRefreshing(false);
		swipeLayout.setEnabled(false);		
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() 
		{
		            public void onRefresh() 
		            {
		            				swipeLayout.setRefreshing(false);
		            }
		});		
		StickyListHeadersListView stickylistview=(StickyListHeadersListView)findViewById(R.id.jobFeedlist_home);
		ListView bidderList=(ListView)findViewById(R.id.bidder_listview);
		if(stickylistview!=null)
						stickylistview.setVisibility(View.VISIBLE);
		if(bidderList!=null)
						bidderList.setVisibility(View.GONE);	
 	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	public void onStart()
	{	
		// Loading runs in onStart, so the content is requested again every time the activity
		// restarts from the stopped state, not only on creation.
		bid_for_repo.loadContent(bid_for_repo_activity.this, hrefParams);
	super.onStart();
	}
}
