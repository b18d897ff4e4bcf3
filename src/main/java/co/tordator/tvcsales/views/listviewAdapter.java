/*
 * Adapts the shared library list adapter to this app's screens: the row type picks the row layout,
 * and each row type gets its own click handlers before the base class builds the row. Each
 * constructor hands its arrays to the base class and then calls initCommon, which chooses
 * defaultView and, for row types it does not list, swaps an empty title array for a single
 * placeholder entry. On every getView call, the handlers for the current rowType are stored in
 * inherited listener fields and then super.getView runs. The handlers read either the clicked
 * view's tag or the shared detailResponse. For checkbox rows, processClick updates selected_keys
 * and pageDidEnterBackground copies the selected titles into the session.
 */
package co.tordator.tvcsales.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.check_box_activity;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.activities.home_activity;
import co.tordator.tvcsales.activities.list_item_detail_activity;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;

import org.json.JSONException;

public class listviewAdapter extends co.tordator.lib.views.listviewAdapter {
    ActionMode mActionMode = null; 
    /**
     * Set only by the second constructor; initCommon uses it to drop the dividers when there are
     * no records.
     */
    ListView listview = null;
    /**
     * Created only in the second constructor, so it stays null for adapters built with the other
     * two.
     */
    private SparseBooleanArray mSelectedItemsIds;

    /**
     * Passes the title, description, image, href and params arrays straight to the base class. No
     * list view is stored, so empty-list divider removal is skipped.
     */
    public listviewAdapter(String caller, Activity a_activity, String[] list, String[] desc,  String[] images,  String[] hrefs, String[] params, boolean isLongClick) {

        super(caller, a_activity, list, desc, images, hrefs, params, isLongClick);
        initCommon(3);
    }

    /**
     * This is the only constructor that keeps the ListView and a context-menu array.
     */
    public listviewAdapter(String caller, Activity a_activity, String[] list, String[] desc, String[] images,  String[] hrefs,  String[] params, String[] cont_menu,ListView listview, boolean isLongClick) {

        super(caller, a_activity, list, desc, images, hrefs, params, cont_menu, isLongClick);
        // Replaces whatever the base constructor put in href and hrefParams with the values held
        // by the shared super_activity instance.
        this.href = super_activity.singleton().viewHref;
        this.hrefParams = super_activity.singleton().hrefParams;
        mSelectedItemsIds = new SparseBooleanArray();
        // The list view must be assigned before initCommon runs, because initCommon reads it when
        // the title array is empty.
        this.listview = listview;
        initCommon(1);
    }

    /**
     * Note the argument order: images come before list, and topRight and descArr take the place of
     * desc. A call that swaps them still compiles.
     */
    public listviewAdapter(String caller, Activity a_activity, String[] images,  String[] list, String[] topRight, String[] hrefs, String[] params, String[] descArr, boolean isLongClick) {

        super(caller, a_activity, images, list, topRight, hrefs, params, descArr, isLongClick);
        initCommon(2);
    }

