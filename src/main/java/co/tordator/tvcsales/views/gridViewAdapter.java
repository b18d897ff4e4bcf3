/*
 * Adapter that fills a grid of group cells from parallel arrays read at the same index: image
 * source, label, a key=value parameter string and a link. Each cell shows the image, the name, the
 * member and house counts taken from the parameter string, and a join button whose label, tag and
 * click handler come from that index. The is_from_invites flag, fixed at construction, makes every
 * button read ACCEPT.
 */
package co.tordator.tvcsales.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.tordator.lib.helpers.imlb;
import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.helpers.imui;

import com.android.volley.toolbox.NetworkImageView;

public class gridViewAdapter extends BaseAdapter {
    Context context;
    private String[] img;
    private String[] lbl;
    private String[] param;
    private String[] href;
    private boolean is_from_invites;

    public gridViewAdapter(Context context, String[] img, String[] lbl, String[] param, String[] href, boolean is_from_invites)
    {
        this.context = context;
        this.img = img;
        this.lbl = lbl;
        this.param=param;
        this.href=href;
        this.is_from_invites=is_from_invites;
    }
    @Override
    public int getCount() {
        // The count comes from img alone, so lbl, param and href need at least as many entries.
        return img.length;
    }
    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the cell's data; getItemId does the same.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View grid;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated only when no recycled convertView comes in; the row content is
        // bound on every call.
        if (convertView == null) {
            grid = new View(context);
            grid = inflater.inflate(R.layout.sales_profile_grid_view_row,null);
        }
        else {
            grid = convertView;
        }
        final TextView group_name = (TextView) grid.findViewById(R.id.txt_grid_group_name);
        final TextView group_members = (TextView) grid.findViewById(R.id.txt_grid_group_members);

        final TextView group_houses = (TextView) grid.findViewById(R.id.txt_houses);

        final TextView join = (TextView) grid.findViewById(R.id.btn_join);
        final NetworkImageView group_profile_img = (NetworkImageView) grid.findViewById(R.id.img_profile);

        imlb.loadImage(context, img[position], group_profile_img);
        group_name.setText(lbl[position]);
        group_members.setText(imlb.fetchSubStr(param[position], "total_members=", "&"));
        group_houses.setText(imlb.fetchSubStr(param[position],"total_house=","&"));

        // Invite grids show ACCEPT on every button; otherwise the label follows the row's
        // is_joined value.
        if(is_from_invites==true) {
            join.setText("ACCEPT");
        }
        else {
            imui.setJoinExitSocialGroupBtnLbl(join, imlb.fetchSubStr(param[position], "is_joined=", "&"),false);
        }

        // The tag pairs the session customer id with the row's is_joined value, e.g. id 42 and
        // value 1 give "seller_id=42&is_join=1".
        String tagStr="seller_id="+session.singleton(context).userdata("customer_id")+"&is_join="+imlb.fetchSubStr(param[position], "is_joined=", "&");

        // Tag and listener are set on every call so a recycled cell never keeps the previous
        // item's data; the click passes the button and href[position] on.
        join.setTag(tagStr);
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imui.joinExitButtonClick(context,join,href[position]);
            }
        });
        return grid;
    }
}
