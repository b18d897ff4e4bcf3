/*
 * Provides the app's shared UI helper, a lazily created singleton that extends the library helper
 * with login, signup, search, locale, badge and product-editing routines. Network routines follow
 * one pattern: show the loader, build a parameter map, hand it to restToCall with a Volley success
 * and error listener, then on reply parse the JSON, pass it through isInitialResObjOk, and branch
 * on its "type" field. isInitialResObjOk refreshes session data and the flash message from each
 * reply. Navigation goes through super_activity.singleton().selectListItem, and shared state such
 * as cart counters and search flags lives in the session and super_activity singletons and in a
 * few public fields here. The popup builders inflate a layout into a dialog and pass what the user
 * entered to list_item_detail_activity or to the save routines below, casting their Context to
 * Activity.
 */
package co.tordator.tvcsales.helpers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import co.tordator.lib.libraries.db.sqLiteHelper;
import co.tordator.lib.libraries.volleySingleton;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.lib.views.badge;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.check_box_activity;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.activities.home_activity;
import co.tordator.tvcsales.activities.list_item_detail_activity;
import co.tordator.tvcsales.helpers.session.session;
import co.tordator.tvcsales.views.listviewAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of the library imui that overrides errorMsg, is401 and do_cleanup; callers reach it
 * through singleton(), and do_cleanup drops the static instance so the next singleton() call
 * builds a new one.
 */
public class imui extends co.tordator.lib.helpers.imui {
	/**
	 * Set lazily by singleton() and cleared by do_cleanup. A few static routines here read
	 * imui.instance directly instead of calling singleton(), so they need the instance to have
	 * been made already.
	 */
	public static imui instance = null;
	/**
	 * Set by the key listener in searchTextChangedListener when DEL is pressed and cleared by the
	 * next onTextChanged, which then skips searching, so deleting characters does not start a new
	 * search.
	 */
	public boolean is_search_del_key_pressed = false;
	public boolean is_search_focused = false;
	/**
	 * Marks that a products_list keyword search has started; while it is true, the next qualifying
	 * keystroke first cancels the Volley requests tagged with the activity.
	 */
	public boolean is_search_in_process = false;
	public Menu _menu = null;
	public boolean is_filter_search_explicitly_changed = true;
	public boolean is_filter_search_listener_set = false;
	int flTitlesParamRowNoFinal = 0;
	String ftnFinal = "";
	public int image_zoom_initialIndex = 0;

	/**
	 * Creates the shared instance on first use and returns the same one afterwards, until
	 * do_cleanup sets it back to null.
	 */
	public static imui singleton() {
		if (instance == null) {
			instance = new imui();
		}
		return instance;
	}

	/**
	 * Sets the locale on the activity's Resources configuration; language is either a plain code
	 * or a code and a qualifier joined by a hyphen.
	 */
	public static void changeLocale(Activity activity, String language) {
		//Change the system locale settings in the app.
		Resources res = activity.getResources();
		Configuration conf = res.getConfiguration();

        /*No language given: fall back to the default locale*/
		if (language == null || language.length() == 0) {
			conf.locale = Locale.getDefault();
			res.updateConfiguration(conf, null);
			return;
		}

        /*The sub language case */
		if (language.indexOf('-') != -1) {
			String[] split = language.split("-");
			// For "pt-rBR", split gives ["pt", "rBR"] and substring(1) drops the first character
			// of the second part, giving Locale("pt", "BR"). Only the first two parts are read,
			// and the second part must exist, since "pt-" splits to a single element.
			conf.locale = new Locale(split[0], split[1].substring(1));
		} else {
			conf.locale = new Locale(language);
		}

		// updateConfiguration applies the new locale to this Resources object, so strings loaded
		// afterwards use it; views already built keep their text until they are reloaded.
		res.updateConfiguration(conf, null);
	}

	/**
	 * Check that each response listener runs first: it returns false only for a null object, which
	 * callers treat as an unreadable reply. Otherwise it returns true, even when the _CW block
	 * fails to parse, after refreshing the session id, the cart counters and the flash message
	 * from the response.
	 */
	public boolean isInitialResObjOk(Activity activityObj, JSONObject resObj) {
        /*check initial checks for the rest*/
		if (resObj == null) {
			return false;
		}

		updateSessionIdIfApplicable(activityObj, resObj);

		// The three _CW strings go to session userdata with a renaming: "wish" is stored as
		// wish_count and "cart" as cart_count, while cart_amt keeps its name. A missing key
		// throws, is reported through errorMsg, and any value already written stays.
		if (resObj.has("_CW")) {
			try {
				JSONObject data = resObj.getJSONObject("_CW");
				session.singleton(activityObj).set_userdata("cart_amt", data.getString("cart_amt"));
				session.singleton(activityObj).set_userdata("wish_count", data.getString("wish"));
				session.singleton(activityObj).set_userdata("cart_count", data.getString("cart"));
			} catch (JSONException e) {
				this.errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
			}
		}

		setFlashMsgFromRes(activityObj, resObj);
		return true;
	}

	/**
	 * Returns true for any response and any context, without reading either, in place of the
	 * library's check.
	 */
	@Override
	public boolean is401(Context activityObj, JSONObject response) {
		return true;
	}

	/**
	 * Routes an error message to the user and then logs it with the given priority. Messages
	 * containing "im_" or java.net.UnknownHostException are treated as connectivity errors;
	 * anything else is shown verbatim in an "Error" dialog. msg must not be null, as contains is
	 * called on it.
	 */
	@Override
	public void errorMsg(Context ctx, int priority, String msg) {
		if (msg.contains("im_") || msg.contains("java.net.UnknownHostException")) {
			// With no network the "int_pro" view is opened instead of a dialog; ctx is cast to
			// Activity on this path, so a plain Context only works here when a network is present.
			if (!co.tordator.lib.helpers.imlb.isNetworkAvailable(ctx)) {
				super_activity.singleton().selectListItem((Activity)ctx, "int_pro", "", null);
			} else {
				// For an Activity the "Internet Error" dialog appears only when
				// initiateInternetPermissionCheck returns true; other contexts get the dialog
				// directly.
				if (msg.contains("im_e_spr")) {
					if (ctx instanceof Activity) {
						if (system_permissions.initiateInternetPermissionCheck((Activity)ctx)) {
							this.dialogMsg(ctx, "Internet Error", ctx.getResources().getString(R.string.SOMETHING_WENT_WRONG), "OK");
						}
					} else {
						this.dialogMsg(ctx, "Internet Error", ctx.getResources().getString(R.string.SOMETHING_WENT_WRONG), "OK");
					}
				} else {
					if (ctx instanceof Activity) {
						if (system_permissions.initiateInternetPermissionCheck((Activity)ctx)) {
							this.dialogMsg(ctx, "Internet Error", ctx.getResources().getString(R.string.SOMETHING_WENT_WRONG), "OK");
						}
					} else {
						this.dialogMsg(ctx, "Internet Error", ctx.getResources().getString(R.string.SOMETHING_WENT_WRONG), "OK");
					}
				}
			}
		} else {
			this.dialogMsg(ctx, "Error", msg, "OK");
		}

		// Logging runs after the dialog or navigation for every message, connectivity error or
		// not.
		log.singleton().logError(ctx, priority, msg);
	}

	/**
	 * Sends the chosen language to rest/rest_home as a GET, using params both as the query and as
	 * the source of the new language code, and on success redraws the current screen in that
	 * language. The loader is hidden on every path of the response listener; a JSON parse failure
	 * falls through to the final hideLoader.
	 */
	public void setLangSession(final Activity activityObj, final String params) {
		showLoader(activityObj);

		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				JSONObject resObj = imlb.jsonStrToObj(activityObj, response);

				try {
					if (imui.this.isInitialResObjOk(activityObj, resObj) == false) {
						imui.this.hideLoader(activityObj);
						imui.this.errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
						return;
					} else {
						if (resObj.getString("type").equals("success")) {
							// The code saved in the language session comes from the request
							// params, not from the reply; for params "lang=fr&page=2&",
							// fetchSubStr is asked for the text between "lang=" and "&".
							String langCode = imlb.fetchSubStr(params, "lang=", "&");
							lang.singleton(activityObj).updateLangSession(activityObj, langCode);

							// Reopening the current viewHref with its hrefParams rebuilds the
							// screen so its labels load in the new language.
							super_activity.singleton().selectListItem(activityObj, super_activity.singleton().viewHref, super_activity.singleton().hrefParams);
						} else {
							if (!imui.this.is401(activityObj, resObj)) {
								imui.this.dialogMsg(activityObj, "Error!", resObj.getString("msg"), "Ok");
							}
						}
					}
				} catch (JSONException e) {
					imui.this.errorMsg(activityObj, 1, " setLangSession 1 Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
				}

				imui.this.hideLoader(activityObj);
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				imui.this.hideLoader(activityObj);
				imui.this.errorMsg(activityObj, 1, " setLangSession 2 Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
			}

		};

		// Unlike the POST routines there is no parameter map; the query travels in params, and
		// "setLangSession" is passed to restToCall alongside it.
		this.restToCall(activityObj, "rest/rest_home", null, listener, errorListener,
				"setLangSession", params, Request.Method.GET);
	}

