/*
 * Backs the app's list screens with a cursor adapter that reads rows from a local table and
 * fetches further pages over REST as the user scrolls. initCommon turns parallel string arrays
 * into a cursor with fillCursorTable and builds the adapter. initCommonBase then picks the row
 * layout for the list type and sets up the loading footer and paging fields. When bindView reaches
 * the last row it calls loadMoreItems, which sends a GET request, appends the returned rows, swaps
 * in the new cursor, and hides or removes the footer. Row click handlers rewrite a row's param
 * string in the table, tell the server, and reload through swapCursorAndReload.
 */
package co.tordator.tvcsales.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import co.tordator.lib.helpers.imlb;
import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.lib.views.pageEffect.RippleView;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.bid_activity;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.activities.list_item_detail_activity;
import co.tordator.tvcsales.helpers.imui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses fields from the library adapter (context, mContext, rowType, rowType_prefix, listview_id,
 * currentPage, maxPages, the more* strings, the is_* flags and the listener slots); each listener
 * slot is set in bindView before super.bindView runs for the same row.
 */
public class listviewCursorAdapter extends co.tordator.lib.views.listviewCursorAdapter {

    /**
     * Set by bindView when it starts a page fetch and cleared by both the response and error
     * listeners; while it is true, bindView starts no second fetch.
     */
    public boolean is_loadMoreItems_in_progress = false;

    /**
     * Hands type, activity and cursor unchanged to the library adapter.
     */
    public listviewCursorAdapter(String type, Activity ctx, Cursor cursor) {
        super(type, ctx, cursor);
    }

    /**
     * Entry point for building a list: list.length is the row count given to fillCursorTable, and
     * list alone decides the no-records case in initCommonBase, so desc, images, href and params
     * follow list index by index.
     */
    public static listviewCursorAdapter initCommon(String type,
                                                   final Activity activityObj,
                                                   String[] list,
                                                   String[] desc,
                                                   String[] images,
                                                   String[] href,
                                                   String[] params,
                                                   String is_records,
                                                   String rowType_prefix,
                                                   String moreC,
                                                   String moreH,
                                                   String moreP,
                                                   int listview_id, int maxPages, boolean is_local_cursor) {

        // An empty prefix falls back to the type, so type "item_list" with prefix "" uses
        // "item_list" as the table prefix for fillCursorTable, getCursor and getRow.
        rowType_prefix = (imlb.isStrEmptyStrict(rowType_prefix)) ? type : rowType_prefix;

        listviewCursorAdapter listviewCursorAdapterObj;
        boolean is_no_records_local_cursor = false;
        // The first fill passes true, while loadMoreItems passes false and the adapter's current
        // getCount() when it appends a later page.
        Cursor cursor_obj = fillCursorTable(activityObj,
                list,
                desc,
                images,
                href,
                params,
                true, rowType_prefix, list.length, is_local_cursor);

        // Only a local cursor can raise this flag; a null cursor counts the same as an empty one,
        // and initCommonBase uses the flag to show the no_records_local_cursor view.
        if (is_local_cursor) {
            if (cursor_obj == null || cursor_obj.getCount() <= 0) {
                is_no_records_local_cursor = true;
            }
        }
        listviewCursorAdapterObj = new listviewCursorAdapter(type, activityObj, cursor_obj);
        return initCommonBase(type, activityObj, listviewCursorAdapterObj,
                list,
                is_records,
                rowType_prefix,
                moreC,
                moreH,
                moreP,
                listview_id,
                maxPages,
                is_local_cursor, is_no_records_local_cursor);
    }