    public void initCommon(int constructorType) {
        // The group count comes from the saved session user data, not from the constructor
        // arguments.
        this.groupcount = session.singleton(this.context).userdata("group_count");

        // rowType is set by the base constructor. The seven row types listed here only get a
        // layout, so is_no_records is not changed for them here.
        if (rowType.equals("bidder_dashboard"))
            this.defaultView =  R.layout.lib_dashboard_sales_title;
        else if (rowType.equals("progress_loader_row"))
            this.defaultView =  R.layout.lib_list_loader;
        else if (rowType.equals("profile_detail_list"))
            this.defaultView =  R.layout.lib_profile_detail_row;
        else if (rowType.equals("item_list"))
            this.defaultView =  R.layout.lib_sales_list_bidder;
        else if (rowType.equals("list_item_detail"))
            this.defaultView =  R.layout.lib_sales_property_profile;
        else if (rowType.equals("checkbox"))
            this.defaultView =  R.layout.lib_checkrow;
        else if (rowType.equals("comparabales"))
            this.defaultView = R.layout.comparable_popup_layout;

        else {
            if (rowType.equals("bidder_dashboard") && imlb.isStrEmptyStrict(this.hrefArr[0])){
                this.is_no_records = true;
            }else
                this.is_no_records = false;

            // When there are no titles, the row is flagged as "no records" and the list's divider
            // is cleared if a ListView was given. The title array is then replaced by one entry:
            // an empty string for recommendation_list, and the "No records found!" text for any
            // other type.
            if (this.listTitleArr.length == 0){
                this.is_no_records = true;
                if (this.listview != null) {
                    this.listview.setDividerHeight(0);
                    this.listview.setDivider(null);
                }
                if (rowType.equals("recommendation_list"))
                    this.listTitleArr = new String[] {""};
                else
                    this.listTitleArr = new String[] {"No records found!"};
            }
        }
    }
    @Override
    public View getView(final int position, View convertView,ViewGroup parent) {
        log.singleton().debug("getViewposition "+rowType+"pos"+position);
        View vi = convertView;

        // Placeholder rows and loader rows go straight to the base class, and no handlers are
        // attached.
        if (this.is_no_records){
            vi =  super.getView(position, convertView, parent);
        }
        else if (rowType.equals("progress_loader_row")){
            vi =  super.getView(position, convertView, parent);
        }

        else{
        // Only these four listener fields are cleared before the row type's handlers are set. The
        // numbered title and click listeners keep their earlier values.
        this.cartListner = this.wishListner = this.titleListner = this.radioclicklistener = null;

        // Checkbox rows carry their position in the tag, so the tap handler turns the tag into a
        // row number and toggles that row.
        if (rowType.equals("checkbox")) {
            this.wishListner = new View.OnClickListener() {

                public void onClick(View v) {

                    if (v.getTag() != null) {
                        int pos =  imlb.strToInt(context,v.getTag().toString()) ;

                        processClick(pos);
                    }

                }
            };
        }

       else if (rowType.equals("bidder_dashboard")) {
                // Tapping this view on a dashboard row jumps to the sales list through
                // super_activity, with an empty parameter.
                this.wishListner = new View.OnClickListener() {

                    public void onClick(View v) {
                        super_activity.singleton().selectListItem(context,"sales_list","");
                    }
                };

                // The tag holds key=value pairs joined by '&'. The invest and available values
                // fill a popup where they can be edited.
                this.cartListner = new View.OnClickListener() {

                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            String tagStr = v.getTag().toString();
                            View promptView = LayoutInflater.from(context).inflate(R.layout.money_data_popup, null);

                            final Button close =  (Button) promptView.findViewById(R.id.btn_close_popup);
                            final Button ok = (Button) promptView.findViewById(R.id.btn_ok);
                            final EditText invested = (EditText) promptView.findViewById(R.id.edit_invest);
                            final EditText available = (EditText) promptView.findViewById(R.id.edit_available);
                            invested.setHint("Invested");
                            available.setHint("Available");
                            // Any '$' is removed before the value is shown, so "$500" appears as
                            // "500".
                            invested.setText(imlb.fetchSubStr(tagStr, "invest=", "&").replace("$",""));
                            available.setText(imlb.fetchSubStr(tagStr, "available=", "&").replace("$",""));

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            // set the money data popup view to the alertdialog builder
                            alertDialogBuilder.setView(promptView);

                           final AlertDialog dialog = alertDialogBuilder.create();

                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // OK sends both fields, as typed, to home_activity for saving
                                    // and closes the popup. Close only dismisses it.
                                    home_activity.singleton().saveUpdMoneyData(context, invested.getText().toString(), available.getText().toString());
                                    dialog.dismiss();

                                }
                            });
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialog.dismiss();

                                }
                            });

                            // show it
                            dialog.show();
                            // This is set after show, and tapping outside the popup dismisses it
                            // without saving.
                            dialog.setCanceledOnTouchOutside(true);
                        }
                    }
                };

                // The tag supplies pid and product_id, read up to the next '&'. They go as extras
                // to the item detail screen. titleListner1 below does the same thing.
                this.radioclicklistener = new View.OnClickListener() {

                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            String tagStr = v.getTag().toString();

                            Intent intent = new Intent(context, list_item_detail_activity.class);
                            intent.putExtra("pid", imlb.fetchSubStr(tagStr,"pid=","&"));
                            intent.putExtra("product_id", imlb.fetchSubStr(tagStr,"product_id=","&"));
                            context.startActivity(intent);
                        }
                    }
                };

            this.titleListner1 =  new View.OnClickListener() {

                public void onClick(View v) {
                    if (v.getTag() != null) {
                        String tagStr = v.getTag().toString();

                        Intent intent = new Intent(context, list_item_detail_activity.class);
                        intent.putExtra("pid", imlb.fetchSubStr(tagStr, "pid=", "&"));
                        intent.putExtra("product_id", imlb.fetchSubStr(tagStr, "product_id=", "&"));
                        context.startActivity(intent);
                    }
                }
            };

            this.titleListner2 =  new View.OnClickListener() {

                public void onClick(View v) {
                    if (v.getTag() != null) {
                        // Here the tag is the row index, not a key string. parseInt throws
                        // NumberFormatException if the tag is not all digits. The index picks both
                        // the hrefParamsArr entry and the hrefArr product.
                        int position = Integer.parseInt(v.getTag().toString());

                        String status_icon = imlb.fetchSubStr(hrefParamsArr[position],"is_product_liked_icon=","&");

                        // A flag of "0" means the item is not liked yet, so the icon is selected
                        // and "is_product_liked_icon=0&" becomes "=1&". Any other value, empty
                        // included, takes the else branch. replace only matches when the flag is
                        // followed by '&'.
                        if (status_icon.equals("0")) {
                            ((ImageView) v).setSelected(true);
                            hrefParamsArr[position] = hrefParamsArr[position].replace("is_product_liked_icon=0&","is_product_liked_icon=1&");
                        }else {
                            hrefParamsArr[position] = hrefParamsArr[position].replace("is_product_liked_icon=1&", "is_product_liked_icon=0&");
                            ((ImageView) v).setSelected(false);
                        }
                        // The icon and the stored flag have already flipped at this point. Only
                        // the server save depends on being logged in; otherwise the user just sees
                        // a toast.
                        if (session.singleton(context).isLoggedIn())
                            imui.saveUpdProductLike(context,hrefArr[position],null,(ImageView) v,true);
                        else
                            imui.singleton().showToast(context,"You need to login first");
                        // Redraws the rows so their icons are rebuilt from the updated
                        // hrefParamsArr entries.
                        notifyDataSetChanged();
                    }
                }
            };

            // Works the same way as the like handler, but toggles is_product_archived_icon and
            // saves through saveUpdProductArchive.
            this.titleListner3 =  new View.OnClickListener() {

                public void onClick(View v) {
                    if (v.getTag() != null) {
                        int position = Integer.parseInt(v.getTag().toString());

                        String status_icon = imlb.fetchSubStr(hrefParamsArr[position],"is_product_archived_icon=","&");

                        if (status_icon.equals("0")) {
                            ((ImageView) v).setSelected(true);
                            hrefParamsArr[position] = hrefParamsArr[position].replace("is_product_archived_icon=0&","is_product_archived_icon=1&");
                        }else {
                            hrefParamsArr[position] = hrefParamsArr[position].replace("is_product_archived_icon=1&", "is_product_archived_icon=0&");
                            ((ImageView) v).setSelected(false);
                        }
                        if (session.singleton(context).isLoggedIn())
                            imui.saveUpdProductArchive(context,hrefArr[position],null,(ImageView) v,true);
                        else
                            imui.singleton().showToast(context,"You need to login first");
                        notifyDataSetChanged();
                    }
                }
            };
            }
            else if (rowType.equals("list_item_detail")) {

            // On the detail screen, the product id comes from the shared list_item_detail_activity
            // instance, not from the row.
            this.clickListner5 = new View.OnClickListener() {

                public void onClick(View v) {
                        imui.occupiedClk(context, list_item_detail_activity.singleton().product_id);
                }
            };

                this.clickListner4 = new View.OnClickListener() {

                    public void onClick(View v) {
                        String tagStr = null;
                        try {
                            // This builds "lat=<latitude>&long=<longitude>" for the street view.
                            // If either key is missing, tagStr stays null and null is still passed
                            // to selectListItem.
                            tagStr = "lat=" + detailResponse.getString("latitude") + "&long=" + detailResponse.getString("longitude");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        super_activity.singleton().selectListItem(context, "street_vw", tagStr);

                    }
                };

                this.wishListner = new View.OnClickListener() {

                    public void onClick(View v) {

                        imui.statusIconClick(context,(ImageView) v,list_item_detail_activity.singleton().product_id);

                    }

                };

                this.cartListner = new View.OnClickListener() {

                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            String tags = v.getTag().toString();
                           // The whole tag text is copied to the clipboard as it is.
                           imui.copyToClipboard(context,tags);
                        }
                    }
                };

                this.closeDialogeListner = new View.OnClickListener() {

                    public void onClick(View v) {
                        try {
                            // org.json's getString throws if any of the five keys is missing. The
                            // stack trace is then printed and no dialog opens.
                            imui.loadSaleInfodialog(context,detailResponse.getString("postpone_schedule_date"), 
                                    detailResponse.getString("postpone_schedule_time"),
                                    detailResponse.getString("sale_site_city"),
                                    detailResponse.getString("trustee_service_link"),
                                    detailResponse.getString("trustee_phone"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };

                this.radioclicklistener = new View.OnClickListener() {

                    public void onClick(View v) {
                        imui.loadDataDialog(context,detailResponse);
                    }
                };

                this.clickListner1 = new View.OnClickListener() {

                    public void onClick(View v) {
                        try {
                            // The ROI dialog needs all four price fields. A missing key stops it
                            // the same way as the sale info dialog.
                            imui.loadROIdialog(context,detailResponse.getString("max_bid"),
                                    detailResponse.getString("rep_val"),
                                    detailResponse.getString("product_discounted_price"),
                                    detailResponse.getString("data_cost"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };

                this.checkclicklistener = new View.OnClickListener() {

                    public void onClick(View v) {
                        imui.loadComparablesdialog(context,detailResponse);
                    }
                };
            }
            else if (rowType.equals("comparabales")) {
                this.wishListner = new View.OnClickListener() {
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            // The tag is passed through filterURL and opened with ACTION_VIEW. If
                            // no installed app can handle the URI, startActivity throws
                            // ActivityNotFoundException.
                            i.setData(Uri.parse(imlb.filterURL(v.getTag().toString())));
                            context.startActivity(i);
                        }
                    }
                };
            }
            // This runs last, so the listener fields are already set for the current rowType when
            // the base class builds the row.
            vi = super.getView(position, convertView, parent);
        }
        return vi;
    }


    /**
     * Updates selected_keys for one row and returns whether that row is now checked. Entries are
     * "1" for checked and "0" for unchecked.
     */
    private Boolean processClick(int rowno) {
        Boolean is_checked;

        if (!this.is_radio) {
            // In checkbox mode only the tapped row changes. An exact "1" becomes "0", and any
            // other value becomes "1".
            if (selected_keys.get(rowno).equals("1")) {
                is_checked = false;
                selected_keys.put(rowno, "0");
            }
            else {
                is_checked = true;
                selected_keys.put(rowno, "1");
            }

        } else {
            // Radio mode always reports checked. For example, with three keys and rowno 1, the
            // keys become 0:"0", 1:"1", 2:"0". If rowno is at or past the size, every key becomes
            // "0".
            is_checked = true;
            int size = selected_keys.size();
            for (int i = 0; i < size; i++) {

                if (i == rowno)
                    selected_keys.put(i, "1");
                else
                    selected_keys.put(i, "0");
            }
        }
        // The selection is written to the session before the redraw, so the stored value always
        // matches the rows that are shown.
        pageDidEnterBackground();
        this.notifyDataSetChanged();

        return is_checked;
    }

    // stores the selected titles ("|"-separated, or the single radio choice) in the session for search forms
    private void pageDidEnterBackground() {
        // If rows 0 and 2 are checked with titles A, B, C, checkbox mode stores "|A|C|". If
        // nothing is checked, it stores "|".
        String tmp = "|";
        int len = selected_keys.size();
        for (int i = 0; i < len; i++) {
            if (selected_keys.get(i).equals("1")) {
                // In radio mode tmp is replaced instead of appended, so the last checked title
                // wins. processClick keeps at most one row checked there anyway.
                if (is_radio)
                    tmp = this.listTitleArr[i];
                else
                    tmp += this.listTitleArr[i] + "|";

            }

        }
        // Nothing is saved unless check_box_activity is acting as a search form. The session key
        // is that activity's field_name.
        if (check_box_activity.singleton().is_search_form)
            session.singleton(context).set_userdata(check_box_activity.singleton().field_name, tmp);
    }

}
