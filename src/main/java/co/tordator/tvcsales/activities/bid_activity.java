/*
 * Lists the investor bids for one product. onCreate reads product_id from the launching intent and
 * calls loadData, which shows a loader and sends a GET request through imui.restToCall. The
 * response listener checks the JSON envelope, then either fills the ListView through a
 * search_adapter or shows a "No Bids Found" message, and the error listener reports request
 * failures. Pull-to-refresh is switched off, so the data loads once per creation.
 */
package co.tordator.tvcsales.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.helpers.search_adapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class bid_activity extends AppCompatActivity 
{			
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jobfeedlist);		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Investor Bid");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Bundle args = getIntent().getExtras();
		final String pro_id = args.getString("product_id");		
		loadData(this, pro_id);
		// Swipe refresh is disabled; if a refresh still fires, the listener only clears the
		// spinner and never reloads.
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
	}
		
	private void loadData(final Activity activityObj,String product_id)
	{
			imui.singleton().showLoader(activityObj);
			Response.Listener<String> listener = new Response.Listener<String>() 
			{
				public void onResponse(String response)
				{						
					// The loader is hidden as soon as any response arrives, so the early return
					// below does not leave it on screen.
					imui.singleton().hideLoader(activityObj);
					JSONObject resObj = imlb.jsonStrToObj(activityObj, response);			
					try 
					{
						// A response that fails the initial envelope check gets a generic labelled
						// error, and nothing further is parsed.
						if (!imui.singleton().isInitialResObjOk(activityObj, resObj))
						{
							imui.singleton().errorMsg(activityObj, 1,lang.singleton(activityObj).getLabel("rest_res_err"));
							return;
						}
						if (resObj.getString("type").equals("success"))
						{
									JSONObject res = resObj.getJSONObject("response");
									// The response holds JSON arrays; label, image, href and param
									// are converted to string arrays and passed together to the
									// adapter. The label count alone decides between the list and
									// the empty message, so an empty label array shows "No Bids
									// Found" even if the other arrays have entries.
									String[] label = imlb.jsonToStrArr(activityObj, res.getJSONArray("label"));
									String[] image = imlb.jsonToStrArr(activityObj, res.getJSONArray("image"));
									String[] href = imlb.jsonToStrArr(activityObj, res.getJSONArray("href"));
									String[] param = imlb.jsonToStrArr(activityObj, res.getJSONArray("param"));
									imlb.jsonToStrArr(activityObj, res.getJSONArray("desc"));									
									ListView  bid_list= (ListView)activityObj.findViewById(R.id.jobFeedlist);
									TextView no_records =(TextView)activityObj.findViewById(R.id.no_records_local_cursor);
									if(label.length > 0)
									{	bid_list.setVisibility(View.VISIBLE);
										no_records.setVisibility(View.GONE);
										search_adapter adapter = new search_adapter("_bid",activityObj, href, param,label, image);
										bid_list.setAdapter(adapter);
									}
									else
							        {
										no_records.setVisibility(View.VISIBLE);
										no_records.setText("No Bids Found");
										bid_list.setVisibility(View.GONE);
							        }			
						} 
						
						else if (resObj.getString("type").equals("error")) 
						{
							imui.singleton().dialogMsg(activityObj, "error!", resObj.getString("msg"), "ok");
							log.singleton().debug(resObj.getString("msg"));
						} 
						else if (!imui.singleton().is401(activityObj, resObj))
							imui.singleton().dialogMsg(activityObj, "Error!",lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");												
					} catch (JSONException e) {
						imui.singleton().errorMsg(activityObj, 1,"Stack: "+e.getStackTrace()+" Msg: "+e.getMessage());
					}
					imui.singleton().hideLoader(activityObj);
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() 
			{
				public void onErrorResponse(VolleyError e) 
				{
					imui.singleton().hideLoader(activityObj);
					imui.singleton().errorMsg(activityObj, 1,"Stack: "+e.getStackTrace()+" Msg: "+e.getMessage());
				}
			};			
			String hrefStr = "product_id=" + product_id;
			imui.singleton().restToCall(activityObj, "seller/rest/rest_products/getPropertyOrderBidDetails", null, listener, errorListener, "", hrefStr, Request.Method.GET);			
	}
 
	
	 
	 @Override
		public boolean onOptionsItemSelected(MenuItem menuItem)
		{
			switch (menuItem.getItemId())
			{
				case android.R.id.home:
					finish();						
					// Returning true marks the home tap as handled, so the base class is not
					// asked.
					return true;
				default:
					return super.onOptionsItemSelected(menuItem);
			}
		}
}
