/*
 * Feeds a pager with pages built from one JSON response. Its pcArr object gives the titles and the
 * page count through its "label" array, and through its "href" array the key of each page's data
 * inside pcData. getItem builds a pagerJobsFragment for a position, and instantiateItem and
 * destroyItem keep a map of the fragments now alive. The static helpers track which tabs have
 * loaded as session user data keyed by the activity's viewHref, "_VP_" and the position; the
 * fragment sets the key in onCreateView and destroyItem clears it.
 */
package co.tordator.tvcsales.views.pager;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.imlb;

import org.json.JSONException;
import org.json.JSONObject;

public class viewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds the live fragments by position; entries are added in instantiateItem and dropped in
     * destroyItem or deletePage.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    private String[] titleArr = new String[]{};
    public int totalPages = 0;
    public int loadPageNumber = 0;
    Activity activity = null;
    private JSONObject finalres = null;
    private JSONObject pcArr = new JSONObject();

    public viewPagerAdapter(FragmentManager fm, JSONObject res, Activity activityOb) {
        super(fm);
        this.finalres = res;
        this.activity = activityOb;
        try {
            // If res has no pcArr, pcArr stays an empty object, so getCount returns 0 and every
            // title is empty.
            this.pcArr = finalres.getJSONObject("pcArr");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pageTitle = "";
        try {
            // The labels are parsed again on each call; getCount uses the same array, so every
            // position the pager asks for lies within it.
            titleArr = imlb.jsonToStrArr(activity, pcArr.getJSONArray("label"));
            if (titleArr.length > 0) pageTitle = titleArr[position];
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pageTitle;
    } //public CharSequence getPageTitle(int position)


    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // The empty tabMode is passed on but not read by tabPosToFragment.
        return tabPosToFragment(position, "", finalres, activity);
    }

    //register the fragment object
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either returns a fragment restored from saved state or calls getItem;
        // registering after it covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    //unregister the fragment object
    public void deletePage(int index) {
        // Only the map entry goes; the count still comes from the label array, so the number of
        // pages does not change.
        registeredFragments.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int totalFrag = 0;
        try {
            titleArr = imlb.jsonToStrArr(activity, pcArr.getJSONArray("label"));
            // The count equals the label array length, and is 0 when the array is empty or pcArr
            // has no "label".
            if (titleArr.length > 0) totalFrag = titleArr.length;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return totalFrag;
    } // end getCount

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        log.singleton().debug(" destroyItem  " + position);
        // The tab key is cleared through super_activity.singleton(), not through the activity held
        // by this adapter.
        setTabUnLoaded(super_activity.singleton(), position);
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    } //end destroyItem


    /**
     * Static so it can build a page from the response alone, without an adapter instance.
     */
    public static Fragment tabPosToFragment(int position, String tabMode, JSONObject finalres, Activity activityOb) {
        JSONObject slideres = new JSONObject();
        try {
            JSONObject json = finalres.getJSONObject("pcData");
            String hrefArr[] = imlb.jsonToStrArr(activityOb, finalres.getJSONObject("pcArr").getJSONArray("href"));
            // The href at this position is the key of this page's data in pcData. On any JSON
            // error slideres stays empty, and the fragment still gets built with it.
            slideres = json.getJSONObject(hrefArr[position]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        pagerJobsFragment frgObj = new pagerJobsFragment();
        frgObj.setTabMode(activityOb, position, slideres);
        return frgObj;
    }

    /**
     * Gives the position as text, so 3 becomes "3"; tabMode is ignored.
     */
    public static String tabPosToTabMode(int position, String tabMode) {
        return position + "";

    }

    public static void setTabHadLoaded(super_activity activityOb, int position) {
        // With viewHref "jobs" and position 2 the key is "jobs_VP_2" and its value "1".
        session.singleton(activityOb).set_userdata(activityOb.viewHref + "_VP_" + position, "1");
    }

    public static void setTabUnLoaded(super_activity activityOb, int position) {
        session.singleton(activityOb).unset_userdata(activityOb.viewHref + "_VP_" + position);
    }

    public static void unLoadAllTabs(super_activity activityOb) {
        // The pattern puts % where the position goes in the per-tab key, matching every tab of
        // this activity at once.
        session.singleton(activityOb).unset_userdataWildCard(activityOb.viewHref + "_VP_%");
    }

    public static boolean isTabHadLoaded(super_activity currentActivity, int position) {
        // Only the stored value "1" counts as loaded; the equals call needs userdata to return a
        // non-null string.
        return session.singleton(currentActivity).userdata(currentActivity.viewHref + "_VP_" + position).equals("1");
    }

} //end class viewPagerAdapter extends FragmentStatePagerAdapter{
