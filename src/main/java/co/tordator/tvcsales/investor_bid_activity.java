/*
 * Screen that takes a product id from its launching intent, fetches that product's bid details
 * with a GET REST call, and shows either a list or a no-records message. onCreate sets up the
 * toolbar with an up arrow and then calls loadData. loadData builds Volley success and error
 * listeners and hands them to the shared REST helper. When the call completes, the listeners hide
 * the loader and route the response through validity, success, error and 401 checks.
 */
package co.tordator.tvcsales;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.tordator.lib.helpers.imlb;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.helpers.imui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class investor_bid_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_investor_wrapper);

        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Invite To Join Group");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras with a "product_id" string; without any extras,
        // getString is called on null and the activity fails here.
        String product_id = bundle.getString("product_id");
        loadData(this, product_id);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen; every item, including that one, still passes to the
        // superclass, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs asynchronously: the listeners below run when the REST helper's request completes, not
     * during this call.
     */
    private void loadData(final Activity activityObj, String product_id) {
        Response.Listener<String> response_listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The loader is hidden before any parsing in both listeners, so it clears on every
                // success, error or parse failure.
                imui.singleton().hideLoader(activityObj);
                JSONObject res_obj = imlb.jsonStrToObj(activityObj, response);
                try {
                    // The checks run in order: a failed initial check shows the rest_res_err
                    // label, type success fills the screen, type error toasts the server's msg,
                    // and any other type shows the default error dialog unless is401 returns true.
                    if (!imui.singleton().isInitialResObjOk(activityObj, res_obj)) {
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                    } else if (res_obj.getString("type").equals("success")) {
                        JSONObject pr = res_obj.getJSONObject("response");
                        // The response holds parallel label, image, href, param and desc arrays; a
                        // missing key throws JSONException, which the catch below reports through
                        // errorMsg.
                        String[] label = co.tordator.tvcsales.helpers.imlb.jsonToStrArr(
                                activityObj,
                                pr.getJSONArray("label")

                        );
                        String[] image = co.tordator.tvcsales.helpers.imlb.jsonToStrArr(
                                activityObj,
                                pr.getJSONArray("image")
                        );
                        String[] href = co.tordator.tvcsales.helpers.imlb.jsonToStrArr(
                                activityObj,
                                pr.getJSONArray("href")

                        );
                        String[] param = co.tordator.tvcsales.helpers.imlb.jsonToStrArr(
                                activityObj,
                                pr.getJSONArray("param")
                        );
                        String[] desc = co.tordator.tvcsales.helpers.imlb.jsonToStrArr(
                                activityObj,
                                pr.getJSONArray("desc")
                        );
                        ListView search_listView = (ListView) activityObj.findViewById(R.id.seach_listView);
                        TextView no_record = (TextView) activityObj.findViewById(R.id.txt_no_records_found);
                        // Only the label count decides the view: one or more labels show the list
                        // and hide the no-records text, and zero labels do the reverse.
                        if(label.length > 0)

                        {
                            search_listView.setVisibility(View.VISIBLE);
                            no_record.setVisibility(View.GONE);
                        }else{
                            no_record.setVisibility(View.VISIBLE);
                            search_listView.setVisibility(View.GONE);
                        }

                    } else if (res_obj.getString("type").equals("error")) {
                        imui.singleton().showToast(activityObj, res_obj.getString("msg"));
                    } else if (!imui.singleton().is401(activityObj, res_obj)) {
                        imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");

                    }
                } catch (JSONException e) {
                    // A malformed response, such as one with no "type" key, ends here as a level-1
                    // error message with the exception text.
                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                }

            }
        };
        Response.ErrorListener error_listener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                imui.singleton().hideLoader(activityObj);
                // Network and HTTP failures from Volley are shown as a level-1 error message with
                // the error's text.
                imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
            }
        };
        // Builds the query as a single key-value pair, e.g. product id 42 gives "product_id=42",
        // passed as the href parameters of a GET call with a null third argument.
        String hrefParams = "product_id=" + product_id;
        imui.singleton().restToCall(
                activityObj,
                "seller/rest/rest_products/getPropertyOrderBidDetails",
                null,
                response_listener,
                error_listener, "", hrefParams, Request.Method.GET
        );
    }
}
