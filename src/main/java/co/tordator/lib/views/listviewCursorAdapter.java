/*
 * Feeds a ListView from rows of the cur_ada SQLite table, grouped by a mode string. Static helpers
 * write parallel string arrays into that table and return a cursor over one mode, and instance
 * methods read or update single rows by mode and id. newView picks a row layout from rowType,
 * is_no_records and cursor values, and bindView fills it from columns 0 to 6, reading most fields
 * out of the param column with imlb.fetchSubStr. When is_more_records is set, the last row becomes
 * a loading indicator: either a footer row in the list, or the row itself, marked by a view tag so
 * a recycled view can be restored later.
 */
package co.tordator.lib.views;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.tordator.lib.R;
import co.tordator.lib.helpers.imlb;
import co.tordator.lib.helpers.imui;
import co.tordator.lib.libraries.db.sqLiteHelper;
import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;
import co.tordator.lib.views.pageEffect.RippleView;

import com.android.volley.toolbox.NetworkImageView;

import java.text.NumberFormat;

/**
 * The public fields are set by the owner between construction and the first bind. Only some of
 * them (rowType, defaultView, the flags, listview_id and the listeners) are read here.
 */
public class listviewCursorAdapter extends CursorAdapter {
    public String groupcount;
    public Activity context = null;
    public String rowType = null;
    public String href = "";
    public String hrefParams = "";
    /**
     * Layout resource inflated for ordinary rows and for cart header rows.
     */
    public int defaultView = 0;
    public View.OnClickListener cartListner = null;
    public View.OnClickListener wishListner = null;
    public View.OnClickListener archiveListner = null;
    public View.OnClickListener clickListener = null;
    public View.OnClickListener clickListener1 = null;
    public View.OnClickListener clickListener2 = null;
    public RippleView.OnRippleCompleteListener jobClickLayoutListner = null;
    public RippleView.OnRippleCompleteListener bookmarkLayoutListner = null;
    public RippleView.OnRippleCompleteListener shareJobLayoutListner = null;
    public AdapterView.OnItemSelectedListener onItemSelectedListenerObj = null;
    /**
     * When true, newView inflates an empty-list layout and bindView fills nothing.
     */
    public boolean is_no_records = false;
    public boolean is_more_records = false;
    public String rowType_prefix = null;
    public String moreC = null;
    public String moreH = null;
    public String moreP = null;
    public int maxPages = 0;
    public int currentPage = 0;
    public int perPage = 0;
    public int listview_id = 0;
    /**
     * Selects where the loading indicator goes: true shows a row inside the ListView named by
     * listview_id, and false turns the last list row itself into the loading row.
     */
    public boolean is_load_more_itemsView_in_footer = false;
    public boolean is_local_cursor = false;
    public String u_type = "";
    public boolean is_sticky_header = false;
    /**
     * Static, so all adapters share one inflater and each new adapter replaces it with one from
     * its own activity.
     */
    private static LayoutInflater inflater = null;

    /**
     * rtype must not be null, because getView, newView and bindView all call rowType.equals or
     * contains. The user type is read from the session once, here.
     */
    public listviewCursorAdapter(String rtype, Activity c, Cursor cur) {
        super(c, cur, 0);
        context = c;
        rowType = rtype;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        u_type = session.singleton(context).userdata("u_type");
    }