    /**
     * Finishes setup for an adapter built by initCommon: it stores the prefix and cursor mode,
     * picks defaultView from typeSelector, and sets the paging state the server reply asked for
     * through is_records.
     */
    public static listviewCursorAdapter initCommonBase(String typeSelector,
                                                       final Activity activityObj,
                                                       listviewCursorAdapter listviewCursorAdapterObj,
                                                       String[] list,
                                                       String is_records,
                                                       String rowType_prefix,
                                                       String moreC,
                                                       String moreH,
                                                       String moreP,
                                                       int listview_id,
                                                       int maxPages, boolean is_local_cursor,
                                                       boolean is_no_records_local_cursor) {


        listviewCursorAdapterObj.rowType_prefix = rowType_prefix;
        listviewCursorAdapterObj.is_local_cursor = is_local_cursor;
        // The order of these checks matters: "item_list_global_inv" contains "item_list_global",
        // so it gets home_middle and never reaches the exact "item_list" case. A type that matches
        // none of them keeps the library's default defaultView, and only "item_list" shows
        // load-more in the footer.
        if (typeSelector.equals("bidder_dashboard")) {
            listviewCursorAdapterObj.defaultView = R.layout.lib_dashboard_sales_title;
            listviewCursorAdapterObj.is_load_more_itemsView_in_footer = false;
        } else if (typeSelector.contains("item_list_global")) {
            listviewCursorAdapterObj.defaultView = R.layout.home_middle;
            listviewCursorAdapterObj.is_load_more_itemsView_in_footer = false;
        } else if (typeSelector.contains("chat_")) {
            listviewCursorAdapterObj.defaultView = R.layout.lib_chat_listitem_incoming;
            listviewCursorAdapterObj.is_load_more_itemsView_in_footer = false;
        } else if (typeSelector.equals("item_list")) {
            listviewCursorAdapterObj.defaultView = R.layout.lib_sales_list_bidder;
            listviewCursorAdapterObj.is_load_more_itemsView_in_footer = true;
        }


        // An empty first page means no paging. A remote list sets is_no_records, so bindView
        // leaves everything to super.bindView. A local list with an empty cursor shows the
        // no-records view instead, and a local list whose cursor has rows changes nothing.
        if (list.length == 0) {
            //the first request yeilded no records
            if (is_local_cursor == false) {
                listviewCursorAdapterObj.is_no_records = true;
            } else if (is_no_records_local_cursor) {
                imui.singleton().showEleByObj(activityObj, activityObj.findViewById(R.id.no_records_local_cursor));
            }
        } else if (is_records.equals("1")) {
            if (listviewCursorAdapterObj.is_sticky_header == false) {
                ListView ListViewobj = (ListView) activityObj.findViewById(listview_id);
                if (ListViewobj != null) {
                    // Any earlier loading row is removed before a new one is added, so running
                    // setup again on the same ListView does not pile up footers.
                    if (ListViewobj.getFooterViewsCount() >= 0) {
                        RelativeLayout parentContainerForFooter = (RelativeLayout) activityObj.findViewById(R.id.loading_more_items_row);
                        if (parentContainerForFooter != null) {
                            ListViewobj.removeFooterView(parentContainerForFooter);
                        }
                    }
                    LayoutInflater inflater_for_footer = (LayoutInflater) activityObj.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View loadingMoreItemsLayout_newObj = inflater_for_footer.inflate(R.layout.lib_loading_more_items_row, null);
                    // The footer is added and then hidden at once; loadMoreItems hides it again
                    // after each page that brings rows.
                    ListViewobj.addFooterView(loadingMoreItemsLayout_newObj);
                    int[] view_to_hide_ids = {R.id.loading_more_items_row};
                    imui.singleton().hideElementsInView(ListViewobj, view_to_hide_ids);
                }
            }
            // Paging state read by loadMoreItems: the request path is moreC + "/" + moreH, moreP
            // holds the params, and maxPages caps how many requests are made.
            listviewCursorAdapterObj.is_more_records = true;
            listviewCursorAdapterObj.maxPages = maxPages;
            listviewCursorAdapterObj.moreC = moreC;
            listviewCursorAdapterObj.moreH = moreH;
            listviewCursorAdapterObj.moreP = moreP;
        }
        // Kept so that loadMoreItems and later calls can find the ListView and its footer again.
        listviewCursorAdapterObj.listview_id = listview_id;
        return listviewCursorAdapterObj;
    }


