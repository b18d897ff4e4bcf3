/*
 * Lets the user search accounts by typing in the toolbar search view, and shows the matches in a
 * list or a no-records message. onCreate reads the field_name and is_from_chat extras. Coming from
 * chat it only retitles the screen; otherwise it builds selected_keys_invite from the
 * pipe-separated session value stored under that field. Each text change goes to searchUser, which
 * records lastQuery, sends a GET with q=<text>, and on success replaces the five result arrays and
 * rebuilds the adapter. Replies to an older query are discarded by comparing them with lastQuery.
 */
package co.tordator.tvcsales.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.helpers.search_adapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class invite_investor_activity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Holds the most recently constructed instance, since the constructor assigns it; nothing here
     * ever clears it.
     */
    public static invite_investor_activity invite_investor_activity;
    public invite_investor_activity() {
		invite_investor_activity = this;
	}

	/**
	 * Returns the last constructed instance, or builds a bare one when none exists yet. A bare
	 * object has not run onCreate, so its fields keep their defaults.
	 */
	public static invite_investor_activity singleton() {
		if (invite_investor_activity == null)
			new invite_investor_activity();
		return invite_investor_activity;
	}

	search_adapter adapter;
	/**
	 * Text of the newest search. searchUser writes it, and each reply reads it to decide whether
	 * that reply is still current.
	 */
	String lastQuery;

	/**
	 * Parallel result arrays filled from the pr object of a successful search, where index i in
	 * each describes the same result. They start empty rather than null.
	 */
	String[] label = new String[0];
	String[] image = new String[0];
	String[] href = new String[0];
	String[] param = new String[0];
	String[] desc = new String[0];
    public String field;
	public boolean is_new_chat;
    /**
     * Maps each key from the session value to "1" or "0". It is only built when the screen is not
     * opened from chat, so in the chat case it stays null.
     */
    public HashMap<String, String> selected_keys_invite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_investor_wrapper);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Invite To Join Group");
        setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        // field_name names the session entry read below.
        this.field = getIntent().getExtras().getString("field_name");
        String is_from_chat = getIntent().getExtras().getString("is_from_chat");
        // The constant comes first in equals, so a missing is_from_chat extra counts as not from
        // chat instead of throwing.
        if (("1").equals(is_from_chat)) {
			this.is_new_chat = true;
            toolbar.setTitle("Create new chat");
        } else {
			this.is_new_chat = false;
            String temp = session.singleton(this).userdata(this.field);
            String[] tmpKeyArr = temp.split("\\|");
            selected_keys_invite = new HashMap<String, String>();
			for (int i = 0; i < tmpKeyArr.length; i++) {
				// A key is marked "1" only when it appears with a pipe on both sides. For example,
				// "a|b|c" gives a=0, b=1, c=0, while "|a|b|" splits to "", "a", "b" and gives
				// ""=0, a=1, b=1.
				if (temp.contains("|" + tmpKeyArr[i] + "|")) {
					selected_keys_invite.put(tmpKeyArr[i], "1");
				} else {
					selected_keys_invite.put(tmpKeyArr[i], "0");
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
        // The search view is the action view of menu_main's action_search item. Registering this
        // activity routes every text change to onQueryTextChange.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here; Home/Up closes the activity.
		int id = item.getItemId();
		boolean returnObj;
		// A tap on the search item is consumed here. Home calls finish() and then still passes the
		// item to super.
		if (id == R.id.action_search) {
			returnObj = true;
		} else {
			if(id == android.R.id.home) {
				finish();
			}
			returnObj = super.onOptionsItemSelected(item);
		}
		return returnObj;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    public boolean onQueryTextSubmit(String query) {
        // override method left intentionally blnk
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every keystroke starts a new request; only the answer to the latest query fills the
        // list.
        searchUser(this, newText);
        return true;
    }


    /**
     * Queries the account search endpoint with searchQuery appended raw after q=. activityObj is
     * the screen whose loader, list and empty-message views are updated.
     */
    public void searchUser(final Activity activityObj, final String searchQuery) {
        lastQuery = searchQuery;
        // Start Panel Loader
        imui.singleton().showLoader(activityObj);
        // API Callback Methods
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String resStr) {
                imui.singleton().hideLoader(activityObj);
                // an answer to an earlier query than the latest is dropped
                if (!searchQuery.equals(lastQuery)) return;
                JSONObject resObj = imlb.jsonStrToObj(activityObj, resStr);
                try {
                    if(!imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                        return;
                    }
                    if (resObj.getString("type").equals("success")) {
                        JSONObject pr = resObj.getJSONObject("response").getJSONObject("pr");
                        label = imlb.jsonToStrArr(activityObj, pr.getJSONArray("label"));
                        image = imlb.jsonToStrArr(activityObj, pr.getJSONArray("image"));
                        href = imlb.jsonToStrArr(activityObj, pr.getJSONArray("href"));
                        param = imlb.jsonToStrArr(activityObj, pr.getJSONArray("param"));
                        desc = imlb.jsonToStrArr(activityObj, pr.getJSONArray("desc"));
                        ListView search_listView = (ListView) activityObj.findViewById(R.id.seach_listView);
                        TextView no_record = (TextView) activityObj.findViewById(R.id.txt_no_records_found);
                        // Only label's length decides which view shows. The adapter receives href,
                        // param and label, while image and desc are stored but not passed to it.
                        if (label.length > 0) {
                            search_listView.setVisibility(View.VISIBLE);
                            no_record.setVisibility(View.GONE);
                            adapter = new search_adapter("search", activityObj, href, param, label, null);
                            search_listView.setAdapter(adapter);
                        } else {
                            no_record.setVisibility(View.VISIBLE);
                            search_listView.setVisibility(View.GONE);
                        }
                    } else if (resObj.getString("type").equals("error")) {
                        imui.singleton().dialogMsg(activityObj, "error!", resObj.getString("msg"), "ok");
                        log.singleton().debug(resObj.getString("msg"));
                    } else if (!imui.singleton().is401(activityObj, resObj)) {
                        imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                    }
                } catch (JSONException e) { // Error has occurred due to unexpected reason.
                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                }
                imui.singleton().hideLoader(activityObj);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                imui.singleton().hideLoader(activityObj);
                // Call error method
                imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
            }
        };

        imui.singleton().restToCall(activityObj, "seller/rest/rest_account/search", null, listener, errorListener, "", "q=" + searchQuery, Request.Method.GET);
    }
}