    /**
     * Unless localCursor is set, writes one row per label with ids counting up from
     * total_no_of_records, and then returns every row of mode pref. For example, with total 20,
     * isnew false and three labels, the ids are 20, 21 and 22. With isnew the old rows of pref are
     * deleted first and ids start at 0. desc, image, href and hrefparam must be at least as long
     * as label, since each is read at index i.
     */
    public static Cursor fillCursorTable(Activity context, String[] label,
                                         String[] desc, String[] image, String[] href, String[] hrefparam,
                                         boolean isnew, String pref, int total_no_of_records,
                                         boolean localCursor) {
        int code = total_no_of_records;
        if (!localCursor) {
            if (isnew) {
                deleteListData(context, pref);
                // An empty new list still gets one row, so the cursor is not empty. For jobFeed
                // that row carries the "could not find job" text as its label, and for other modes
                // the label is blank.
                if (label.length == 0) {
                    if (pref.equals("jobFeed")) {
                        label = new String[]{context.getResources().getString(R.string.SORRY_COULDNOT_FIND_JOB)};
                    } else {
                        label = new String[]{""};
                    }
                    desc = new String[]{""};
                    image = new String[]{""};
                    href = new String[]{""};
                    hrefparam = new String[]{""};
                }
                code = 0;
            }
            sqLiteHelper.singleton(context).startTransaction();
            // One array is reused for every row and re-bound on each insert. Only the id is
            // written into the SQL text, as a number.
            String[] params = new String[6];
            for (int i = 0; i < label.length; i++) {
                params[0] = label[i];
                params[1] = desc[i];
                params[2] = image[i];
                params[3] = href[i];
                params[4] = hrefparam[i];
                params[5] = pref;
                sqLiteHelper
                        .singleton(context)
                        .query("INSERT INTO cur_ada( label , desc, image, href, param , mode , id) VALUES (?,?, ?, ?, ?, ? , "
                                + code + ")", params);
                code++;
            }
            // All inserts run in one transaction opened before the loop.
            sqLiteHelper.singleton(context).commitTransaction();
        }
        Cursor c = null;
        if (!localCursor) {
            // Returns the rows written by earlier calls with the same pref as well as the ones
            // just added.
            c = sqLiteHelper.singleton(context).executeQuery("SELECT * FROM cur_ada WHERE mode =  '" + pref + "' ", null);
        } else {
            c = sqLiteHelper.singleton(context).executeQuery("SELECT * FROM cur_ada WHERE mode =  '" + pref + "' ", null);
        }
        return c;
    }

    /**
     * Reads a mode without writing anything, using the same query as fillCursorTable.
     */
    public Cursor getCursor(Activity context, String pref) {
        return sqLiteHelper.singleton(context).executeQuery("SELECT * FROM cur_ada WHERE mode='" + pref + "' ", null);
    }

    /**
     * index is matched against the id column. For a list built with isnew, id equals the row's
     * 0-based position, so getRow(ctx, pref, 2) returns the third row.
     */
    public Cursor getRow(Context context, String pref, int index) {
        return sqLiteHelper
                .singleton(context)
                .getRow("SELECT * FROM cur_ada WHERE mode=? AND id=?",
                        new String[]{pref, index + ""});
    }

    /**
     * Passes the UPDATE to checkIfRowExist and returns whatever cursor that call gives back.
     */
    public static Cursor updateCursorDescRowAt(Activity context, String pref,
                                               int index, String desc_val) {
        return sqLiteHelper
                .singleton(context)
                .checkIfRowExist(
                        "UPDATE cur_ada SET desc=? WHERE mode=? AND id=? ",
                        new String[]{desc_val, pref, index + ""});
    }

    /**
     * fieldName is written straight into the SQL text as a column name, so it must be a column of
     * cur_ada. The value, id and mode are bound as parameters.
     */
    public static void updateRowAtNo(Activity context, String fieldName,
                                     int index, String fieldVal, String pref) {
        sqLiteHelper
                .singleton(context)
                .query("UPDATE cur_ada SET " + fieldName + "=? WHERE id=? AND mode=?",
                        new String[]{fieldVal, index + "", pref});
    }

    /**
     * Unlike swapCursor, closes the cursor that was replaced.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        Cursor oldCursor = swapCursor(cursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    /**
     * Re-implements the support CursorAdapter logic but looks up "_id" with getColumnIndexOrThrow.
     * A cursor without that column throws IllegalArgumentException instead of being accepted.
     */
    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // Returning null for the same cursor stops changeCursor from closing the cursor that is
        // still in use.
        if (newCursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        if (oldCursor != null) {
            // Observers move from the old cursor to the new one, so only the current cursor
            // reports changes to this adapter.
            if (mChangeObserver != null) {
                oldCursor.unregisterContentObserver(mChangeObserver);
            }
            if (mDataSetObserver != null) {
                oldCursor.unregisterDataSetObserver(mDataSetObserver);
            }
        }
        mCursor = newCursor;
        if (newCursor != null) {
            if (mChangeObserver != null) {
                newCursor.registerContentObserver(mChangeObserver);
            }
            if (mDataSetObserver != null) {
                newCursor.registerDataSetObserver(mDataSetObserver);
            }
            mRowIDColumn = newCursor.getColumnIndexOrThrow("_id");
            mDataValid = true;
        } else {
            // A null cursor leaves the adapter without data. getView then throws until a valid
            // cursor is set.
            mRowIDColumn = -1;
            mDataValid = false;
            // notify the observers about the lack of a data set
            notifyDataSetInvalidated();
        }
        return oldCursor;
    }