    /**
     * Requests the next page, or ends paging once currentPage passes maxPages. For example, with
     * maxPages 3 and currentPage 3, the check passes, currentPage becomes 4 and a request goes
     * out; the next call sees 4 > 3, removes the footer and stops.
     */
    public void loadMoreItems(final Activity activityObj) {
        Response.Listener<String> res = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The flag is cleared before the reply is parsed, so a bad or failed reply still
                // lets a later bind try again.
                is_loadMoreItems_in_progress = false;
                JSONObject resObj = co.tordator.tvcsales.helpers.imlb.jsonStrToObj(activityObj, response);
                try {
                    // A reply that isInitialResObjOk rejects shows the generic rest_res_err label,
                    // and no rows are added.
                    if (imui.singleton().isInitialResObjOk(activityObj, resObj) == false) {
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                    } else {
                        if (resObj.getString("type").equals("success")) {
                            // These start empty so that a success reply without a "response" key
                            // takes the no-records path below.
                            String[] prTitle = {};
                            String[] prDesc = {};
                            String[] prImage = {};
                            String[] prHref = {};
                            String[] prParam = {};


                            if (resObj.has("response")) {
                                // If response.pr or any of its five arrays is missing,
                                // getJSONObject or getJSONArray throws JSONException, and the
                                // catch below handles it, so a page is either taken whole or not
                                // at all.
                                JSONObject response_returned_result_obj = resObj.getJSONObject("response");
                                // The keys label, desc, image, href and param are passed in that
                                // order as fillCursorTable's list, desc, images, href and params.
                                JSONObject pr_returned_result_obj = response_returned_result_obj.getJSONObject("pr");
                                prTitle = co.tordator.tvcsales.helpers.imlb.jsonToStrArr(activityObj, pr_returned_result_obj.getJSONArray("label"));
                                prDesc = co.tordator.tvcsales.helpers.imlb.jsonToStrArr(activityObj, pr_returned_result_obj.getJSONArray("desc"));
                                prImage = co.tordator.tvcsales.helpers.imlb.jsonToStrArr(activityObj, pr_returned_result_obj.getJSONArray("image"));
                                prHref = co.tordator.tvcsales.helpers.imlb.jsonToStrArr(activityObj, pr_returned_result_obj.getJSONArray("href"));
                                prParam = co.tordator.tvcsales.helpers.imlb.jsonToStrArr(activityObj, pr_returned_result_obj.getJSONArray("param"));
                            }

                            // Sticky-header lists never look up the ListView, so the footer steps
                            // below are skipped for them.
                            ListView job_list_view_obj = null;
                            if (is_sticky_header == false)
                                job_list_view_obj = (ListView) context.findViewById(listview_id);

                            // prTitle alone decides whether the page had rows; the other arrays
                            // are only passed on with it.
                            if (prTitle.length > 0) {
                                //fill job table with the records just found
                                Cursor cursor_obj = fillCursorTable(activityObj, prTitle, prDesc, prImage, prHref, prParam, false, rowType_prefix, getCount(),is_local_cursor);
                                // Puts the cursor returned by fillCursorTable in place of the
                                // current one, so the appended rows become visible.
                                swapCursor(cursor_obj);
                                if (job_list_view_obj != null) {
                                    int[] view_to_hide_ids = {R.id.loading_more_items_row};
                                    co.tordator.lib.helpers.imui.singleton().hideElementsInView(job_list_view_obj, view_to_hide_ids);
                                }
                                // Redraws the list; because is_more_records stays true, binding
                                // the new last row can start the next fetch.
                                listviewCursorAdapter.this.notifyDataSetChanged();
                            } else {
                                //no records remove the footer row
                                if (job_list_view_obj != null && job_list_view_obj.getFooterViewsCount() >= 0) {
                                    RelativeLayout parentContainerForFooter = (RelativeLayout) activityObj.findViewById(R.id.loading_more_items_row);
                                    if (parentContainerForFooter != null) {
                                        job_list_view_obj.removeFooterView(parentContainerForFooter);
                                    }
                                }
                                listviewCursorAdapter.this.is_more_records = false;
                                listviewCursorAdapter.this.notifyDataSetChanged();
                            }

                        } else {
                            // A failure reply opens a dialog with its "msg", unless is401 returns
                            // true for it.
                            if (imui.singleton().is401(activityObj, resObj) == false) {
                                imui.singleton().dialogMsg(activityObj, "Error!", resObj.getString("msg"), "Ok");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are reported through errorMsg with the exception's stack and
                    // message.
                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                }
            }
        };
        // Network or server errors clear the in-progress flag and report the error; currentPage
        // has already gone up for this attempt.
        Response.ErrorListener err = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log.singleton().debug(" VolleyError ");
                is_loadMoreItems_in_progress = false;
                imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
            }
        };
        // currentPage is not passed in the request here; it only limits how many requests are made
        // against maxPages.
        if (currentPage <= maxPages) {
            currentPage++;
            // For example, moreC "products" and moreH "list" give the path "products/list", sent
            // as GET with moreP as its params.
            imui.singleton().restToCall(activityObj, this.moreC + "/" + this.moreH, null, res, err, "", this.moreP, Request.Method.GET);
        } else {
            // Once the page limit is passed, the footer is removed the same way as for an empty
            // page, and paging is switched off.
            if (is_sticky_header == false) {
                ListView job_list_view_obj = (ListView) context.findViewById(listview_id);
                if (job_list_view_obj.getFooterViewsCount() >= 0) {
                    RelativeLayout parentContainerForFooter = (RelativeLayout) activityObj.findViewById(R.id.loading_more_items_row);
                    if (parentContainerForFooter != null) {
                        job_list_view_obj.removeFooterView(parentContainerForFooter);
                    }
                }
            }
            is_more_records = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Reads the table again for rowType_prefix and installs the new cursor with changeCursor,
     * which closes the old one. The click handlers call it after rewriting a row so that the list
     * shows the stored state.
     */
    public void swapCursorAndReload() {
        changeCursor(getCursor(context, rowType_prefix));
        notifyDataSetChanged();
    }

    @Override
    public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
        // Ignores the ctx it is given and inflates with the adapter's own activity.
        return super.newView(context, cursor, parent);
    }

