/*
 * Supplies list rows from four parallel arrays, href, param, label and image, indexed by row, and
 * draws one of three layouts chosen by rowType. 'search' rows are checkboxes for picking people.
 * 'groupDetails' puts a group header and a middle row with buttons before the member rows. '_bid'
 * rows show a bid's amount, place and time. Row clicks change state held in the
 * invite_investor_activity and group_detail_Activity instances and in the session, not in the
 * adapter.
 */
package co.tordator.tvcsales.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.group_detail_Activity;
import co.tordator.tvcsales.activities.invite_investor_activity;

import com.android.volley.toolbox.NetworkImageView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class search_adapter extends BaseAdapter {
	/**
	 * Holds the id of each row's item: the selection key in search rows and the seller_id sent
	 * when a member is accepted.
	 */
	String[] href;
	String[] param;
	String[] label;
	String[] image;
	String rowType;
	/**
	 * Group JSON read by the first two groupDetails rows; it must be set before they are drawn,
	 * and a missing key stops filling that row at the JSONException.
	 */
	public JSONObject groupDetailResponse;
	Context context;

	/**
	 * Keeps the array references as given; label sets the row count, so href and param need at
	 * least as many entries as label.
	 */
	public search_adapter(String rowtype, Activity activity, String[] hrefArr,
			String[] paramArr, String[] labelArr, String[] imageArr) {
		context = activity;
		href = hrefArr;
		param = paramArr;
		label = labelArr;
		image = imageArr;
		rowType = rowtype;

	}

	/**
	 * groupDetails adds the header and middle rows: with three labels there are five rows, and
	 * positions 2 to 4 show members 0 to 2.
	 */
	public int getCount() {
		if (rowType.equals("groupDetails"))
			return label.length + 2;
		else
			return label.length;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public class Holder {
		TextView desc;
		CheckBox checkBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (rowType.equals("search")) {
			final Holder holder = new Holder();
			rowView = inflater.inflate(R.layout.search_view_row_layout, null);

			holder.desc = (TextView) rowView.findViewById(R.id.txt_descr);
			holder.checkBox = (CheckBox) rowView
					.findViewById(R.id.checkbox_search);

			holder.checkBox.setText(label[position]);
			// The description line is the city and country fields joined by a comma, and either
			// field may be empty.
			holder.desc.setText(imlb.fetchSubStr(param[position], "city=", "&")
					+ ", " + imlb.fetchSubStr(param[position], "country=", "&"));
			// logic for checkbox
			if (invite_investor_activity.singleton().is_new_chat == false) {
				if (invite_investor_activity.singleton().selected_keys_invite
						.get(href[position]) != null
						&& invite_investor_activity.singleton().selected_keys_invite
								.get(href[position]).equals("1")) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}
			}

			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In new-chat mode a tap stores this row's href in the session as the chat
					// partner instead of toggling a selection.
					if (invite_investor_activity.singleton().is_new_chat) {
						session.singleton(context).set_userdata(
								"new_chat_partner_id", href[position]);
					} else {
						processClick(position);
					}
				}
			});

		} else if (rowType.equals("groupDetails")) {
			if (position == 0) {
				rowView = inflater.inflate(R.layout.lib_group_detail_header,
						null);
				NetworkImageView group_profile = (NetworkImageView) rowView
						.findViewById(R.id.img_group_pic);
				TextView address = (TextView) rowView
						.findViewById(R.id.txt_address);
				TextView members = (TextView) rowView
						.findViewById(R.id.txt_member_detail);
				try {
					imlb.loadImage(context,
							groupDetailResponse.getString("photo_path"),
							group_profile);
					address.setText(groupDetailResponse.getString("city") + ","
							+ groupDetailResponse.getString("state") + ","
							+ groupDetailResponse.getString("country"));
					members.setText(groupDetailResponse
							.getString("no_of_members") + " members");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else if (position == 1) {
				rowView = inflater.inflate(R.layout.lib_group_detail_middle,
						null);
				TextView name = (TextView) rowView
						.findViewById(R.id.txt_group_name);
				final TextView btn_request = (TextView) rowView
						.findViewById(R.id.btn_group_requests);
				final TextView btn_exit = (TextView) rowView
						.findViewById(R.id.btn_exit_group);
				try {
					String tmp = groupDetailResponse.getString("total_house")
							+ " Houses";
					// The group code is shown only to a bidder whose customer_id equals the
					// group's seller_id. For example, total_house 12 gives '12 Houses' for others,
					// and for that owner '12 Houses, ' followed by the code.
					if (session.singleton(context).isBidder()
							&& session
									.singleton(context)
									.userdata("customer_id")
									.equals(groupDetailResponse
											.getString("seller_id"))) {
						tmp +=", " + groupDetailResponse.getString("group_code");
					}
					name.setText(tmp);
					imui.setJoinExitSocialGroupBtnLbl(btn_exit,
							groupDetailResponse.getString("is_join"), false);

					// After imui sets the button label, the text is set again from is_join: '1'
					// gives Exit Group, anything else gives Join Group.
					if (groupDetailResponse.getString("is_join").equals("1")) {
						btn_exit.setText("Exit Group");
					} else {
						btn_exit.setText("Join Group");
					}

					// The tag carries the current user's id and the join state as a query string,
					// e.g. seller_id=7&is_join=1, on the button handed to joinExitButtonClick.
					String param = "seller_id="
							+ session.singleton(context).userdata("customer_id")
							+ "&is_join="
							+ groupDetailResponse.getString("is_join");
					btn_exit.setTag(param);
					btn_exit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							imui.joinExitButtonClick(context, btn_exit,
									group_detail_Activity.singleton()
											.social_group_id);
						}
					});
					// The requests button is shown only to the owner, by the same test as the
					// group code. Its label names the other view: Members while requests are
					// listed, Requests otherwise.
					if (session.singleton(context).isBidder()
							&& session
									.singleton(context)
									.userdata("customer_id")
									.equals(groupDetailResponse
											.getString("seller_id"))) {
						btn_request.setVisibility(View.VISIBLE);

						if (group_detail_Activity.singleton().is_request) {
							btn_request.setText("Members");
						} else {
							btn_request.setText("Requests");
						}

					} else
						btn_request.setVisibility(View.GONE);
					btn_request.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Switches between members mode and requests mode, then reloads the
							// group through group_detail_Activity with the shared social_group_id.
							if (group_detail_Activity.singleton().is_request) {
								group_detail_Activity.singleton().is_request = false;
							} else {
								group_detail_Activity.singleton().is_request = true;
							}
							group_detail_Activity
									.singleton()
									.loadContent(
											(Activity) context,
											group_detail_Activity.singleton()
													.social_group_id);

						}
					});
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else {
				final int rowNo = position - 2;
				rowView = inflater
						.inflate(R.layout.lib_group_detail_footer, null);
				CircleImageView icon = (CircleImageView) rowView
						.findViewById(R.id.profile_roundedimages);
				TextView group_name = (TextView) rowView
						.findViewById(R.id.group_name);
				TextView group_address = (TextView) rowView
						.findViewById(R.id.group_address);
				final TextView accept = (TextView) rowView
						.findViewById(R.id.btn_accept);
				// Any non-empty image array is indexed by member; only an empty one falls back to
				// the placeholder.
				if (image.length > 0) {
					Picasso.with(context).load(image[rowNo]).into(icon);
				} else {
					Picasso.with(context).load(R.drawable.placeholder_pano)
							.into(icon);
				}

				group_name.setText(label[rowNo]);
				// Location is city and country joined by ', '. If the city is missing, the country
				// stands alone, and if both are missing the row shows 'Location not inserted'.
				// city=Oslo&country=Norway& gives 'Oslo, Norway'.
				String tmp = imlb.fetchSubStr(param[rowNo], "city=", "&");
				if (imlb.isStrEmptyStrict(tmp))
					tmp = imlb.fetchSubStr(param[rowNo], "country=", "&");
				else {
					String country = imlb.fetchSubStr(param[rowNo], "country=",
							"&");
					if (!imlb.isStrEmptyStrict(country))
						tmp = tmp + ", " + country;
				}
				if (imlb.isStrEmptyStrict(tmp))
					tmp = "Location not inserted";
				group_address.setText(tmp);
				if (group_detail_Activity.singleton().is_request) {
					accept.setVisibility(View.VISIBLE);
				} else
					accept.setVisibility(View.GONE);
				accept.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The tag is built at click time from the member's href as seller_id,
							// the group's is_join and is_admin_accepted=1.
							String accepttagStr = "seller_id=" + href[rowNo]
									+ "&is_join="
									+ groupDetailResponse.getString("is_join")
									+ "&is_admin_accepted=1";
							accept.setTag(accepttagStr);
							imui.joinExitButtonClick(context, accept,
									group_detail_Activity.singleton()
											.social_group_id);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		} else if (rowType.equals("_bid")) {
			rowView = inflater.inflate(R.layout.lib_bidder_bid_row, null);
			CircleImageView img = (CircleImageView) rowView
					.findViewById(R.id.icon_rounded);
			TextView lbl1 = (TextView) rowView.findViewById(R.id.txt_lbl1);
			TextView lbl2 = (TextView) rowView.findViewById(R.id.txt_lbl2);
			TextView lbl3 = (TextView) rowView.findViewById(R.id.txt_lbl3);

			if (!imlb.isStrEmptyStrict(image[position])) {
				Picasso.with(context).load(image[position]).into(img);
			} else {
				Picasso.with(context).load(R.drawable.transparent_logo_new)
						.into(img);
			}
			lbl1.setText(label[position]);
			lbl2.setText(imlb
					.fetchSubStr(param[position], "order_total_amt=", "&"));
			String tmp = "";
			tmp = imlb.fetchSubStr(param[position], "city=", "&");
			if (imlb.isStrEmptyStrict(tmp))
				tmp = imlb.fetchSubStr(param[position], "country=", "&");
			else {
				String country = imlb.fetchSubStr(param[position], "country=",
						"&");
				if (!imlb.isStrEmptyStrict(country))
					tmp = tmp + ", " + country;
			}
			if (imlb.isStrEmptyStrict(tmp))
				tmp = "Location not inserted";
			// Three spaces and 'Time ' come next, then the order date, a space and the order time,
			// e.g. 'Oslo, Norway   Time ' followed by the date and time.
			tmp += "   "
					+ "Time "
					+ imlb.fetchSubStr(param[position],
							"order_created_date=", "&")
					+ " "
					+ imlb.fetchSubStr(param[position],
							"order_created_time=", "&");
			lbl3.setText(tmp);

		}

		return rowView;
	}

	/**
	 * Collects every key of selected_keys_invite whose value is '1' into a pipe-delimited string
	 * and stores it in the session under the activity's field name. For example, keys a and b give
	 * '|a|b|', and no selected keys give '|'.
	 */
	private void pageDidEnterBackground() {
		String tmp = "|";
		for (String key : invite_investor_activity.singleton().selected_keys_invite
				.keySet()) {
			if ("1".equals(invite_investor_activity.singleton().selected_keys_invite
					.get(key))) {
				tmp += key + "|";
			}

		}
		session.singleton(context).set_userdata(
				invite_investor_activity.singleton().field, tmp);

	}

	/**
	 * Toggles this row's href: '1' becomes '0', and '0' or no entry becomes '1'. The selection is
	 * then saved to the session and the list is redrawn so every checkbox matches the map; the
	 * return value is the new checked state.
	 */
	private boolean processClick(int rowNo) {
		boolean is_checked = false;
		if ("1".equals(invite_investor_activity.singleton().selected_keys_invite
				.get(href[rowNo]))) {
			is_checked = false;
			invite_investor_activity.singleton().selected_keys_invite.put(
					href[rowNo], "0");
		} else {
			is_checked = true;
			invite_investor_activity.singleton().selected_keys_invite.put(
					href[rowNo], "1");
		}
		pageDidEnterBackground();
		notifyDataSetChanged();
		return is_checked;
	}

}