	/**
	 * Turns on the action-bar items that belong to the current super_activity view; items are only
	 * made visible here, except the camera item on item_detail, which is also hidden for
	 * non-bidders. Conditions are tested in order and the first matching viewHref wins. Each
	 * findItem must find its id in menu, since a missing id returns null and setVisible would then
	 * throw.
	 */
	public void hideShowActionMenus(super_activity activityObj, Menu menu) {
		if (activityObj.viewHref.equals("job_list")) {
			menu.findItem(R.id.action_flter).setVisible(true);
		} else if (activityObj.viewHref.equals("item_detail")) {
			MenuItem menuTemp = menu.findItem(R.id.action_camera);
			if (session.singleton(activityObj).isBidder()) {
				menuTemp.setVisible(true);
			} else {
				menuTemp.setVisible(false);
			}
		} else if (activityObj.viewHref.equals("profile")) {
			menu.findItem(R.id.action_setting).setVisible(true);
		} else if (activityObj.viewHref.equals("search")) {
			menu.findItem(R.id.action_apply).setVisible(true);
		} else if (activityObj.viewHref.equals("search")) {
			menu.findItem(R.id.action_apply).setVisible(true);
		} else if (activityObj.viewHref.equals("inviteInvestor")) {
			menu.findItem(R.id.action_search).setVisible(true);
		} else if (activityObj.viewHref.equals("sales_list")) {
			menu.findItem(R.id.action_search).setVisible(true);
			menu.findItem(R.id.action_filter).setVisible(true);
			menu.findItem(R.id.action_location).setVisible(true);
		} else if (activityObj.viewHref.equals("home")) {
			if (session.singleton(activityObj).isBidder()) {
				menu.findItem(R.id.action_chat).setVisible(true);
				menu.findItem(R.id.action_group_filter).setVisible(true);
				menu.findItem(R.id.action_group).setVisible(true);
			} else {
				menu.findItem(R.id.action_search).setVisible(true);
				menu.findItem(R.id.action_filter).setVisible(true);
				menu.findItem(R.id.action_chat).setVisible(true);
				menu.findItem(R.id.action_group_filter).setVisible(true);
			}
		} else if (activityObj.viewHref.equals("check_box") && check_box_activity.singleton().is_apply_button == true) {
			menu.findItem(R.id.action_apply).setVisible(true);
		}
	}

	/**
	 * Appends the active filter and sort parameters to query and returns it; a global search
	 * returns query unchanged. Each entry of fl_params and sf_params is an &-joined string, and
	 * only entries holding "is_searched=1" count. Outside sort mode a filter toggles: an active
	 * entry equal to curr_name/curr_val is dropped, otherwise the current pair is added. With one
	 * active entry name=color, val=red, choosing color/red yields no color parameter, while
	 * color/blue yields "color=red&color=blue&".
	 */
	public static String submitSearchNewString(Activity activityObj, String curr_name, String curr_val, String[] fl_params, String[] sf_params, boolean is_sort, boolean is_global_search, String query) {
		if (!is_global_search) {
			boolean is_curr_searched = true;
			int i;
			for (i = 0; i < fl_params.length; i++) {
				if (fl_params[i].contains("is_searched=1")) {
					String ftn = imlb.fetchSubStr(fl_params[i], "ftn=", "&");
					// Range filters with ftn qty or price_filter are copied as two parameters, so
					// from=10 and to=20 for qty become "qty_from=10&qty_to=20&"; they never take
					// part in the toggle.
					if (ftn.equals("qty") || ftn.equals("price_filter")) {
						String from = imlb.fetchSubStr(fl_params[i], "from=", "&");
						String to = imlb.fetchSubStr(fl_params[i], "to=", "&");
						query += ftn + "_from=" + from + "&" + ftn + "_to=" + to + "&";
					} else {
						String tmpName = imlb.fetchSubStr(fl_params[i], "name=", "&");
						String tmpVal = imlb.fetchSubStr(fl_params[i], "val=", "&");
						if (!is_sort && curr_name.equals(tmpName) && curr_val.equals(tmpVal)) {
							is_curr_searched = false;
						} else {
							query += tmpName + "=" + tmpVal + "&";
						}
					}
				}
			}
			if (!is_sort && is_curr_searched) {
				query += curr_name + "=" + curr_val + "&";
			}

			// Outside sort mode every active sort entry is kept as it is. In sort mode the others
			// are dropped and only the current pair is checked, so choosing the active sort again
			// removes it and choosing another replaces it.
			if (!is_sort) {
				for (i = 0; i < sf_params.length; i++) {
					if (sf_params[i].contains("is_searched=1")) {
						query += imlb.fetchSubStr(sf_params[i], "name=", "&") +
								"=" + imlb.fetchSubStr(sf_params[i], "val=", "&") + "&";
					}
				}
			} else {
				for (i = 0; i < sf_params.length; i++) {
					if (sf_params[i].contains("is_searched=1")) {
						String tmpName = imlb.fetchSubStr(sf_params[i], "name=", "&");
						String tmpVal = imlb.fetchSubStr(sf_params[i], "val=", "&");
						if (curr_name.equals(tmpName) && curr_val.equals(tmpVal)) {
							is_curr_searched = false;
						}
					}
				}
				if (is_curr_searched) {
					query += curr_name + "=" + curr_val + "&";
				}
			}

			// The keyword from the toolbar search box is added last, when that box exists and
			// imlb.isStrEmpty does not report its text as empty.
			if (super_activity.singleton().txtSearch != null && !imlb.isStrEmpty(super_activity.singleton().txtSearch.getText().toString())) {
				query += "search_terms_keywords=" + super_activity.singleton().txtSearch.getText().toString() + "&";
			}
		}

		return query;
	}

	/**
	 * Hooks the toolbar search box up for a global search when super_activity has a search menu
	 * item. Resetting is_gs_i to "0" first re-arms the one-time jump to products_list in
	 * searchTextChangedListener, and the box is stored in super_activity.txtSearch so that
	 * submitSearchNewString can read the keyword later.
	 */
	public void setSearchListeners(final Activity activityObj, final Menu menu) {
		if (super_activity.singleton().search != null) {
			session.singleton(activityObj).set_userdata("is_gs_i", "0");

			View v = super_activity.singleton().search.getActionView();
			super_activity.singleton().txtSearch = (EditText) v.findViewById(R.id.search_query);

			// On products_list the box is refilled with the keyword from hrefParams, so the query
			// that opened the list stays visible.
			if (super_activity.singleton().viewHref.equals("products_list") && super_activity.singleton().hrefParams.contains("search_terms_keywords=")) {
				super_activity.singleton().txtSearch.setText(imlb.fetchSubStr(super_activity.singleton().hrefParams, "search_terms_keywords=", "&"));
			}

			searchTextChangedListener(activityObj, super_activity.singleton().txtSearch, true, "search_terms_keywords", null);
		}
	}

	/**
	 * Watches txtSearch and acts once the trimmed text reaches three characters, skipping the
	 * change that follows a DEL key. Only a global search does anything beyond that length check.
	 */
	public void searchTextChangedListener(final Activity activityObj, EditText txtSearch, final boolean is_global_search, final String search_id, final ViewGroup vg) {
		is_search_focused = false;


		txtSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves the key unconsumed, so the deletion still edits the text;
				// the flag only tells the following onTextChanged to skip this change.
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					is_search_del_key_pressed = true;
				}