    @Override
    public void bindView(View view, Context c, Cursor cursor) {

        // Scroll-driven paging: with 20 rows, binding position 19 gives 19 + 1 == 20 and starts a
        // fetch. The flag is set before the call, so binds that follow start no second fetch.
        if (is_more_records == true && is_loadMoreItems_in_progress == false) {
            // last row reached: fetch the next page
            if ((cursor.getPosition() + 1) == cursor.getCount()) {
                is_loadMoreItems_in_progress = true;
                loadMoreItems(context);
            }
        }

        // When there are no records, only the base binding runs and no listeners are set up.
        if (is_no_records) {
            super.bindView(view, c, cursor);
        } else {
            final Activity ctx = this.context;
            // rowType chooses which listener fields are set. Each listener reads its row's values,
            // from final locals or from the view's tag, so the fields that super.bindView uses
            // below match the row being bound.
            if (rowType.equals("jobFeed") || rowType.equals("recommendation_list") || rowType.equals("viewed_list") ||
                    rowType.equals("bookmarked_list") || rowType.equals("applied_list")) {
                String feed_id = cursor.getString(2);
                // Opens job_detail with the ripple view's tag as the id once the ripple animation
                // ends.
                jobClickLayoutListner = new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleViewObj) {
                        Log.d("Sample", "Ripple completed");
                        super_activity.singleton().selectListItem(ctx, "job_detail", rippleViewObj.getTag().toString());
                    }
                };
                bookmarkLayoutListner = new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleViewObj) {
                        Log.d("Sample", "Ripple completed");
                    }
                };
            } else if (rowType.equals("home_sticky")) {

                // Columns 4 and 5 hold this row's href and param; they are captured here so that
                // the listeners made for this bind act on this row only.
                final String href = cursor.getString(4);
                final String param = cursor.getString(5);
                cartListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cid = co.tordator.tvcsales.helpers.imlb.fetchSubStr(param, "pid=", "&");
                        // Builds the selection string "product_id=<href>&pid=<cid>", with cid
                        // being the pid value taken from param.
                        super_activity.singleton().selectListItem((Activity) mContext, "item_detail", "product_id=" + href + "&pid=" + cid);
                    }
                };
                wishListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            // The tag must match "HH:mm aa MM-dd-yyyy", else the tap does nothing.
                            // The parsed time is sent in epoch milliseconds to the calendar
                            // provider's "time" path, which opens the calendar app at that moment.
                            String meeting_time = v.getTag().toString();
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm aa MM-dd-yyyy");
                            Date date = null;
                            try {
                                date = sdf.parse(meeting_time);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                return;
                            }
                            // The calendar round trip gives the same epoch milliseconds as
                            // date.getTime().
                            Calendar cal = new GregorianCalendar();
                            cal.setTime(date);
                            long startTime = cal.getTime().getTime();
                            Uri.Builder uriBuilder = CalendarContract.CONTENT_URI.buildUpon();
                            uriBuilder.appendPath("time");
                            uriBuilder.appendPath(Long.toString(startTime));
                            final Intent intent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
                            context.startActivity(intent);
                        }
                    }
                };

                // Rows with is_chat_active=1 open chat with a string rebuilt from param's
                // order_id, customer_id_reciever, reciever_u_type and reciever_name values, in
                // that order. All other rows open "intrested" with the bare pid.
                clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (co.tordator.tvcsales.helpers.imlb.fetchSubStr(param, "is_chat_active=", "&").equals("1")) {
                            String single_id_str = "order_id=" + imlb.fetchSubStr(param, "order_id=", "&");
                            single_id_str += "&customer_id_reciever=" + imlb.fetchSubStr(param, "customer_id_reciever=", "&");
                            single_id_str += "&reciever_u_type=" + imlb.fetchSubStr(param, "reciever_u_type=", "&");
                            single_id_str += "&reciever_name=" + imlb.fetchSubStr(param, "reciever_name=", "&");
                            super_activity.singleton().selectListItem((Activity) mContext, "chat", single_id_str);
                        } else {
                            String pid = imlb.fetchSubStr(param, "pid=", "&");
                            super_activity.singleton().selectListItem((Activity) mContext, "intrested", pid);
                        }
                    }
                };

                // Like toggle: the view's tag is the row number. The row's param is read with
                // getRow, its like flag is flipped, the param is written back under "home_sticky",
                // the server is told, and the list is reloaded.
                clickListener1 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            String tmp_id = v.getTag().toString();

                            Cursor recPrRowCursor = getRow(mContext, rowType_prefix, co.tordator.tvcsales.helpers.imlb.strToIntSecure(mContext, tmp_id));
                            if (recPrRowCursor != null) {
                                if (recPrRowCursor.moveToFirst()) {
                                    String tmp_param = recPrRowCursor.getString(recPrRowCursor.getColumnIndex("param"));
                                    String product_pid = recPrRowCursor.getString(recPrRowCursor.getColumnIndex("href"));

                                    //update at the interface level
                                    if (co.tordator.tvcsales.helpers.imlb.fetchSubStr(tmp_param, "is_product_liked_icon=", "&").equals("0")) {
                                        ((ImageView) v).setSelected(true);
                                        // The replace matches only when the key is followed by
                                        // "&": "a=1&is_product_liked_icon=0&" becomes
                                        // "a=1&is_product_liked_icon=1&".
                                        tmp_param = tmp_param.replace("is_product_liked_icon=0&", "is_product_liked_icon=1&");

                                    } else {
                                        ((ImageView) v).setSelected(false);
                                        tmp_param = tmp_param.replace("is_product_liked_icon=1&", "is_product_liked_icon=0&");
                                    }
                                    //update table
                                    listviewCursorAdapter.updateRowAtNo(context, "param", co.tordator.tvcsales.helpers.imlb.strToInt(mContext, tmp_id), tmp_param, "home_sticky");

                                    //upd server
                                    imui.saveUpdProductLike((Activity) mContext, product_pid, null, (ImageView) v, false);
                                    swapCursorAndReload();
                                }
                                // The row cursor is closed whether or not moveToFirst found a row.
                                recPrRowCursor.close();
                            }
                        }
                    }
                };

                //swap cursor and reload on the fly
                clickListener2 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            String tmp_id = v.getTag().toString();
                            Cursor recPrRowCursor = getRow(mContext, rowType_prefix, co.tordator.tvcsales.helpers.imlb.strToIntSecure(mContext, tmp_id));
                            if (recPrRowCursor != null) {
                                if (recPrRowCursor.moveToFirst()) {
                                    String tmp_param = recPrRowCursor.getString(recPrRowCursor.getColumnIndex("param"));
                                    String product_pid = recPrRowCursor.getString(recPrRowCursor.getColumnIndex("href"));

                                    //update at interface level
                                    if (co.tordator.tvcsales.helpers.imlb.fetchSubStr(tmp_param, "is_product_archived_icon=", "&").equals("0")) {
                                        ((ImageView) v).setSelected(true);
                                        // Archive toggle with the same rule as the like toggle:
                                        // "is_product_archived_icon=0&" becomes
                                        // "is_product_archived_icon=1&", and the reverse; the row
                                        // is then saved under "home_sticky".
                                        tmp_param = tmp_param.replace("is_product_archived_icon=0&", "is_product_archived_icon=1&");
                                    } else {
                                        ((ImageView) v).setSelected(false);
                                        tmp_param = tmp_param.replace("is_product_archived_icon=1&", "is_product_archived_icon=0&");
                                    }
                                    //update table
                                    listviewCursorAdapter.updateRowAtNo(context, "param", co.tordator.tvcsales.helpers.imlb.strToInt(mContext, tmp_id), tmp_param, "home_sticky");
                                    //upd server
                                    imui.saveUpdProductArchive((Activity) mContext, product_pid, null, (ImageView) v, false);

                                    swapCursorAndReload();
                                }
                                recPrRowCursor.close();
                            }
                        }
                    }
                };
            } else if (rowType.equals("item_list")) {
                cartListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            String tmp_row_id = v.getTag().toString();
                            // The tag, the row's href, is passed as the product id to statusIconClick,
                            // and the list is reloaded so the new status shows.
                            imui.statusIconClick(context, (ImageView) v, tmp_row_id);
                            swapCursorAndReload();
                        }
                    }
                };
                // The tag holds a query-style string; its pid and product_id values are passed as
                // extras to list_item_detail_activity.
                clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            String tmp_id = v.getTag().toString();
                            Intent it = new Intent(context, list_item_detail_activity.class);
                            String pid = co.tordator.tvcsales.helpers.imlb.fetchSubStr(tmp_id, "pid=", "&");
                            String product_id = co.tordator.tvcsales.helpers.imlb.fetchSubStr(tmp_id, "product_id=", "&");
                            it.putExtra("pid", pid);
                            it.putExtra("product_id", product_id);
                            context.startActivity(it);
                        }
                    }
                };
                wishListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            // The tag is turned into a row number once, and the same number is
                            // used for both getRow and updateRowAtNo.
                            int tmp_id = co.tordator.tvcsales.helpers.imlb.strToIntSecure(mContext, v.getTag().toString());
                            Cursor recPrRowCursor = getRow(mContext, rowType_prefix, tmp_id);
                            if (recPrRowCursor != null) {
                                if (recPrRowCursor.moveToFirst()) {

                                    String tmp_param = recPrRowCursor.getString(recPrRowCursor.getColumnIndex("param"));
                                    String product_pid = recPrRowCursor.getString(recPrRowCursor.getColumnIndex("href"));

                                    //update at the interface level
                                    if (co.tordator.tvcsales.helpers.imlb.fetchSubStr(tmp_param, "is_product_liked_icon=", "&").equals("0")) {
                                        ((ImageView) v).setSelected(true);
                                        tmp_param = tmp_param.replace("is_product_liked_icon=0&", "is_product_liked_icon=1&");
                                    } else {
                                        ((ImageView) v).setSelected(false);
                                        tmp_param = tmp_param.replace("is_product_liked_icon=1&", "is_product_liked_icon=0&");
                                    }
                                    //update table
                                    listviewCursorAdapter.updateRowAtNo(context, "param", tmp_id, tmp_param, "item_list");

                                    //upd server
                                    imui.saveUpdProductLike(context, product_pid, null, (ImageView) v, false);
                                    swapCursorAndReload();
                                }
                                recPrRowCursor.close();
                            }
                        }
                    }
                };
                // Archive toggle for item_list rows: it flips is_product_archived_icon in the
                // stored param, saves the row and reloads. Unlike the home_sticky handler, it
                // passes true as the last argument of saveUpdProductArchive.
                archiveListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            int tmp_id = co.tordator.tvcsales.helpers.imlb.strToIntSecure(mContext, v.getTag().toString());
                            Cursor recPrRowCursor = getRow(mContext, rowType_prefix, tmp_id);
                            if (recPrRowCursor != null) {
                                if (recPrRowCursor.moveToFirst()) {

                                    String tmp_param = recPrRowCursor.getString(recPrRowCursor.getColumnIndex("param"));
                                    String product_pid = recPrRowCursor.getString(recPrRowCursor.getColumnIndex("href"));

                                    //update at interface level
                                    if (co.tordator.tvcsales.helpers.imlb.fetchSubStr(tmp_param, "is_product_archived_icon=", "&").equals("0")) {
                                        ((ImageView) v).setSelected(true);
                                        tmp_param = tmp_param.replace("is_product_archived_icon=0&", "is_product_archived_icon=1&");
                                    } else {
                                        ((ImageView) v).setSelected(false);
                                        tmp_param = tmp_param.replace("is_product_archived_icon=1&", "is_product_archived_icon=0&");
                                    }
                                    //update table
                                    listviewCursorAdapter.updateRowAtNo(context, "param", tmp_id, tmp_param, "item_list");

                                    //upd server
                                    imui.saveUpdProductArchive(context, product_pid, null, (ImageView) v, true);
                                    swapCursorAndReload();
                                }
                                recPrRowCursor.close();
                            }
                        }
                    }
                };
            } else if (rowType.contains("item_list_global")) {


                // Columns 4 and 5 give this row's href, which is used as the product id, and its
                // param, captured for the listeners below.
                final String href = cursor.getString(4);
                final String param = cursor.getString(5);

                // Bidders open bid_activity for the row's product, and other users get the bid
                // dialog; archiveListner below does the same.
                wishListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (session.singleton(context).isBidder()) {
                            final Intent it = new Intent(context, bid_activity.class);
                            it.putExtra("product_id", href);
                            context.startActivity(it);
                        } else {
                            imui.loadBidDialog(context, href);
                        }
                    }
                };
                archiveListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (session.singleton(context).isBidder()) {
                            final Intent it = new Intent(context, bid_activity.class);
                            it.putExtra("product_id", href);
                            context.startActivity(it);
                        } else {
                            imui.loadBidDialog(context, href);
                        }
                    }
                };
                cartListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A home row whose order has an active chat opens that chat; its param
                        // holds the order_id and receiver keys chat_activity reads.
                        if (rowType.equals("item_list_global_inv") && co.tordator.tvcsales.helpers.imlb.fetchSubStr(param, "is_chat_active=", "&").equals("1")) {
                            super_activity.singleton().selectListItem((Activity) mContext, "chat", param);
                            return;
                        }
                        // Every other row, including item_list_global_inv rows without an active
                        // chat, opens the detail screen with the pid from param and href as
                        // product_id.
                        final Intent it = new Intent(context, list_item_detail_activity.class);
                        String cid = co.tordator.tvcsales.helpers.imlb.fetchSubStr(param, "pid=", "&");
                        it.putExtra("pid", cid);
                        it.putExtra("product_id", href);
                        context.startActivity(it);
                    }
                };

            }

            // Runs after the listeners are set, so the base binding sees this row's handlers. Row
            // types that match none of the branches leave the listener fields as they were before
            // this call.
            super.bindView(view, c, cursor);
        }
    }
}