    /**
     * Marker placed between dashes in a view's tag ("-LMI-") to flag a row that currently shows
     * the loading row.
     */
    private String loadMoreItemsStatTag() {
        return "LMI";
    }

    public static void deleteListData(Activity context, String pref) {
        sqLiteHelper.singleton(context).deleteTableDataListAll(pref);
    }

    /**
     * For cart, popup and chat_ rows a fresh view is inflated on every call and convertView is
     * ignored, so a row never reuses a view built with another of newView's layouts. Other types
     * go to the superclass, which reuses convertView and calls newView only when it is null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        log.singleton().debug("testModeeeee: lib get view called");
        View v = null;
        if (!mDataValid) {
            throw new IllegalStateException(
                    "this should only be called when the cursor is valid");
        }
        // Positions come from the ListView and must fall within the cursor's row count.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position "
                    + position);
        }
        if (rowType.equals("cart") || rowType.equals("popup") || rowType.contains("chat_")) {
            v = newView(mContext, mCursor, parent);
            bindView(v, mContext, mCursor);
        } else {
            v = super.getView(position, convertView, parent);
        }
        return v;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        log.singleton().debug("testModeeeee: lib new view called" + cursor.getCount());
        // retView starts as parent and is returned as is when no branch inflates a layout.
        ViewGroup retView = parent;
        if (!is_no_records) {
            if (rowType.equals("cart")) {
                // Column 5 is scanned for row_type. Only a value of "header" inflates defaultView.
                String header = imlb.fetchSubStr(cursor.getString(5), "row_type=", "&");
                if (header.equals("header")) {
                    retView = (ViewGroup) inflater.inflate(defaultView, parent, false);
                }
            } else if (rowType.contains("chat_")) {
                // Column 1 set to "1" selects the outgoing bubble and anything else selects the
                // incoming one. bindView tests the same column, so it finds the matching text
                // view.
                if (cursor.getString(1).equals("1")) {
                    retView = (ViewGroup) inflater.inflate(R.layout.lib_chat_listitem_outgoing, parent, false);
                } else {
                    retView = (ViewGroup) inflater.inflate(R.layout.lib_chat_listitem_incoming, parent, false);
                }
            } else {
                retView = (ViewGroup) inflater.inflate(defaultView, parent, false);
            }
        } else {
            // These two types use a layout whose text is not set here.
            if (rowType.equals("jobFeed") || rowType.equals("recommendation_list")) {
                retView = (ViewGroup) inflater.inflate(
                        R.layout.lib_no_records_list_row, parent, false);
            } else {
                retView = (ViewGroup) inflater.inflate(
                        R.layout.lib_no_tab_records_list_row, parent, false);
                TextView txt = (TextView) retView
                        .findViewById(R.id.listTitle);
                if (rowType.equals("item_list_global_inv")) {
                    String group_count = session.singleton(context).userdata("group_count");
                    // A group_count other than "0" leaves the layout's own title text unchanged.
                    if (group_count.equals("0")) {
                        txt.setText(context.getResources().getString(
                                R.string.inv_no_group));
                    }
                } else {
                    txt.setText("No records found");
                }

            }
        }
        return retView;
    }

    @Override
    public void bindView(View view, Context c, Cursor cursor) {
        log.singleton().debug("testModeeeee: lib bind view called" + cursor.getCount());
        // Applies only to the last row. For example, with 10 rows the row at position 9 gets the
        // loading treatment.
        if (is_more_records) {
            if (cursor.getPosition() + 1 == cursor.getCount()) {
                // The footer row is looked up on the activity by listview_id. Nothing is shown
                // when is_sticky_header is set or when that id matches no ListView.
                if (is_load_more_itemsView_in_footer) {
                    if (!is_sticky_header) {
                        ListView listViewObj = (ListView) context.findViewById(listview_id);
                        if (listViewObj != null) {
                            imui.singleton().showElementsInView(listViewObj
                                    , new int[]{R.id.loading_more_items_row});
                        }
                    }
                } else if (view.getTag() == null || !view.getTag().toString().contains("-" + loadMoreItemsStatTag() + "-")) {
                    // The row's children are hidden and a loading row is added, once: a view that
                    // shows one already keeps it. The tag lets a later bind of this recycled view
                    // undo it.
                    imui.singleton().hideAllChilds(context, (ViewGroup) view);
                    ((ViewGroup) view).addView(inflater.inflate(R.layout.lib_loading_more_items_row, null));
                    view.setTag("-" + loadMoreItemsStatTag() + "-");
                }
            }
        }
        if (!is_no_records) {
            // Ordinary rows: either no more pages are pending, or this is not the last row.
            if (!is_more_records || cursor.getPosition() + 1 != cursor.getCount()) {
                // In-row mode: a recycled view that was turned into the loading row has its
                // children shown again and its tag cleared. Any loading row it holds is then
                // hidden.
                if (!is_load_more_itemsView_in_footer) {
                    if (view.getTag() != null) {
                        String tag = view.getTag().toString();
                        if (tag.contains("-" + loadMoreItemsStatTag() + "-")) {
                            imui.singleton().showAllChilds(context, (ViewGroup) view);
                            RelativeLayout loading_more_itemsViewObj = (RelativeLayout) view.findViewById(R.id.loading_more_items_row);
                            imui.singleton().hideEleByObj(context, loading_more_itemsViewObj);
                            view.setTag(null);
                        }
                    }
                    RelativeLayout loading_more_itemsViewObj = (RelativeLayout) view.findViewById(R.id.loading_more_items_row);
                    imui.singleton().hideEleByObj(context, loading_more_itemsViewObj);
                }
                // Also clears a stale marker when footer mode is on, so a view once used as the
                // loading row shows its content again.
                if (view.getTag() != null) {
                    String tag = view.getTag().toString();
                    if (tag.contains("-" + loadMoreItemsStatTag() + "-")) {
                        imui.singleton().showAllChilds(context, (ViewGroup) view);
                        view.setTag(null);
                    }
                }
                // set values in ui
                String rowId = cursor.getString(0);
                // Columns are read by position (0 id, 1 label, 2 desc, 3 image, 4 href, 5 param, 6
                // mode), so the table's column order must match. Each rowType gives these columns
                // its own meaning.
                String rowLabel = cursor.getString(1);
                String rowImage = cursor.getString(3);
                String rowDesc = cursor.getString(2);
                String rowParam = cursor.getString(5);
                String rowHref = cursor.getString(4);

                String rowMode = cursor.getString(6);
                // Home rows use the desc column as the image source and take is_open from the
                // href.
                if (rowType.equals("home")) {
                    log.singleton().debug("home 1 : " + rowLabel + " 2 :" + rowImage + " 3 :" + rowDesc + " 4 :" + rowParam + " 5 :" + rowHref + " 6 :" + rowMode + " 7 :" + rowId);
                    TextView resturant_name = ((TextView) view
                            .findViewById(R.id.resturant_name));
                    Button res_status = ((Button) view
                            .findViewById(R.id.res_status));
                    NetworkImageView home_img = (NetworkImageView) view
                            .findViewById(R.id.home_img);
                    RelativeLayout home_relative = (RelativeLayout) view
                            .findViewById(R.id.home_relative);
                    home_relative.setOnClickListener(cartListner);
                    // The click listener gets the row's href (column 4) plus the title, in the same
                    // key=value form.
                    home_relative.setTag(rowHref + "&title=" + rowLabel);
                    imlb.loadImage(context, rowDesc, home_img);
                    resturant_name.setText(rowLabel);
                    // Any is_open value other than "1" shows the status button and dims the image
                    // to half opacity; an open one shows the image at full opacity.
                    if (imlb.fetchSubStr(rowHref, "&is_open=", "&").equals("1")) {
                        res_status.setVisibility(View.GONE);
                        home_img.setAlpha((float) 1);
                    } else {
                        res_status.setVisibility(View.VISIBLE);
                        home_img.setAlpha((float) 0.5);
                    }
                } else if (rowType.contains("item_list_global")) {
                    String v;

                    // A new holder is built on every bind and never stored on the view. It only
                    // groups this call's lookups.
                    ViewHolder holder = new ViewHolder();

                    String profile_img;

                    v = rowImage;
                    // The profile image comes from the img= value in column 3. If it is empty, the
                    // placeholder drawable is set instead.
                    profile_img = imlb.fetchSubStr(v, "img=", "&");

                    holder.row = (RelativeLayout) view.findViewById(R.id.relative_main_middle);
                    holder.rooms = (TextView) view.findViewById(R.id.txt_rooms);
                    holder.year = (TextView) view.findViewById(R.id.txt_year);
                    holder.group_name = (TextView) view.findViewById(R.id.txt_group_name);
                    holder.trustee_name = (TextView) view.findViewById(R.id.txt_trustee_name);
                    holder.bids = (Button) view.findViewById(R.id.btn_bids);
                    holder.group_profile = (NetworkImageView) view.findViewById(R.id.img_group_profile);

                    v = rowParam;
                    holder.group_name.setText(imlb.fetchSubStr(v, "group_name=", "&"));

                    if (!imlb.isStrEmpty(profile_img)) {
                        imlb.loadImage(mContext, profile_img, holder.group_profile);
                    } else {
                        holder.group_profile.setImageResource(R.drawable.placeholder_pano);
                    }
                    // The sqft value goes through strToIntSecure and is formatted with the default
                    // locale's grouping. In a US locale, sqft=1500, beds=3 and baths=2 give "1,500
                    // sqft. 3 bed/2 bath".
                    NumberFormat formatter = NumberFormat.getInstance();
                    String tmpSqft = formatter.format(imlb.strToIntSecure(context, imlb.fetchSubStr(rowParam, "sqft=", "&")));

                    v = tmpSqft + " sqft. " + imlb.fetchSubStr(rowParam, "beds=", "&") + " bed/" + imlb.fetchSubStr(rowParam, "baths=", "&") + " bath";
                    holder.rooms.setText(v);

                    // Joins the price and the year built. For example,
                    // product_discounted_price=$200,000 and year_built=1990 give "$200,000
                    // Estimated Property Value 1990 Year Built".
                    String yearStr = imlb.fetchSubStr(rowParam, "product_discounted_price=", "&") + " Estimated Property Value " + imlb.fetchSubStr(rowParam, "year_built=", "&") + " Year Built";
                    holder.year.setText(yearStr);


                    // The bid button shows only for bid4repo lists. It reads "BIDS" for a session
                    // bidder and "BID" otherwise.
                    if (rowType.equals("item_list_global_bid4repo")) {
                        holder.bids.setVisibility(View.VISIBLE);
                        if (session.singleton(context).isBidder()) {
                            holder.bids.setText("BIDS");
                        } else {
                            holder.bids.setText("BID");
                        }

                    } else {
                        holder.bids.setVisibility(View.GONE);
                    }
                    holder.bids.setOnClickListener(wishListner);
                    holder.bids.setOnClickListener(archiveListner);
                    holder.row.setOnClickListener(cartListner);
                } else if (rowType.contains("chat_")) {
                    // Uses the same column-1 test as newView, so the text goes into the bubble
                    // that newView inflated.
                    if (rowLabel.equals("1")) {
                        TextView txt_message_outgoing = (TextView) view
                                .findViewById(R.id.txt_message_outgoing);
                        txt_message_outgoing.setText(rowDesc);
                    } else {
                        TextView txt_message_incoming = (TextView) view
                                .findViewById(R.id.txt_message_incoming);
                        txt_message_incoming.setText(rowDesc);
                    }
                } else if (rowType.equals("item_list")) {
                    //lib list row variables
                    LinearLayout linear_row = (LinearLayout) view.findViewById(R.id.linear_parent);
                    // Item rows take every displayed value from column 5 and use the href for
                    // status clicks.
                    TextView location = (TextView) view.findViewById(R.id.txt_sale_address);

                    ImageView status = (ImageView) view.findViewById(R.id.img_sale_status);
                    ImageView likes = (ImageView) view.findViewById(R.id.img_sale_likes);
                    ImageView archived = (ImageView) view.findViewById(R.id.img_sale_hide);

                    TextView nos = (TextView) view.findViewById(R.id.txt_nos);
                    TextView pv = (TextView) view.findViewById(R.id.txt_pv);
                    TextView sale_time = (TextView) view.findViewById(R.id.txt_sale_detail);
                    TextView sale_site = (TextView) view.findViewById(R.id.txt_sale_site);
                    TextView group_name = (TextView) view.findViewById(R.id.txt_group_name);

                    imui.setStatusIcon(imlb.fetchSubStr(rowParam, "status_val=", "&"), status);
                    // Only "1" gives the filled heart, and likewise the show icon below. Any other
                    // value, including a missing key, gives the outline or hide icon.
                    if (imlb.fetchSubStr(rowParam, "is_product_liked_icon=", "&").equals("1")) {
                        likes.setImageResource(R.drawable.heart_filled);
                    } else {
                        likes.setImageResource(R.drawable.heart);
                    }
                    if (imlb.fetchSubStr(rowParam, "is_product_archived_icon=", "&").equals("1")) {
                        archived.setImageResource(R.drawable.show);
                    } else {
                        archived.setImageResource(R.drawable.hide);
                    }
                    location.setText(imlb.fetchSubStr(rowParam, "address=", "&"));
                    nos.setText(imlb.fetchSubStr(rowParam, "nos_val=", "&"));
                    pv.setText(imlb.fetchSubStr(rowParam, "product_discounted_price=", "&"));

                    // The parentheses are removed before the GMT date is converted to a local date
                    // in MM-dd-yyyy.
                    String sheduleDate = imlb.fetchSubStr(rowParam, "postpone_schedule_date=", "&");
                    sheduleDate = sheduleDate.replace("(", "");
                    sheduleDate = sheduleDate.replace(")", "");
                    sheduleDate = imlb.gmttoLocalDate(sheduleDate, "MM-dd-yyyy");
                    // The time is converted to local h:mm a and passed through converttoamformat
                    // here, then through converttoAMformat again on the next line.
                    String scheduleTime = imlb.converttoamformat(imlb.gmttoLocalDate(imlb.fetchSubStr(rowParam, "postpone_schedule_time=", "&"), "h:mm a"));
                    String tmpStr = "Sale Date " + sheduleDate + "  Sale Time " + imlb.converttoAMformat(scheduleTime);
                    sale_time.setText(tmpStr);
                    sale_site.setText("Sale Site " + imlb.fetchSubStr(rowParam, "sale_site_city=", "&"));
                    group_name.setText(imlb.fetchSubStr(rowParam, "group_name=", "&"));

                    // The like and archive buttons carry the row position as their tag, so their
                    // listeners can tell which row was tapped.
                    likes.setTag("" + cursor.getPosition());
                    likes.setOnClickListener(wishListner);

                    archived.setTag("" + cursor.getPosition());
                    archived.setOnClickListener(archiveListner);

                    status.setTag(rowHref);
                    status.setOnClickListener(cartListner);
                    // The row click listener gets product_id from column 4 (href) and pid parsed
                    // from the column-5 pairs.
                    String strTag = "product_id=" + rowHref + "&pid=" + imlb.fetchSubStr(rowParam, "pid=", "&");
                    linear_row.setTag(strTag);
                    linear_row.setOnClickListener(clickListener);
                }
            }
        }
    }

    /**
     * Holds the views that item_list_global rows look up during one bind.
     */
    class ViewHolder {
        TextView rooms;
        TextView year;
        TextView group_name;
        TextView trustee_name;
        Button bids;
        NetworkImageView group_profile;
        RelativeLayout row;
    }
}
