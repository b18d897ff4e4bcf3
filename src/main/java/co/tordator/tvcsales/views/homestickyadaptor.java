/*
 * Cursor-backed list adapter that gives every row its own sticky header and also serves as a
 * section indexer. initCommon builds the cursor from parallel arrays and hands the adapter to the
 * base setup. Each header reads address, price, status and like state from the row's param string;
 * tapping the heart flips the stored like flag, writes the row back, saves it through imui and
 * reloads the cursor. Section data is computed once, at construction, from a fixed string array.
 */
package co.tordator.tvcsales.views;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import co.tordator.lib.helpers.imlb;
import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.helpers.imui;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class homestickyadaptor extends listviewCursorAdapter implements StickyListHeadersAdapter, SectionIndexer {
    /**
     * Keeps the mode so the like handler can read and update rows of this type.
     */
    public String rowType;

    private LayoutInflater mInflater;
    private String[] mCountries;
    private int[] mSectionIndices;
    private Character[] mSectionLetters;

    public int test = 0;
    public homestickyadaptor(String mode, Activity activityObj,Cursor c) {
        super(mode, activityObj, c);
        rowType=mode;
        mInflater = LayoutInflater.from(context);
        mCountries = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "2", "3", "4", "5", "6", "7"};
        // getSectionLetters reads mSectionIndices, so this must run first; the sections come from
        // mCountries, not the cursor, and since each entry's first character differs from its
        // neighbour, all 14 positions start a section.
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
    }


    public static homestickyadaptor initCommon(String mode, Activity activityObj,
                                          String[] id, String[] resource_id, String[] label, String[] param_base,
                                          String[] is_unread, String is_records, String mode_prefix,String moreC,String moreH,String moreP,
                                          int listview_id, int onScrollListItem, boolean is_local_cursor) {


        // When imlb.isStrEmptyStrict accepts mode_prefix, mode is used as the prefix instead.
        if (imlb.isStrEmptyStrict(mode_prefix)) mode_prefix = mode;

        boolean is_no_recordsLcl = false;
        Cursor cursorLcl = co.tordator.lib.views.listviewCursorAdapter.fillCursorTable(activityObj, id, resource_id, label, param_base,is_unread, true, mode_prefix, id.length,
                is_local_cursor);

        // Only a local cursor can be flagged as having no records: a null cursor or one with zero
        // rows sets the flag.
        if (is_local_cursor && (cursorLcl == null || cursorLcl.getCount() <= 0)) is_no_recordsLcl = true;


        homestickyadaptor listviewCursorAdapterObj = new homestickyadaptor(mode, activityObj, cursorLcl);
        listviewCursorAdapterObj.is_sticky_header = true;

        return (homestickyadaptor)initCommonBase(mode, activityObj, listviewCursorAdapterObj, id, is_records,
                mode_prefix, moreC, moreH,moreP,
                listview_id, onScrollListItem, is_local_cursor, is_no_recordsLcl);
    }

    /**
     * Lists each index whose first character differs from the one before, starting with 0; for
     * first characters a,a,b,c,c the result is [0,2,3]. mCountries and each of its entries must be
     * non-empty.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        char lastFirstChar = mCountries[0].charAt(0);
        sectionIndices.add(0);
        for (int i = 1; i < mCountries.length; i++) {
            if (mCountries[i].charAt(0) != lastFirstChar) {
                lastFirstChar = mCountries[i].charAt(0);
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * Pairs each section start with the first character of the entry found there.
     */
    private Character[] getSectionLetters() {
        Character[] letters = new Character[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            letters[i] = mCountries[mSectionIndices[i]].charAt(0);
        }
        return letters;
    }


    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        final Cursor cursorTmp = mCursor;
        // Header text, href and param come from cursor columns 1, 4 and 5 of the row at position.
        cursorTmp.moveToPosition(position);
        String header = cursorTmp.getString(1);
        cursorTmp.getString(3);
        cursorTmp.getString(2);
        final String href= cursorTmp.getString(4);
        final String param = cursorTmp.getString(5);
        final HeaderViewHolder holder = new HeaderViewHolder();

        View view = mInflater.inflate(R.layout.home_header, parent, false);
        holder.location= (TextView) view.findViewById(R.id.txt_header_address);
        holder.price = (TextView) view.findViewById(R.id.txt_header_price);
        holder.likes= (ImageView)view.findViewById(R.id.img_header_likes);
        holder.status= (ImageView)view.findViewById(R.id.img_header_status);

        // An empty header string hides the whole header view.
        if(imlb.isStrEmpty(header)) {view.setVisibility(View.GONE);}
        else {view.setVisibility(View.VISIBLE);}

        String status_val=imlb.fetchSubStr(param,"status_val=","&");
        imui.setStatusIcon(status_val,holder.status);
        // The status icon reacts only when the session reports the user as a bidder.
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(session.singleton(context).isBidder()) {
                    imui.statusIconClick(context, holder.status, href);
                }
            }
        });

        String is_product_liked_icon=imlb.fetchSubStr(param,"is_product_liked_icon=","&");

        // Only the value "1" shows the filled heart; anything else shows the outline.
        if(is_product_liked_icon.equals("1")){
            holder.likes.setImageResource(R.drawable.heart_filled);
        }
        else{
            holder.likes.setImageResource(R.drawable.heart);
        }

        // The position is stored on the heart so the click handler reloads that row from storage
        // instead of using the param captured here, which goes stale after a toggle.
        holder.likes.setTag(position);
        Log.v("SetTagLog","SetTag"+position);
        holder.likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int row_id_int= imlb.strToIntSecure(mContext, v.getTag().toString());
                Cursor rowCursor = getRow(mContext, rowType, row_id_int);
                Log.v("ROwCursor","Cursor"+rowCursor);
                // A null cursor, or one with no first row, leaves the icon and the stored row
                // unchanged.
                if (rowCursor != null) {
                    if (rowCursor.moveToFirst()) {
                        String param= rowCursor.getString(rowCursor.getColumnIndex("param"));
                        String href= rowCursor.getString(rowCursor.getColumnIndex("href"));
                        Log.v("PAramHere","param"+param);
                        Log.v("HrefHere","Heref"+href);
                        // A stored "0" becomes "1" and any other value becomes "0"; replace
                        // matches only when the pair is followed by "&", e.g.
                        // "is_product_liked_icon=0&address=x" becomes
                        // "is_product_liked_icon=1&address=x".
                        if(imlb.fetchSubStr(param,"is_product_liked_icon=","&").equals("0")) {
                            ((ImageView) v).setSelected(true);
                            param=param.replace("is_product_liked_icon=0&","is_product_liked_icon=1&");
                            }
                        else {
                            ((ImageView) v).setSelected(false);
                            param=param.replace("is_product_liked_icon=1&","is_product_liked_icon=0&");
                          }
                        // The row is written back before the like is saved and the cursor
                        // reloaded, so the redraw shows the new icon.
                        co.tordator.lib.views.listviewCursorAdapter.updateRowAtNo((Activity)mContext, "param",row_id_int, param, rowType);
                        imui.saveUpdProductLike(context,href, null,(ImageView)v, true);
                        swapCursorAndReload();
                    }
                    rowCursor.close();
                }
            }
        });

        holder.location.setText(imlb.fetchSubStr(param,"address=","&"));
        holder.price.setText(imlb.fetchSubStr(param,"nos_val=","&") + " Estimated Opening Bid");

        view.setTag(holder);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Using the position as id gives every row its own header.
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // With no sections the answer is 0; otherwise an out-of-range section is clamped, e.g.
        // with 14 sections, 20 becomes 13.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section start beyond position and returns the section before it, e.g.
        // starts [0,3,7] and position 5 give 1; a position past the last start gives the last
        // section, and a negative position gives -1.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    class HeaderViewHolder {
        ImageView likes;
        TextView location;
        TextView price;
        ImageView archived;
        ImageView status;
    }
    class ViewHolder {

    }


}
