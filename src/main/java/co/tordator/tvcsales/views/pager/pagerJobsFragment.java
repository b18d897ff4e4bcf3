/*
 * Shows one pager page as a ListView filled from a JSON object of parallel arrays. The adapter
 * hands each new page its activity, position and JSON through setTabMode before attach.
 * onCreateView falls back to the saved Bundle when nothing was handed in, marks the tab as loaded
 * in the session, then loadTab builds the list. onSaveInstanceState writes the position and the
 * JSON text so a recreated page can rebuild the same list.
 */
package co.tordator.tvcsales.views.pager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.views.listviewAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class pagerJobsFragment extends Fragment {
    /**
     * Call before the fragment is attached. onCreateView reads the activity, position and JSON
     * stored here, and casts the activity to super_activity. A page the system recreates gets no
     * call here: it takes its host activity, and the position and JSON it saved.
     */
    public void setTabMode(Activity activityObj, int pos, JSONObject finalslideres) {
        this.finalslideres = finalslideres;
        this.activityObj = activityObj;
        position = pos;
    }

    String tabMode = "";
    int position = 0;
    private Activity activityObj;
    private JSONObject finalslideres;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page view is a bare ListView made in code with no layout inflated, and loadTab casts
        // it back to ListView.
        View view = new ListView(inflater.getContext());
        // A null activity means setTabMode never ran on this instance, so this branch needs
        // savedInstanceState to be non-null; getInt on a null Bundle would throw.
        if (activityObj == null) {
            activityObj = getActivity();
            position = savedInstanceState.getInt("position");
            finalslideres = imlb.jsonStrToObj(activityObj, savedInstanceState.getString("finalslideres"));
        }

        // The host must be a super_activity or this cast throws; it records the key viewHref +
        // "_VP_" + position as loaded.
        viewPagerAdapter.setTabHadLoaded((super_activity) activityObj, position);
        loadTab(activityObj, view);
        return view;
    }//onCreateView

    private void loadTab(Activity activityObj, View view) {
        ListView slidelist = (ListView) view;
        try {

            JSONObject slideres = this.finalslideres;
            // Each of the five keys must hold an array or getJSONArray throws, the catch below
            // runs, and the list gets no adapter.
            String lbLabelArr[] = imlb.jsonToStrArr(activityObj, slideres.getJSONArray("label"));
            String lbIconArr[] = imlb.jsonToStrArr(activityObj, slideres.getJSONArray("image"));
            String lbdescArr[] = imlb.jsonToStrArr(activityObj, slideres.getJSONArray("desc"));
            String lbhrefArr[] = imlb.jsonToStrArr(activityObj, slideres.getJSONArray("href"));
            String lbhrefparam[] = imlb.jsonToStrArr(activityObj, slideres.getJSONArray("param"));

            // Only a MaxPages above 1 is kept, so 1 or a missing key stores "0" and 5 stores "5"
            // in session user data, where other code can read it.
            int MaxPages = 0;
            if (slideres.has("MaxPages") && slideres.getInt("MaxPages") > 1)
                MaxPages = slideres.getInt("MaxPages");
            session.singleton(activityObj).set_userdata("MaxPages", String.valueOf(MaxPages));

            // The adapter takes the arrays in the order label, desc, icon, href, param, which is
            // not the order they were read in above.
            listviewAdapter items = new listviewAdapter("slide", activityObj, lbLabelArr, lbdescArr, lbIconArr, lbhrefArr, lbhrefparam, null, slidelist, false);
            slidelist.setAdapter(items);
        } catch (JSONException e) {
            imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
        // The JSON goes out as text and comes back through imlb.jsonStrToObj; a null object is
        // written as the string "null".
        outState.putString("finalslideres", String.valueOf(finalslideres));
        setUserVisibleHint(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


} // end class pagerJobsFragment extends Fragment