				return false;
			}
		});

		txtSearch.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}


			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The flag is cleared on the first text change after DEL, so exactly that one
				// change is skipped.
				if (is_search_del_key_pressed) {
					is_search_del_key_pressed = false;
				} else {
					String query = s.toString().trim();
					int len = query.length();

					if (len >= 3) {
						// Spaces become "+" so the query can sit inside a parameter string; "red
						// car" becomes "red+car".
						query = query.replace(" ", "+");

						if(is_global_search) {
							if (super_activity.singleton().viewHref.equals("products_list")) {
								// Already on products_list, a running search is cut short by
								// cancelling the Volley requests tagged with this activity, and
								// the flag is set for the next keystroke.
								if (is_search_in_process) {
									volleySingleton.getInstance(activityObj).cancelByTag(activityObj);
								}
								is_search_in_process = true;
							} else {
								// From any other view, is_gs_i lets only the first qualifying
								// keystroke navigate to products_list with search_id=query; later
								// keystrokes do nothing until setSearchListeners resets it to "0".
								if (session.singleton(activityObj).userdata("is_gs_i").equals("0")) {
									session.singleton(activityObj).set_userdata("is_gs_i", "1");
									super_activity.singleton().selectListItem(activityObj, "products_list", search_id + "=" + query);
								}
							}
						}
					}
					}
				}
		});
	}

	/*
	 * login with username and password
	 * */
	public void login(final Activity activityObj, String href, final String hrefParams, final String redirect_to) {
		// Wires the signin button, when the layout has one, so that a tap shows a short toast and
		// submits the form through __login with redirect_to.
		final Button login = (Button) activityObj.findViewById(R.id.signin);

		if (login != null) {
			login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imui.instance.showToast(activityObj,"set on click");
					__login(activityObj, login, redirect_to, "");
				}
			});
		}
	}

	/**
	 * Reads email and password from the login form, posts them with the device token to
	 * seller/rest/rest_login/login, and on success stores the lgnS block as the login session and
	 * as the crash-report user. The layout must contain login_form, login_email and
	 * login_password, as the texts are read without null checks.
	 */
	public void __login(final Activity activityObj, final Button login, String redirect_to,String from_layout) {
		showLoader(activityObj);
		RelativeLayout login_form = (RelativeLayout) activityObj.findViewById(R.id.login_form);
		EditText login_email = (EditText) activityObj.findViewById(R.id.login_email);
		String email_text = login_email.getText().toString();

		EditText login_password = (EditText) activityObj.findViewById(R.id.login_password);
		String pass_text = login_password.getText().toString();



		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				JSONObject resObj = imlb.jsonStrToObj(activityObj, response);
				try {
					if (imui.this.isInitialResObjOk(activityObj, resObj) == false) {
						imui.this.hideLoader(activityObj);
						imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
						return;
					} else {
						if (resObj.getString("type").equals("success")) {
							JSONObject res = resObj.getJSONObject("response");
							session.singleton(activityObj).setLoginSessions(activityObj, res.getJSONObject("lgnS"));

							imui.this.logUser(res.getJSONObject("lgnS"));
							// Navigation to home is skipped when is_app_session_redirect is "1" in
							// session userdata.
							if (!session.singleton(activityObj).userdata("is_app_session_redirect").equals("1")) {
								super_activity.singleton().selectListItem(activityObj, "home", "");
							}
						} else if (resObj.getString("type").equals("error")) {
							imui.this.showToast(activityObj,resObj.getString("msg"));
						} else {
							if (!imui.this.is401(activityObj, resObj)) {
								imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
							}
						}
					}
				} catch (JSONException e) {
					imui.this.errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
				}

				imui.this.hideLoader(activityObj);
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The error listener re-enables the button before reporting; the loader is hidden
				// on both listener paths.
				login.setEnabled(true);
				imui.this.hideLoader(activityObj);
				imui.this.errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
			}

		};

		// The explicit puts come after getInput, so they override any same-named keys collected
		// from the "-lf-" fields. getToken returns null while the Firebase token is not yet
		// created, and that null goes into the map as is.
		Map<String, String> params = getInput(activityObj, login_form, "-lf-");
		params.put("device_token", FirebaseInstanceId.getInstance().getToken());
		params.put("device_type", "android");
		params.put("s_password",pass_text);
		params.put("s_email_address",email_text);

		restToCall(activityObj, "seller/rest/rest_login/login", params, listener, errorListener, "", "", Request.Method.POST);
	}



	/*
	 * logout user
	 * */
	public void logout(final Activity activityObj) {
		// Posts seller/rest/rest_account/logout with no parameters; on success it clears the login
		// session, the Facebook login and the crash-report user, in that order, then opens the
		// login view.
		showLoader(activityObj);

		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				JSONObject resObj = imlb.jsonStrToObj(activityObj, response);
				try {
					if (imui.this.isInitialResObjOk(activityObj, resObj) == false) {
						imui.this.hideLoader(activityObj);
						imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
						return;
					} else {

						if (resObj.getString("type").equals("success")) {

							session.singleton(activityObj).unsetLoginSessions();

							// The Facebook SDK is initialized before LoginManager is used, as its
							// login classes need an initialized SDK.
							FacebookSdk.sdkInitialize(activityObj);
							LoginManager.getInstance().logOut();

							imui.unsetCrashlyticsSession();
							super_activity.singleton().selectListItem(activityObj, "login", "");
						}
						else if (resObj.getString("type").equals("error")) {
							imui.this.showToast(activityObj,resObj.getString("msg"));
						}
						else {
							if (!imui.this.is401(activityObj, resObj)) {
								imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
							}
						}
					}

				} catch (JSONException e) {
					imui.this.errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
				}

				imui.this.hideLoader(activityObj);
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				imui.this.hideLoader(activityObj);
				imui.this.errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
			}

		};

		restToCall(activityObj, "seller/rest/rest_account/logout", null, listener, errorListener, "", "", Request.Method.POST);
	}

	protected void showEleByObj(String string) {
	}
	/*
	 * forgot email sent
	 * */
	public void forgot(final Activity activityObj, String href, final String hrefParams){
		// Posts the address from login_email to seller/rest/rest_login/forgot as forgot_email, but
		// only when the layout has a submit button; the text is read before that check, so
		// login_email must exist. On success the server message is toasted and the activity is
		// finished.
		Button submit = (Button) activityObj.findViewById(R.id.submit);
		EditText email = (EditText) activityObj.findViewById(R.id.login_email);
		final String email_text = email.getText().toString();


		if (submit != null) {
			showLoader(activityObj);

			Response.Listener<String> listener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// The loader is hidden first, so every branch below, including a parse
					// failure, leaves it hidden.
					imui.this.hideLoader(activityObj);
					JSONObject resObj = imlb.jsonStrToObj(activityObj, response);

					try {
						if (imui.this.isInitialResObjOk(activityObj, resObj) == false) {
							imui.this.errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
						} else {
							if (resObj.getString("type").equals("success")) {
								imui.this.showToast(activityObj,resObj.getString("msg"));

								activityObj.finish();
							}
							else if (resObj.getString("type").equals("error")) {
								imui.this.showToast(activityObj,resObj.getString("msg"));
							}
							else {
								if (!imui.this.is401(activityObj, resObj)) {
									imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
								}
							}
						}

					} catch (JSONException e) {
						imui.this.errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
					}
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					imui.this.hideLoader(activityObj);
					imui.this.errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
				}

			};
			Map<String, String> params = new HashMap<String, String>();
			params.put("forgot_email",email_text);

			restToCall(activityObj, "seller/rest/rest_login/forgot", params, listener, errorListener, "", "", Request.Method.POST);
		}
	}

	/**
	 * Encodes bmp as a JPEG at quality 100 and returns the bytes in Base64; Base64.DEFAULT inserts
	 * a line break every 76 output characters, so whoever decodes the string must accept newlines.
	 */
	public String getStringImage(Bitmap bmp){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] imageBytes = baos.toByteArray();
		return Base64.encodeToString(imageBytes, Base64.DEFAULT);
	}
	
	/**
	 * Posts the signup form to seller/rest/rest_login/signup and, on success, logs the new user in
	 * the same way __login does but opens the user_type view instead of home. The three EditTexts
	 * must exist, as they are read before the signin null check.
	 */
	public void signup(final Activity activityObj, String href, final String hrefParams){
		Button signin = (Button) activityObj.findViewById(R.id.signin);
		EditText signup_email = (EditText) activityObj.findViewById(R.id.signup_email);
		EditText signup_firstname = (EditText) activityObj.findViewById(R.id.signup_firstname);
		EditText signup_password = (EditText) activityObj.findViewById(R.id.signup_password);

		final String email_text = signup_email.getText().toString();
		final String user_text = signup_firstname.getText().toString();
		final String pass_text = signup_password.getText().toString();

		if (signin != null) {
			// Disabled to block a second submit while the request is in flight; enabled again
			// when the answer comes.
			signin.setEnabled(false);
			showLoader(activityObj);

			Response.Listener<String> listener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					signin.setEnabled(true);
					imui.this.hideLoader(activityObj);
					JSONObject resObj = imlb.jsonStrToObj(activityObj, response);

					try {
						if (imui.this.isInitialResObjOk(activityObj, resObj) == false) {
							imui.this.errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
						} else {
							if (resObj.getString("type").equals("success")) {
								JSONObject res = resObj.getJSONObject("response");
								session.singleton(activityObj).setLoginSessions(activityObj, res.getJSONObject("lgnS"));
								imui.this.logUser(res.getJSONObject("lgnS"));

								if (!session.singleton(activityObj).userdata("is_app_session_redirect").equals("1")) {
									super_activity.singleton().selectListItem(activityObj, "user_type", "");
								}
							}
							else if (resObj.getString("type").equals("error")) {
								imui.this.showToast(activityObj,resObj.getString("msg"));
							}
							else {
								if (!imui.this.is401(activityObj, resObj)) {
									imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
								}
							}
						}

					} catch (JSONException e) {
						imui.this.errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
					}
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					signin.setEnabled(true);
					imui.this.hideLoader(activityObj);
					imui.this.errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
				}

			};
			// getInput is called with a null container; the keys put afterwards override any
			// collected key of the same name, and mode is always "apps" on this path.
			Map<String, String> params = getInput(activityObj, null, "-lf-");
			params.put("device_token", FirebaseInstanceId.getInstance().getToken());
			params.put("device_type", "android");
			params.put("sc_password", pass_text);
			params.put("sc_email_address", email_text);
			params.put("s_firstname", user_text);
			params.put("mode", "apps");

			restToCall(activityObj, "seller/rest/rest_login/signup", params, listener, errorListener, "", "", Request.Method.POST);
		}
	}

	/**
	 * Signs up through another mode with the given profile data, posting to the same signup
	 * endpoint as signup with the caller's mode. It checks locally first: the first name must be
	 * non-empty and at least one of email and social id must be given; a failing check only shows
	 * a toast and sends nothing.
	 */
	public void signupOtherModes(final Activity activityObj, String customer_emailid, String social_id, String customer_firstname,
								 String customer_lastname,String dob,String gender, String mode) {

		if (imlb.isStrEmpty(customer_firstname)) {
			showToast(activityObj, "First Name should not be empty!");
		} else if (imlb.isStrEmpty(customer_emailid) && imlb.isStrEmpty(social_id)) {
			showToast(activityObj, "Either Email or Social id field is required!");
		} else {
			showLoader(activityObj);


			Response.Listener<String> listener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					imui.this.hideLoader(activityObj);
					JSONObject resObj = imlb.jsonStrToObj(activityObj, response);

					try {
						// A failed isInitialResObjOk shows nothing on this path; the loader was
						// already hidden above.
						if (imui.this.isInitialResObjOk(activityObj, resObj)) {
							if (resObj.getString("type").equals("success")) {
								JSONObject res = resObj.getJSONObject("response");
								session.singleton(activityObj).setLoginSessions(activityObj, res.getJSONObject("lgnS"));

								imui.this.logUser(res.getJSONObject("lgnS"));
								if (!session.singleton(activityObj).userdata("is_app_session_redirect").equals("1")) {
									super_activity.singleton().selectListItem(activityObj, "user_type", "");
								}
							} else if (resObj.getString("type").equals("error")) {
								imui.this.showToast(activityObj,resObj.getString("msg"));
							} else {
								if (!imui.this.is401(activityObj, resObj)) {
									imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
								}
							}
						}

					} catch (JSONException e) {
						imui.this.errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
					}
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					imui.this.hideLoader(activityObj);
					imui.this.errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
				}

			};

			Map<String, String> params = getInput(activityObj, null, "-lf-");

			params.put("sc_email_address", customer_emailid);
			params.put("sc_social_id", social_id);
			params.put("s_firstname", customer_firstname);
			params.put("device_token", FirebaseInstanceId.getInstance().getToken());
			params.put("device_type", "android");
			params.put("mode", mode);

			// Gender is sent as "0" for male and "1" for female, ignoring case; any other value
			// omits s_gender. gender must not be null.
			if(gender.equalsIgnoreCase("male"))
			{
				params.put("s_gender", "0");
			}else if(gender.equalsIgnoreCase("female"))
			{
				params.put("s_gender", "1");
			}

			// dob is added only when isStrEmptyStrict reports it non-empty, so otherwise the
			// server receives no s_dob key at all.
			if (!imlb.isStrEmptyStrict(dob)) {
				params.put("s_dob", dob);
			}

			restToCall(activityObj, "seller/rest/rest_login/signup", params, listener, errorListener, "", "", Request.Method.POST);
		}
	}

	/**
	 * Runs the library cleanup, then drops the static instance so the next singleton() call starts
	 * with fresh search flags and fields.
	 */
	@Override
	public void do_cleanup() {
		super.do_cleanup();
		instance = null;
	}

	@Override
	protected void finalize()throws Throwable {
		super.finalize();
	}

	/**
	 * Opens a compose screen in the package com.google.android.gm with to, subject and the HTML
	 * body when that package is installed; otherwise hands the same content to shareIntent with an
	 * empty first argument.
	 */
	public void sendEmailFeedback(final Activity activityObj,String emailBody, String subject, String to, String action)
	{
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		boolean installed = appInstalledOrNot(activityObj,"com.google.android.gm");
		if(installed)
		{
			//This intent will help you to launch if the package is already installed
			sendIntent.setType("message/rfc822");
			sendIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
			sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			// Html.fromHtml turns the body into styled text, so tags in emailBody are rendered
			// rather than sent literally.
			sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBody));

			System.out.println("App is already installed on your phone");         
			activityObj.startActivity(sendIntent);
		}
		else {
			imui.this.shareIntent(activityObj,"",subject,emailBody,to);
			System.out.println("App is not currently installed on your phone");
		}
	}

	/**
	 * Returns true when the package manager knows the package named uri; NameNotFoundException is
	 * the normal not-installed signal here, not an error.
	 */
	private static boolean appInstalledOrNot(Activity activityObj, String uri) {
		PackageManager packageManager = activityObj.getPackageManager();
		boolean app_installed = false;
		try {
			packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Returns Settings.Secure.ANDROID_ID read through the context's content resolver.
	 */
	public String deviceId(Context activityObj){
		return Settings.Secure.getString(activityObj.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Shows a one-button dialog with the launcher icon; OK only dismisses it, and no result
	 * reaches the caller.
	 */
	public static void alertMessgeDialog(Activity activityObj, String title, String message) {
		new AlertDialog.Builder(activityObj)
				//set message, title, and icon
				.setTitle(title)
				.setMessage(message)
				.setIcon(R.mipmap.ic_launcher)

				.setPositiveButton(activityObj.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.create().show();
	}

	public static boolean emailValidator(String mailAddress) {
		Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
		Matcher matcher = pattern.matcher(mailAddress);
		return matcher.matches();
	}

	/**
	 * Convenience form that passes display as true, so the badge update goes through the UI
	 * thread.
	 */
	public void setBadgeActionBar(final Activity activityObj, final Menu menu, String href) {
		setBadgeActionBar(activityObj, menu, new Boolean(true), href);
	}

	/**
	 * Refreshes the notification badge on the home chat item from the session's
	 * notification_count; any href other than "home" does nothing. With a null menu on home, the
	 * menu stored in home_activity is used. The chat item's icon must be a LayerDrawable, as it is
	 * cast without a check.
	 */
	public void setBadgeActionBar(final Activity activityObj, Menu menu, Boolean display, String href) {
		if (menu == null && href.equals("home")) {
			menu = home_activity.singleton()._menu;
		}

		if (menu != null) {
			if (href.equals("home")) {
				MenuItem action_notification = menu.findItem(R.id.action_chat);
				int notification_count = imlb.strToIntSecure(activityObj, session.singleton(activityObj).userdata("notification_count"));


				LayerDrawable icon = (LayerDrawable) action_notification.getIcon();
				if (display == true) {
					// With display true the update is posted through home_activity's
					// runOnUiThread, so the caller may be on any thread; with false it runs at
					// once and must already be on the UI thread. Either way the badge uses
					// home_activity.singleton() as its context, whatever activityObj is.
					home_activity.singleton().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// here you can update the user interface
							imui.setBadgeCount(home_activity.singleton(), icon, notification_count,href);
						}
					});
				} else {
					imui.setBadgeCount(home_activity.singleton(), icon, notification_count,href);
				}
			}
		}
	}

	/**
	 * Sends imageFile as a multipart upload in the background when the file exists; otherwise
	 * reports the "fn_exs" label through errorMsg and sends nothing.
	 */
	public void uploadImage(String controller, String href, String file_field_name, int action_type, Activity activityObj, File imageFile, String uploadId, Map<String, String> params) {
		if (imageFile.exists()) {
			jsonMultiPartCallInBackground(activityObj, controller, href, file_field_name, imageFile, uploadId, params);
		} else {
			this.errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("fn_exs"));
		}
	}

	/**
	 * Puts count into the ic_badge layer of icon when href is "home". An existing badge drawable
	 * in that layer is reused and updated; anything else there is replaced by a new badge.
	 */
	public static void setBadgeCount(Context context, LayerDrawable icon, int count,String href) {
		if (href.equals("home")) {

			Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
			badge badgeDrawable;

			if (reuse != null && reuse instanceof badge) {
				badgeDrawable = (badge) reuse;
			} else {
				badgeDrawable = new badge(context);
			}

			badgeDrawable.setCount(count);

			// mutate gives this icon its own drawable state, so icons loaded from the same
			// resource elsewhere do not show the badge change too.
			icon.mutate();
			icon.setDrawableByLayerId(R.id.ic_badge, badgeDrawable);
		}
	}

	/**
	 * Joins the keywords returned by getRecentSearches(1) into one string. With several rows each
	 * keyword gets a trailing comma, so rows "tv" and "radio" give "tv,radio,"; a single row gives
	 * the bare keyword, and no rows give "". With several rows, a row equal to a single space
	 * replaces everything gathered so far with that space.
	 */
	public String getKeyword(final Activity activityObj) {
		String[] autoCompleteArray = {""};
		String tmpStr = "";
		Cursor cursor = sqLiteHelper.singleton(activityObj).getRecentSearches(1);

		if (cursor != null && cursor.getCount() > 0) {
			autoCompleteArray = new String[cursor.getCount()];
			int cnt = 0;
			cursor.moveToFirst();
			do {
				autoCompleteArray[cnt] = cursor.getString(cursor.getColumnIndex("keyword"));
				if (cursor.getCount() > 1 && !autoCompleteArray[cnt].equals(" ")) {
					tmpStr = tmpStr + autoCompleteArray[cnt] + ",";
				} else {
					tmpStr = autoCompleteArray[cnt];
				}
				cnt++;
			} while (cursor.moveToNext());

		}
		// The cursor is closed whether or not it held rows.
		if (cursor != null) cursor.close();

		return tmpStr;
	}


	/**
	 * Asks imlb.getCurrentCountryCode2CharBasedonNetwork for the country and stores the
	 * lower-cased countryCode as the GPS location, and also as the selected location when none has
	 * been chosen yet; the gpsSelectedFromApi config key is then set to "1" in SQLite. Network
	 * errors are only logged at debug level, with nothing shown to the user.
	 */
	public void setGpsLocationFromAPI(final Activity activityObj) {

		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				JSONObject resObj = imlb.jsonStrToObj(activityObj, response);

				try {
					// This reply is checked on "status" rather than "type" and does not pass
					// through isInitialResObjOk.
					if (resObj.getString("status").equals("success")) {
						session.singleton(activityObj).Setgpslocation(resObj.getString("countryCode").toLowerCase());

						if (session.singleton(activityObj).loadLocationSelected().equals("")) {
							session.singleton(activityObj).SetLocation(resObj.getString("countryCode").toLowerCase());
						}
						sqLiteHelper.singleton(activityObj).updInsConfigKey("gpsSelectedFromApi", "1");
					}
					else {
						if (!co.tordator.lib.helpers.imui.singleton().is401(activityObj, resObj)) {
							co.tordator.lib.helpers.imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), activityObj.getResources().getString(R.string.OK));
						}
					}

				} catch (JSONException e) {
					co.tordator.lib.helpers.imui.singleton().errorMsg(activityObj, 1, " setGpsLocation Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
				}

			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				log.singleton().debug("onErrorResponse");
			}

		};

		imlb.getCurrentCountryCode2CharBasedonNetwork(activityObj,listener,errorListener);
	}


	/**
	 * Prefers the two-letter country code from imlb.getCurrentCountryCode2Char; only when that
	 * returns null does it fall back to the network lookup, which stores the location later, when
	 * its reply arrives.
	 */
	public void setAppLocation(Activity activityObj) {

		String locale = co.tordator.lib.helpers.imlb.getCurrentCountryCode2Char(activityObj);
		if (locale != null) {
			session.singleton(activityObj).SetLocation(locale.toLowerCase());
		} else {
			setGpsLocationFromAPI(activityObj);
		}
	}

	/**
	 * Both strings must be non-null and both buttons must have a background drawable, as
	 * getBackground is used without checks.
	 */
	public static void applyButtonDisable(String applied,String mode_prefix,Button apply_with_profile,Button apply_with_email) {
		// Already applied, or viewed from the applied tab, disables both buttons. The backgrounds
		// (mutated, so no other button shares the change) drop to 128 of 255 alpha, while the view
		// alpha stays 1, so only the background fades and the text stays opaque. Otherwise they
		// go back to 255.
		if (applied.equals("1") || mode_prefix.equals("tab_applied_list")) {
			apply_with_profile.setEnabled(false);
			apply_with_email.setEnabled(false);
			apply_with_profile.getBackground().mutate().setAlpha(128);  // 50% transparent
			apply_with_profile.setAlpha(1.0f);
			apply_with_email.getBackground().mutate().setAlpha(128);  // 50% transparent
			apply_with_email.setAlpha(1.0f);
		} else {
			apply_with_profile.setEnabled(true);
			apply_with_email.setEnabled(true);
			apply_with_profile.getBackground().setAlpha(255);
			apply_with_email.getBackground().setAlpha(255);
		}
	}

	/**
	 * Makes the keyboard's Done action click button. Returning false leaves the action unconsumed,
	 * so the editor's default Done handling still runs after the click.
	 */
	public static void editDoneBtnClk(EditText editText,final View button) {
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					performClick(button);
				}
				return false;
			}
		});

	}

	/**
	 * Clicks view from code: from API level 15, where View.callOnClick first exists, the listener
	 * is called directly; below that performClick is used. The level compared comes from
	 * versionSDK_INT on the singleton.
	 */
	public static void performClick(View view) {
		if (singleton().versionSDK_INT() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			view.callOnClick();
		} else {
			view.performClick();
		}
	}

	/**
	 * Posts a like toggle for pro_id to rest/rest_products/saveUpdProductLike. With
	 * is_update_views_after_response true and a non-null activity the loader shows during the
	 * call; on success likeLbl gets the server's count, and like_imageView is selected only when
	 * is_product_liked_icon is "1". like_imageView must be non-null in that mode, while likeLbl
	 * may be null. A failed isInitialResObjOk ends silently.
	 */
	public static void saveUpdProductLike(final Activity activityObj, String pro_id, final TextView likeLbl, final ImageView like_imageView, boolean is_update_views_after_response) {
		if (is_update_views_after_response && activityObj != null) {
			imui.singleton().showLoader(activityObj);
		}

		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				imui.singleton().hideLoader(activityObj);
				JSONObject resObj = imlb.jsonStrToObj(activityObj, response);
				try {
					if (imui.singleton().isInitialResObjOk(activityObj, resObj) == false) {
						return;
					} else {
						if (resObj.getString("type").equals("success")) {
							JSONObject res = resObj.getJSONObject("response");
							if (is_update_views_after_response) {
								JSONObject data = res.getJSONObject("data");
								if (likeLbl != null) {
									likeLbl.setText(data.getString("product_like_count"));
								}
								if (data.getString("is_product_liked_icon").equals("1")) {
									like_imageView.setSelected(true);
								} else {
									like_imageView.setSelected(false);
								}
							}
						} else if (resObj.getString("type").equals("error")) {
							imui.singleton().showToast(activityObj, resObj.getString("msg"));
						} else {
							if (!imui.singleton().is401(activityObj, resObj)) {
								imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
							}
						}
					}
				} catch (JSONException e) {
					imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				imui.singleton().hideLoader(activityObj);
				imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
			}

		};

		Map<String, String> params = new HashMap<String, String>();
		params.put("product_id", pro_id);

		imui.singleton().restToCall(activityObj, "rest/rest_products/saveUpdProductLike", params, listener, errorListener, "", "", Request.Method.POST);
	}

	/**
	 * Posts an archive toggle for pro_id to rest/rest_products/saveUpdProductArchive. A success
	 * changes nothing on screen; only replies of another type produce a toast or dialog.
	 */
	public static void saveUpdProductArchive(final Activity activityObj, String pro_id, final TextView archiveLbl, final ImageView archive_imageView, boolean is_update_views_after_response) {
		if (is_update_views_after_response && activityObj != null) {
			imui.singleton().showLoader(activityObj);
		}

		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				imui.singleton().hideLoader(activityObj);
				JSONObject resObj = imlb.jsonStrToObj(activityObj, response);
				try {
					// The condition joins the reply check with a non-success type, so a null reply
					// and a success both fall through with no feedback.
					if (imui.singleton().isInitialResObjOk(activityObj, resObj) && !resObj.getString("type").equals("success")) {
						if (resObj.getString("type").equals("error")) {
							imui.singleton().showToast(activityObj, resObj.getString("msg"));
						} else {
							if (!imui.singleton().is401(activityObj, resObj)) {
								imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
							}
						}
					}
				} catch (JSONException e) {
					imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				imui.singleton().hideLoader(activityObj);
				imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
			}

		};

		Map<String, String> params = new HashMap<String, String>();
		params.put("product_id", pro_id);

		imui.singleton().restToCall(activityObj, "rest/rest_products/saveUpdProductArchive", params, listener, errorListener, "", "", Request.Method.POST);
	}

	/**
	 * Sets gridView's height to the first item's measured height times the number of rows,
	 * treating every row as that tall. The adapter must hold at least one item and numberOfColumms
	 * must be above zero. If measuring fails, 125 dp through instance.dpToPixel is used, so the
	 * singleton must already exist.
	 */
	public static void setDynamicHeightGridview(Activity activityObj, GridView gridView,int numberOfColumms) {
		ListAdapter gridViewAdapter = gridView.getAdapter();
		if (gridViewAdapter != null) {
			int totalHeight = 0;
			int rows = 0;

			int items = gridViewAdapter.getCount();
			// getView(0, null, gridView) builds a fresh item view only for measuring; it is never
			// added to the grid.
			View listItem = gridViewAdapter.getView(0, null, gridView);
			if (listItem != null) {
				try {
					// measure(0, 0) passes UNSPECIFIED specs in both directions, so the item
					// reports its natural height.
					listItem.measure(0, 0);
					totalHeight = listItem.getMeasuredHeight();
				} catch (Exception e) {
					totalHeight = instance.dpToPixel(activityObj, 125);
					log.singleton().debug("setDynamicHeightGridview ERROR CATCHED | " + e.getMessage() + " | " + e.getLocalizedMessage());

				}

			}

            /*Calculate the no of rows */
			if (items > numberOfColumms) {
				// Rows are the ceiling of items divided by columns. The integer division happens
				// before the float assignment, so x is already whole: 7 items in 3 columns give x
				// = 2 and, with a remainder, 3 rows; 6 items give exactly 2 rows. With no more
				// items than columns, the height of a single row is kept.
				float x = 1;
				x = items / numberOfColumms;

				if (items % numberOfColumms == 0) {
					rows = (int) Math.ceil(x);
				} else {
					rows = (int) x + 1;
				}
				totalHeight = totalHeight * rows;
			}

			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			params.height = totalHeight;
			gridView.setLayoutParams(params);
		}
	}


	/**
	 * Sets the crash-report user from the lgnS object: customer_id, customer_emailid and
	 * customer_firstname, in that order. A missing key stops there with a printed stack trace,
	 * leaving the fields set before it in place.
	 */
	public void logUser(JSONObject responseObj) {

		try {
			Crashlytics.setUserIdentifier(responseObj.getString("customer_id"));
			Crashlytics.setUserEmail(responseObj.getString("customer_emailid"));
			Crashlytics.setUserName(responseObj.getString("customer_firstname"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the three crash-report user fields by setting them to empty strings; logout calls
	 * this after clearing the login session.
	 */
	public static void unsetCrashlyticsSession() {
		Crashlytics.setUserIdentifier("");
		Crashlytics.setUserEmail("");
		Crashlytics.setUserName("");
	}

	/**
	 * Copies the saved search form from session userdata into dict and returns the same map,
	 * adding or overwriting its keys. Range fields are sent as "from|to", so sf_nos_from "5" and
	 * sf_nos_to "9" give "5|9", and a pair stored as two empty strings gives "|". Several session
	 * keys go out under other names, such as sf_status as product_attribute--__cst_pcnf1, and
	 * sf_property_value_from and _to as the separate price_filter_from and price_filter_to.
	 */
	public static Map<String, String> setSearchFormForRestCall(Activity activity, Map<String, String> dict) {
		dict.put("sort_by", session.singleton(activity).userdata("sort_by"));
		dict.put("latitude", session.singleton(activity).getSearchLatitude());
		dict.put("longitude", session.singleton(activity).getSearchLongitude());

		dict.put("sf_street_name", session.singleton(activity).userdata("sf_street_name"));
		dict.put("sf_city_text", session.singleton(activity).userdata("sf_city_text"));
		dict.put("product_attribute--__cst_pcnf1", session.singleton(activity).userdata("sf_status"));
		dict.put("search_radius_miles", session.singleton(activity).userdata("sf_search_radius"));
		dict.put("sf_scheduled_date_from", session.singleton(activity).userdata("sf_scheduled_date_from") + "|" + session.singleton(activity).userdata("sf_scheduled_date_to"));
		dict.put("sf_scheduled_time_from", session.singleton(activity).userdata("sf_scheduled_time_from") + "|" + session.singleton(activity).userdata("sf_scheduled_time_to"));
		dict.put("sf_sale_site_id", session.singleton(activity).userdata("sf_sale_site_id"));
		dict.put("sf_nos_from", session.singleton(activity).userdata("sf_nos_from") + "|" + session.singleton(activity).userdata("sf_nos_to"));
		dict.put("sf_opening_bid_from", session.singleton(activity).userdata("sf_opening_bid_from") + "|" + session.singleton(activity).userdata("sf_opening_bid_to"));
		dict.put("price_filter_from", session.singleton(activity).userdata("sf_property_value_from"));
		dict.put("price_filter_to", session.singleton(activity).userdata("sf_property_value_to"));
		dict.put("social_group_id_piped", session.singleton(activity).userdata("sf_social_group_id"));
		dict.put("archive_show_all", session.singleton(activity).userdata("sf_archive_show_all"));

		return dict;
	}

	/**
	 * Shows the status picker popup for product_id. Each row passes its own status code to
	 * statusDialogClk and then closes the picker, so any follow-up date popup stands alone; close
	 * only dismisses. context must be an Activity, since statusDialogClk casts it.
	 */
	public static void statusIconClick(Context context, final ImageView img_status, final String product_id) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View promptView = layoutInflater.inflate(R.layout.status_popup_layout, null);

		Button close;
		TextView pending, active, postpond, sold, purchased, canceled, beneficiary;
		close = (Button) promptView.findViewById(R.id.close_popup);
		pending = (TextView) promptView.findViewById(R.id.txt_pending);
		active = (TextView) promptView.findViewById(R.id.txt_active);
		postpond = (TextView) promptView.findViewById(R.id.txt_postpond);
		sold = (TextView) promptView.findViewById(R.id.txt_sold);
		purchased = (TextView) promptView.findViewById(R.id.txt_purchased);
		canceled = (TextView) promptView.findViewById(R.id.txt_canceled);
		beneficiary = (TextView) promptView.findViewById(R.id.txt_back_to_ban);


		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptView);
		final android.app.AlertDialog dialog = alertDialogBuilder.create();

		pending.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				statusDialogClk(context, "1", img_status, product_id);
				dialog.dismiss();
			}
		});

		active.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				statusDialogClk(context, "5", img_status, product_id);
				dialog.dismiss();
			}
		});

		postpond.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				statusDialogClk(context, "10", img_status, product_id);
				dialog.dismiss();
			}
		});

		sold.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				statusDialogClk(context, "15", img_status, product_id);
				dialog.dismiss();
			}
		});

		purchased.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				statusDialogClk(context, "20", img_status, product_id);
				dialog.dismiss();
			}
		});

		canceled.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				statusDialogClk(context, "25", img_status, product_id);
				dialog.dismiss();
			}
		});

		beneficiary.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				statusDialogClk(context, "35", img_status, product_id);
				dialog.dismiss();
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
		// Called after show, setCanceledOnTouchOutside still takes effect on the open dialog, so
		// an outside tap closes it.
		dialog.setCanceledOnTouchOutside(true);
	}



	/**
	 * Shows the occupied popup with a spinner built from occupKeyArr and occupValueArr, matched by
	 * index, and preselects the first key. OK passes the spinner, the activity, productId and the
	 * dialog to list_item_detail_activity.occupiedOkClicked, which reads the choice; close only
	 * dismisses.
	 */
	public static void occupiedClk(Activity activity, final String productId) {
		String[] occupValueArr = {"Yes", "No", "Unknown"};
		final String[] occupKeyArr = {"5", "6", "7"};

		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View promptView = layoutInflater.inflate(R.layout.occupied_edit_layout, null);

		final Spinner amount_lbl;
		Button ok, close;

		amount_lbl = (Spinner) promptView.findViewById(R.id.spinner_occupied);
		ok = (Button) promptView.findViewById(R.id.btn_ok);
		close = (Button) promptView.findViewById(R.id.close_popup);
		singleton().loadSpinner(activity, amount_lbl, occupKeyArr, occupValueArr);
		spinnerSetValue(amount_lbl, occupKeyArr[0]);


		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(activity);
		alertDialogBuilder.setView(promptView);
		final android.app.AlertDialog dialog = alertDialogBuilder.create();

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The dialog is dismissed before occupiedOkClicked runs, so that method receives a
				// dialog already closed.
				dialog.dismiss();
				list_item_detail_activity.singleton().occupiedOkClicked(amount_lbl, activity, productId, dialog);
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Decides how a status picked in statusIconClick is saved. Codes "10", "15" and "20" first
	 * open a popup for a date and time, and "10" also hides the amount row; any other code is
	 * saved at once with empty date and amount. context is cast to Activity on both paths.
	 */
	private static void statusDialogClk(final Context context, final String status, final ImageView img_status, final String product_id) {
		if (status.equals("10") || status.equals("15") || status.equals("20")) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View promptView = layoutInflater.inflate(R.layout.set_date_popup_layout, null);

			final EditText amount;
			TextView amount_lbl, date, time;
			Button close, ok;

			close = (Button) promptView.findViewById(R.id.close_popup);
			ok = (Button) promptView.findViewById(R.id.btn_ok);
			amount_lbl = (TextView) promptView.findViewById(R.id.txt_amount_lable);
			amount = (EditText) promptView.findViewById(R.id.edit_amount);
			date = (TextView) promptView.findViewById(R.id.txt_date);
			time = (TextView) promptView.findViewById(R.id.txt_time);

			if (status.equals("10")) {
				amount_lbl.setVisibility(View.GONE);
				amount.setVisibility(View.GONE);
			} else {
				amount_lbl.setVisibility(View.VISIBLE);
				amount.setVisibility(View.VISIBLE);
			}


			android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
			alertDialogBuilder.setView(promptView);
			final android.app.AlertDialog dialog = alertDialogBuilder.create();

			// A one-element array lets the date listener, an inner class, store the picked date
			// while the captured variable stays final; it stays null until a date is picked.
			final String strDate[] = new String[1];

			// Both pickers open at the current date and time.
			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);

			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);

			date.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							// Calendar months start at 0, so monthOfYear is raised by 1, and
							// nothing is zero-padded. The stored form is year-month-day for the
							// save, while the label shows month-day-year.
							strDate[0] = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
							date.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);
						}
					}, mYear, mMonth, mDay);
					datePickerDialog.show();

				}
			});

			time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							// Shown as hour:minute without padding, so 09:05 shows as 9:5, which
							// fits the "yyyy-M-d H:m" pattern used on OK.
							time.setText(hourOfDay + ":" + minute);
						}
					}, hour, minute, false);

					timePickerDialog.show();
				}
			});

			close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// context must be an Activity, or this cast fails. A picked time goes after the
					// picked date, e.g. "2027-1-20 17:30", and both are sent as GMT; a date alone keeps its day.
					String picked = (strDate[0] + " " + time.getText()).trim();
					// With no date picked strDate[0] is null, so the schedule date is sent as null
					// even if a time was picked.
					saveUpdProductStatus((Activity) context, product_id, status, strDate[0] == null ? null : imlb.localToUTCDate(picked, picked.contains(":") ? "yyyy-M-d H:m" : "yyyy-M-d"), amount.getText().toString(), img_status, true);
					dialog.dismiss();
				}
			});

			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
		} else {
			// Codes that need no date go straight to the save, with empty strings for date and
			// amount.
			saveUpdProductStatus((Activity) context, product_id, status, "", "", img_status, true);
		}
	}

	/**
	 * Posts the status with amount and schedule_date to
	 * seller/rest/rest_products/enablePropertyStatus; schedule_date may be null or empty. With
	 * is_update_views_after_response true the loader shows during the call and a success redraws
	 * img_status through setStatusIcon with the sent status; without it a success is silent.
	 */
	public static void saveUpdProductStatus(final Activity activityObj, final String product_id, final String status,
											final String status_date, final String amount, final ImageView img_status, boolean is_update_views_after_response) {

		if (is_update_views_after_response) {
			imui.singleton().showLoader(activityObj);
		}
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				imui.singleton().hideLoader(activityObj);

				JSONObject resObj = co.tordator.lib.helpers.imlb.jsonStrToObj(activityObj, response);
				try {

					if (imui.singleton().isInitialResObjOk(activityObj, resObj) == false) {
						imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
						return;
					} else {
						if (resObj.getString("type").equals("success")) {

							if (is_update_views_after_response) {
								setStatusIcon(status, img_status);

							}

						} else if (resObj.getString("type").equals("error")) {

							imui.singleton().showToast(activityObj, resObj.getString("msg"));


						} else {
							if (!imui.instance.is401(activityObj, resObj)) {
								imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
							}

						}
					}

				} catch (JSONException e) {

					imui.instance.errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				imui.singleton().hideLoader(activityObj);
				imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
			}

		};

		Map<String, String> params = new HashMap<String, String>();
		params.put("product_id", product_id);
		params.put("status", status);
		params.put("amount", amount);
		params.put("schedule_date", status_date);


		imui.singleton().restToCall(activityObj, "seller/rest/rest_products/enablePropertyStatus", params, listener, errorListener, "", "", Request.Method.POST);
	}

	/**
	 * Puts text on the clipboard with the API the running platform offers: below Honeycomb the
	 * older android.text.ClipboardManager, from Honeycomb on a plain-text ClipData labelled
	 * "Copied Text". A "Copied" toast follows either way.
	 */
	public static void copyToClipboard(final Context context, String text) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Copied Text", text);
			clipboard.setPrimaryClip(clip);
		}

		imui.singleton().showToast(context, "Copied");
	}

	/**
	 * Shows an editable popup prefilled from response and, on OK, sends the edited values to
	 * list_item_detail_activity.saveUpdProductData for that activity's current product_id. context
	 * must be an Activity.
	 */
	public static void loadDataDialog(final Context context, JSONObject response) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View promptView = layoutInflater.inflate(R.layout.data_popup_layout, null);

		Button close = (Button) promptView.findViewById(R.id.close_popup);
		Button ok = (Button) promptView.findViewById(R.id.btn_ok);
		EditText ts = (EditText) promptView.findViewById(R.id.edit_ts);
		EditText nos = (EditText) promptView.findViewById(R.id.edit_nos);
		EditText ob = (EditText) promptView.findViewById(R.id.edit_ob);
		EditText taxes = (EditText) promptView.findViewById(R.id.edit_taxes);
		EditText first_loan = (EditText) promptView.findViewById(R.id.edit_1_loan);
		EditText second_loan = (EditText) promptView.findViewById(R.id.edit_2_loan);
		EditText third_loan = (EditText) promptView.findViewById(R.id.edit_3_loan);
		EditText liens = (EditText) promptView.findViewById(R.id.edit_liens);
		EditText pendens = (EditText) promptView.findViewById(R.id.edit_pendens);
		EditText comment = (EditText) promptView.findViewById(R.id.edit_comment);
		TextView loan_date = (TextView) promptView.findViewById(R.id.txt_loan_date);

		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptView);
		final android.app.AlertDialog dialog = alertDialogBuilder.create();

		dialog.setCancelable(true);



		// Fields are filled in order; a missing key throws, leaves that field and every later one
		// at its layout default, and only prints the stack trace.
		try {
			ts.setText(response.getString("trustee_service_link"));
			nos.setText(response.getString("nos_ob"));
			ob.setText(response.getString("ob_val"));
			loan_date.setText(response.getString("loan_in"));
			taxes.setText(response.getString("p_fast_double_8"));
			first_loan.setText(response.getString("p_fast_datetime_3"));
			second_loan.setText(response.getString("p_fast_datetime_4"));
			third_loan.setText(response.getString("p_fast_datetime_5"));
			liens.setText(response.getString("p_fast_varchar_5"));
			pendens.setText(response.getString("p_fast_varchar_6"));
			comment.setText(response.getString("product_short_description"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Values go by position, and the order differs from the form's: ob, filled third,
				// is sent last. Only "$" is stripped from the money fields, so "$1,200" is sent as
				// "1,200".
				final String[] dataArr = {ts.getText().toString(),nos.getText().toString().replace("$", ""),loan_date.getText().toString(),taxes.getText().toString(),
						first_loan.getText().toString().replace("$", ""),second_loan.getText().toString().replace("$", ""),
						third_loan.getText().toString().replace("$", ""),liens.getText().toString(),pendens.getText().toString(),comment.getText().toString(),
						ob.getText().toString().replace("$", "")};

				list_item_detail_activity.singleton().saveUpdProductData((Activity) context, list_item_detail_activity.singleton().product_id, dataArr);
				dialog.dismiss();
			}
		});

		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

	}

	/**
	 * Shows the ROI popup with the four given values prefilled; OK passes the edited max bid,
	 * repair cost, pv and data cost, in that order and unchecked, to saveUpdProductROIData for
	 * list_item_detail_activity's current product_id. context must be an Activity.
	 */
	public static void loadROIdialog(final Context context, String max_bid, String repair_cost, String pv,String data_cost) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View promptView = layoutInflater.inflate(R.layout.roi_popup_layout, null);

		Button close, ok;
		EditText edit_data, edit_repair, edit_pv, edit_maxbid;
		close = (Button) promptView.findViewById(R.id.close_popup);
		ok = (Button) promptView.findViewById(R.id.btn_Ok);
		edit_data = (EditText) promptView.findViewById(R.id.edit_dc);
		edit_repair = (EditText) promptView.findViewById(R.id.edit_rc);
		edit_pv = (EditText) promptView.findViewById(R.id.edit_pv);
		edit_maxbid = (EditText) promptView.findViewById(R.id.edit_max_bid);

		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptView);
		final android.app.AlertDialog dialog = alertDialogBuilder.create();


		edit_maxbid.setText(max_bid);
		edit_data.setText(data_cost);
		edit_repair.setText(repair_cost);
		edit_pv.setText(pv);

		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				list_item_detail_activity.singleton().saveUpdProductROIData((Activity) context, list_item_detail_activity.singleton().product_id, edit_maxbid.getText().toString(), edit_repair.getText().toString(), edit_pv.getText().toString(), edit_data.getText().toString());
				dialog.dismiss();
			}
		});

		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Shows the comparables from response in a full-screen light-themed Dialog with no title and a
	 * transparent window background. If response has no comparables object, comparableResponse is
	 * set to null.
	 */
	public static void loadComparablesdialog(final Context context, JSONObject response) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View promptView = layoutInflater.inflate(R.layout.popup_list_view, null);

		ListView sales_list;
		sales_list = (ListView) promptView.findViewById(R.id.popuplist);


		JSONObject comp = null;
		try {
			comp = response.getJSONObject("comparables");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final ImageView close = (ImageView) promptView.findViewById(R.id.close);
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
		// requestWindowFeature has to come before setContentView, as the platform rejects window
		// features once content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(promptView);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The adapter is built in its "comparabales" mode with only the activity and the list
		// view; comparableResponse is assigned before setAdapter, so it is in place when the list
		// is attached.
		listviewAdapter listviewAdapterObj = new listviewAdapter("comparabales", (Activity) context, null, null, null, null, null, null, sales_list, false);
		listviewAdapterObj.comparableResponse = comp;
		sales_list.setAdapter(listviewAdapterObj);

		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

	}

	/**
	 * Shows the sale-info popup: scheduled date and time converted from GMT to local, the sale
	 * site in a spinner, and the trustee name and phone. OK sends the date text, time text,
	 * selected site value, trustee and phone, in that order, to
	 * list_item_detail_activity.saveUpdProductSaleInfo; txt_call passes the phone field to
	 * phone_call. context must be an Activity.
	 */
	public static void loadSaleInfodialog(final Context context, String date, String time, String city, String trustee, String trustee_phone) {
		// The site labels here and cityKeyArr below are parallel: the label at index i is shown
		// for the key at index i, and index 0 pairs an empty key with the none-selected label.
		// Entries must be added or removed in both arrays together.
		String[] cityValueArr = {"-None Selected-",
				"849 W SIXTH ST CORONA",
				"13220 CENTRAL AVE CHINO",
				"849 W. Sixth Street Corona,CA",
				"849 W. SIXTH STREET, CORONA",
				"849 W 6TH ST CORONA",
				"13220 CENTRAL AVE. CHINO",
				"13260 CENTRAL AVE CHINO",
				"13180 CENTRAL AVE CHINO",
				"2410 WARDLOW RD #104 CORONA",
				"34272 YUCAIPA BLVD YUCAIPA",
				"40-004 COOK ST PALM DESERT",
				"2410 WARDDLOW RD #104 CORONA",
				"13220 CENTRAL AVE C HINO",
				"2410 WARLOW RD #104 CORONA",
				"2410 WARDLOE RD #104 CORONA",
				"351 N ARROWHEAD AVE SAN BERNARDINO",
				"13180 CENTRAL AVE. CHINO",
				"849 W. 6TH ST., CORONA",
				"949 W SIXTH ST CORONA",
				"13220 CENTRAL AVE, CHINO",
				"849 W SIXTH ST",
				"2400 WARDLOW RD #104 CORONA",
				"2410 WARDLOW RD#104 CORONA",
				"2410 WARDLOW RD #104 MURRIETTA",
				"849 W 6TH ST., CORONA",
				"849 W SIXTH ST 92882",
				"2724 GATEWAY DR RIVERSIDE", "351 N ARROWHEAD AVE, SAN BERNARDINO",
				"13180 CENRAL AVE CHINO",
				"13260 CENTRAL AVE CHINO CA",
				"13260 CENTRAL AVENUE, CHINO",
				"30564 WOOD DUCK PL CANYON LAKE",
				"240 WARDLOW RD #104 CORONA",
				"2410 WA RD #104 CORONA",
				"351 N. ARROWHEAD AVE. SAN BERNARDINO",
				"13220 CENTRAL AVE CIVIC CENTER CHINO",
				"222 W HOSPITALITY LN SAN BERNARDINO",
				"849 W SIX ST CORONA",
				"2410 WARDLOW RD CORONA",
				"849 W SIXTH ST COROA",
				"849 W. SIXTH STREET CORONA CA",
				"849W SIXTH ST CORONA",
				"400 CIVIC CENTER PLZ POMONA",
				"400 Civic Center Plaza Pomona CA",
				"930 S 4TH ST LAS VEGAS",
				"849 W SIXTH TS CORONA",
				"200 LEWIS AVE REGIONAL JUSTICE LAS VEGAS",
				"200 LEWIS AVE LAS VEGAS",
				"847 W 6TH ST CORONA",
				"400 CIVIC CENTER PLZ CIVIC CEN POMONA",
				};
		String[] cityKeyArr = {"",
				"2072",
				"2079",
				"2082",
				"2086",
				"2097",
				"2098",
				"2145",
				"2170",
				"2313",
				"2317",
				"2331",
				"2339",
				"2361",
				"2375",
				"2393",
				"2511",
				"2528",
				"2598",
				"2640",
				"2851",
				"2960",
				"3244",
				"3307",
				"3308",
				"3456",
				"3649",
				"3790",
				"3961",
				"4095",
				"4157",
				"4199",
				"4390",
				"4422",
				"4446",
				"4592",
				"5072",
				"5255",
				"5469",
				"5887",
				"5893",
				"5909",
				"6059",
				"6079",
				"6129",
				"6175",
				"6319",
				"6321",
				"6390",
				"6473",
				"6552"};
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View promptView = layoutInflater.inflate(R.layout.sale_info_popup_layout, null);
		String sheduleDate;
		TextView txt_time, txt_date, txt_call;
		Spinner site;
		final EditText edit_trustee, edit_trustee_phone;
		Button ok;
		ImageView close;

		txt_time = (TextView) promptView.findViewById(R.id.txt_time);
		txt_date = (TextView) promptView.findViewById(R.id.txt_date);
		txt_call = (TextView) promptView.findViewById(R.id.txt_call);
		site = (Spinner) promptView.findViewById(R.id.spinner_site);
		edit_trustee = (EditText) promptView.findViewById(R.id.edit_trustee);
		edit_trustee_phone = (EditText) promptView.findViewById(R.id.edit_trustee_phone_number);
		ok = (Button) promptView.findViewById(R.id.btn_ok);
		close = (ImageView) promptView.findViewById(R.id.close_popup);

		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
		sheduleDate = co.tordator.lib.helpers.imlb.gmttoLocalDate(date,"MM-dd-yyyy");
		// The time is converted to local "h:mm a" and then passed through both converttoamformat
		// and converttoAMformat before display.
		String scheduleTime = co.tordator.lib.helpers.imlb.converttoamformat(co.tordator.lib.helpers.imlb.gmttoLocalDate(time,"h:mm a"));
		txt_date.setText(sheduleDate);
		txt_time.setText(imlb.converttoAMformat(scheduleTime));
		edit_trustee.setText(trustee);
		edit_trustee_phone.setText(trustee_phone);


		int selectedPos = 0;
		// The loop keeps the last index whose label equals city exactly, case included; no match
		// leaves index 0 and its empty key.
		for (int i = 0; i < cityValueArr.length; i++) {
			if (cityValueArr[i].equals(city)) {
				selectedPos = i;
			}
		}

		singleton().loadSpinner(context, site, cityKeyArr, cityValueArr);
		spinnerSetValue(site, cityKeyArr[selectedPos]);

		alertDialogBuilder.setView(promptView);
		final android.app.AlertDialog dialog = alertDialogBuilder.create();

		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);

		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// Five slots, filled in send order by the OK handler: date, time, site, trustee, phone.
		final String strData[] = new String[5];


		txt_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						strData[0] = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
						txt_date.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);
					}
				}, mYear, mMonth, mDay);
				datePickerDialog.show();

			}
		});

		txt_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						Log.e("akakakakkakkk ", "h : " + hourOfDay + " m : " + minute);
						int hour = hourOfDay;
						int minutes = minute;
						String timeSet = "";
						// Converts the 24-hour pick to 12-hour text: 13:05 becomes "1:05 PM", 0:30
						// becomes "12:30 AM" and 12:00 becomes "12:00 PM"; minutes below 10 get a
						// leading zero.
						if (hour > 12) {
							hour -= 12;
							timeSet = "PM";
						} else if (hour == 0) {
							hour += 12;
							timeSet = "AM";
						} else if (hour == 12) {
							timeSet = "PM";
						} else {
							timeSet = "AM";
						}

						String min = "";
						if (minutes < 10)
							min = "0" + minutes;
						else
							min = String.valueOf(minutes);

						// Append in a StringBuilder
						String aTime = new StringBuilder().append(hour).append(':')
								.append(min).append(" ").append(timeSet).toString();

						txt_time.setText(aTime);
					}
				}, hour, minute, false);


				timePickerDialog.show();
			}
		});

		txt_call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				list_item_detail_activity.singleton().phone_call(edit_trustee_phone);
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The date picker also writes slot 0, but it is overwritten here with the label
				// text, so the saved date is whatever txt_date shows, in month-day-year form.
				strData[0] = txt_date.getText().toString();
				strData[1] = txt_time.getText().toString();
				strData[2] = getSpinnerSelValue(site);
				strData[3] = edit_trustee.getText().toString();
				strData[4] = edit_trustee_phone.getText().toString();

				list_item_detail_activity.singleton().saveUpdProductSaleInfo((Activity) context, list_item_detail_activity.singleton().product_id, strData);
				dialog.dismiss();
			}
		});

		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Reads is_join, seller_id and is_admin_accepted from btn_join's tag, an &-joined string such
	 * as "is_join=0&seller_id=7&is_admin_accepted=0&", and asks joinExitSocialGroup to flip the
	 * join state and update the button. The tag must be set, and context must be an Activity.
	 */
	public static void joinExitButtonClick(final Context context, final TextView btn_join,final String social_group_id) {
		String tagStr = btn_join.getTag().toString();
		joinExitSocialGroup((Activity)context, btn_join,true, imlb.fetchSubStr(tagStr,"is_join=","&"),social_group_id, imlb.fetchSubStr(tagStr,"seller_id=","&"), imlb.fetchSubStr(tagStr,"is_admin_accepted=","&"));
	}

	/**
	 * Posts the opposite of is_join to seller/rest/rest_products/joinSocialGroup: "0" becomes "1",
	 * and any other value becomes "0". On success with view updates, the button is hidden when
	 * is_admin_accepted is "1"; otherwise its label and tag switch to the new state, so the next
	 * tap flips it back.
	 */
	public static void joinExitSocialGroup(final Activity activityObj, final TextView btn_join, boolean is_update_views_after_response, String is_join, final String social_group_id, String seller_id, final String is_admin_accepted) {
		// The instanceof test also rules out a null activityObj, since instanceof is false for
		// null.
		if (is_update_views_after_response && activityObj instanceof Activity) {
			imui.singleton().showLoader(activityObj);
		}

		final String finalIs_join;
		if (is_join.equals("0")) {
			finalIs_join = "1";
		} else {
			finalIs_join = "0";
		}

		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				imui.singleton().hideLoader(activityObj);
				JSONObject resObj = co.tordator.lib.helpers.imlb.jsonStrToObj(activityObj, response);
				try {
					if (imui.singleton().isInitialResObjOk(activityObj, resObj) == false) {
						imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
					} else {
						if (resObj.getString("type").equals("success")) {

							if (is_update_views_after_response) {
								if (is_admin_accepted.equals("1")) {
									btn_join.setVisibility(View.GONE);

								} else {

									imui.setJoinExitSocialGroupBtnLbl(btn_join, finalIs_join, true);
								}
							}
						} else if (resObj.getString("type").equals("error")) {

							imui.singleton().showToast(activityObj, resObj.getString("msg"));


						} else {
							if (!imui.singleton().is401(activityObj, resObj)) {
								imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
							}

						}
					}

				} catch(JSONException e){

					imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				imui.singleton().hideLoader(activityObj);
				imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
			}

		};

		Map<String, String> params = new HashMap<String, String>();
		params.put("social_group_id", social_group_id);
		params.put("seller_id", seller_id);
		params.put("is_join", finalIs_join);
		params.put("is_admin_accepted", is_admin_accepted);

		imui.singleton().restToCall(activityObj, "seller/rest/rest_products/joinSocialGroup", params, listener, errorListener, "", "", Request.Method.POST);
	}

	/**
	 * Sets the label and, when is_update_tag is true, rewrites is_join in btn's tag to match: "0"
	 * shows "Join Group" and turns is_join=1 into is_join=0, "1" shows "Exit Group" and does the
	 * reverse, and any other value leaves the button untouched. Tag "is_join=0&seller_id=7&" with
	 * is_join "1" becomes "is_join=1&seller_id=7&".
	 */
	public static void setJoinExitSocialGroupBtnLbl(TextView btn,String is_join,boolean is_update_tag) {
		if (is_join.equals("0")) {
			btn.setText("Join Group");
			if (is_update_tag) {
				String params = btn.getTag().toString().replace("is_join=1","is_join=0");
				btn.setTag(params);
			}
		} else if (is_join.equals("1")) {
			btn.setText("Exit Group");
			if (is_update_tag) {
				String params = btn.getTag().toString().replace("is_join=0","is_join=1");
				btn.setTag(params);
			}
		}
	}

	/**
	 * Shows the bid popup for product_id; OK hands the typed amount to saveOrderBid and closes the
	 * popup whatever the outcome, including an empty amount rejected there. context must be an
	 * Activity.
	 */
	public static void loadBidDialog(final Context context, final String product_id) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View promptView = layoutInflater.inflate(R.layout.bid_popup_layout, null);

		Button close, ok;
		final EditText bid  ;
		close = (Button) promptView.findViewById(R.id.close_popup);
		ok = (Button) promptView.findViewById(R.id.btn_ok);
		bid = (EditText) promptView.findViewById(R.id.edit_bid);

		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptView);
		final android.app.AlertDialog dialog = alertDialogBuilder.create();

		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveOrderBid((Activity) context, product_id, bid.getText().toString());
				dialog.dismiss();
			}
		});

		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Posts bid_amnt for product_id to seller/rest/rest_products/saveOrderBid, unless
	 * isStrEmptyStrict reports the amount empty, in which case only a toast appears. Success and
	 * error replies both show the server's msg as a toast.
	 */
	public static void saveOrderBid(final Activity activityObj,final String product_id, final String bid_amnt) {
		if (imlb.isStrEmptyStrict(bid_amnt)) {
			imui.singleton().showToast(activityObj, "Bid amount should not be empty");
		} else {

			Response.Listener<String> listener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					imui.singleton().hideLoader(activityObj);
					JSONObject resObj = co.tordator.lib.helpers.imlb.jsonStrToObj(activityObj, response);
					try {
						if (imui.singleton().isInitialResObjOk(activityObj, resObj) == false) {
							imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
						} else {

							if (resObj.getString("type").equals("success")) {

								imui.singleton().showToast(activityObj, resObj.getString("msg"));

							} else if (resObj.getString("type").equals("error")) {

								imui.singleton().showToast(activityObj, resObj.getString("msg"));


							} else {
								if (!imui.singleton().is401(activityObj, resObj)) {
									imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
								}

							}

						}

					} catch (JSONException e) {

						imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
					}
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					imui.singleton().hideLoader(activityObj);
					imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
				}

			};

			Map<String, String> params = new HashMap<>();
			params.put("product_id", product_id);
			params.put("bid_amt", bid_amnt);

			imui.singleton().restToCall(activityObj, "seller/rest/rest_products/saveOrderBid",
					params, listener, errorListener, "", "", Request.Method.POST);
		}
	}


	/**
	 * Posts the given coordinates and place names to seller/rest/rest_account/locationUpdate. A
	 * success is silent; only failures produce a toast, dialog or error message.
	 */
	public void locationUpdate(final Activity activityObj,String  latitude,String  longitude ,String  country,String  state,String  city ) {
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				imui.singleton().hideLoader(activityObj);
				JSONObject resObj = co.tordator.lib.helpers.imlb.jsonStrToObj(activityObj, response);
				try {
					if (imui.singleton().isInitialResObjOk(activityObj, resObj) == false) {
						imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
					} else {

						if (!resObj.getString("type").equals("success")) {
							if (resObj.getString("type").equals("error")) {

								imui.singleton().showToast(activityObj, resObj.getString("msg"));


							} else {
								if (!imui.singleton().is401(activityObj, resObj)) {
									imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
								}

							}
						}
					}

				} catch (JSONException e) {

					imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				imui.singleton().hideLoader(activityObj);
				imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
			}

		};

		Map<String, String> params = new HashMap<String, String>();
		params.put("s_latitude", latitude);
		params.put("s_longitude", longitude);
		params.put("country", country);
		params.put("state", state);
		params.put("city", city);

		imui.singleton().restToCall(activityObj, "seller/rest/rest_account/locationUpdate", params, listener, errorListener, "", "", Request.Method.POST);
	}
}
