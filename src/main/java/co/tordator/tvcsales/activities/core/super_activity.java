/*
 * Base activity that the app's screens extend, driven by the route key in viewHref. onCreate reads
 * viewHref, defaultView and activityObj, so a subclass sets them before calling it. From the route
 * it picks the title, whether the action bar and drawer appear, and how back and activity results
 * behave. Navigation goes through selectListItem, which maps route strings to activity classes. A
 * local broadcast whose "imBP" extra names a back-stack action makes open screens finish
 * themselves when home or profile is opened. Static fields (mdl_ui, activityObj, isVisible) are
 * shared by every screen and track the current one.
 */
package co.tordator.tvcsales.activities.core;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;

import co.tordator.lib.config.config;
import co.tordator.lib.libraries.db.sqLiteHelper;
import co.tordator.lib.libraries.hooks.hook;
import co.tordator.lib.libraries.volleySingleton;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.bid_for_repo_activity;
import co.tordator.tvcsales.activities.change_password_activity;
import co.tordator.tvcsales.activities.chat_activity;
import co.tordator.tvcsales.activities.check_box_activity;
import co.tordator.tvcsales.activities.create_group_activity;
import co.tordator.tvcsales.activities.forgot_password_activity;
import co.tordator.tvcsales.activities.home_activity;
import co.tordator.tvcsales.activities.list_item_detail_activity;
import co.tordator.tvcsales.activities.location_activity;
import co.tordator.tvcsales.activities.login_activity;
import co.tordator.tvcsales.activities.profile_activity;
import co.tordator.tvcsales.activities.profile_detail_activity;
import co.tordator.tvcsales.activities.property_location;
import co.tordator.tvcsales.activities.sales_list_activity;
import co.tordator.tvcsales.activities.search_activity;
import co.tordator.tvcsales.activities.setting_activity;
import co.tordator.tvcsales.activities.signup_activity;
import co.tordator.tvcsales.activities.street_view_panorama_activity;
import co.tordator.tvcsales.activities.user_type_activity;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.helpers.session.session;
import co.tordator.tvcsales.helpers.system_permissions;
import co.tordator.tvcsales.ui.activity.DialogsActivity;
import co.tordator.tvcsales.utils.chat.ChatHelper;
import co.tordator.tvcsales.views.detailFragment;
import co.tordator.tvcsales.views.listviewAdapter;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.util.Map;
import java.util.Timer;

/**
 * Toolbar items and navigation-drawer items both end up in initList, so one switch on the menu id
 * handles both sources.
 */
public class super_activity extends  AppCompatActivity implements KeyEvent.Callback, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set by the constructor and again in onResume, so it follows the screen most recently
     * resumed; singleton() hands it out.
     */
    public static super_activity mdl_ui = null;
    /**
     * Static, so it describes whichever screen last passed onResume (true) or onPause (false), not
     * this instance in particular.
     */
    public static boolean isVisible = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; it lets selectListItem close this
     * screen from another one.
     */
    private imBroadcastReceiver imBroadcastReceiver;

    /**
     * Layout resource given to setContentView in onCreate; it stays 0 unless setDefaultView is
     * called first.
     */
    int defaultView = 0;
    /**
     * Cleared for "splash" and "login"; while false, the options menu is neither created, prepared
     * nor handled.
     */
    boolean is_render_actions_bar = true;
    /**
     * Cleared in onCreate for every route in the no-drawer list; while false the drawer toggle and
     * layout fields stay null.
     */
    public boolean is_drawerMenu_enabled = true;
    /**
     * Route key compared against string literals throughout. The empty default matches none of
     * them, so pageTitle falls back to the activity's own title and clearBackActivity to the
     * platform back behaviour.
     */
    public String viewHref = "";
    /**
     * Extra route data, kept across recreation through onSaveInstanceState and onCreate; the value
     * "home" switches the filter screen to group selection.
     */
    public String hrefParams = "";
    public Menu _menu = null;
    public EditText  txtSearch = null;
    public MenuItem search = null;
    /**
     * Deferred-result state read by onPostResume only while this flag is true; onPostResume clears
     * the flag every time it runs.
     */
    boolean oar_isReturningWithResult = false;
    int oar_requestCode = 0, oar_resultCode = 0;
    Intent oar_imageReturnedIntent = null;

    /**
     * Request codes for picker results; SELECT_FILE is the code onActivityResult checks for
     * gallery images.
     */
    private final int REQUEST_CAMERA = 1;
    private final int SELECT_FILE = 2;

    /**
     * Optional timer owned by the screen; onStop cancels, purges and nulls it so no task outlives
     * the visible screen.
     */
    public Timer timerObj = null;

    /**
     * Created only when the drawer is enabled; onConfigurationChanged and onOptionsItemSelected
     * null-check the toggle for that reason.
     */
    public ActionBarDrawerToggle mDrawerToggle = null;
    public DrawerLayout mDrawerLayout = null;

    public listviewAdapter listviewAdapterObj = null;

    private static final int GOOGLE_VR_NEXT_CLICK = 101;
    private static final int SELECT_VIDEO = 1;

    /**
     * Static context used for session, database, broadcasts and navigation calls; set through
     * setActivity, so it refers to whichever screen set it last.
     */
    public static Activity activityObj = null;


    /**
     * Returns mdl_ui. When it is null, a bare instance is built, and its constructor assigns
     * mdl_ui, so the result is not null.
     */
    public static super_activity singleton() {
        if (mdl_ui == null)
            new super_activity();

        return mdl_ui;
    }

    /**
     * Does nothing for a logged-in session; otherwise it swaps the layout to the login wrapper and
     * pushes the login screen.
     */
    public void loginCheckAndRedirect() {
        if (!session.singleton (this).isLoggedIn()) {
            setDefaultView(R.layout.login_wrapper);
            selectListItem (this, "login", "");
        }
    }

    public super_activity() {mdl_ui = this; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On recreation the saved hrefParams replaces the field default, so the filter and other
        // hrefParams checks keep their earlier value.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            hrefParams = savedInstanceState.getString("hrefParams");
            log.singleton().debug (" onCreate  " + hrefParams);
        }

        // These two routes get their title from a later setTitle call, which passes text through
        // only for them.
        if (!viewHref.equals ("check_box") && !viewHref.equals ("item_detail")) setTitle (pageTitle());
        // defaultView must already be set here; whatever layout it names must supply the toolbar,
        // drawer_layout and nav_view ids looked up below.
        super.setContentView (defaultView);

        if (viewHref.equals("splash") || viewHref.equals("login")) is_render_actions_bar = false;

        // Screens in this list show no drawer. "splash" and "login" also lost the action bar just
        // above.
        if (
                viewHref.equals("login") || viewHref.equals("splash") || viewHref.equals("cart") ||
                        viewHref.equals("forgot") || viewHref.equals("pro_detail") || viewHref.equals("change_pwd") ||
                        viewHref.equals("signup") || viewHref.equals("chat") || viewHref.equals("search") ||  viewHref.equals("item_detail")
                        || viewHref.equals("location") || viewHref.equals("check_box") || viewHref.equals("street_vw") ||
                        viewHref.equals("user_type") || viewHref.equals("pro_location") || viewHref.equals("setting") ||
                        viewHref.equals("createGroup") || viewHref.equals("sales_list")
                )
            is_drawerMenu_enabled = false;

        // The home route opened in its not-home mode also hides the drawer, so that it behaves
        // like a pushed screen.
        if (viewHref.equals("home") && home_activity.singleton().is_not_home_object) is_drawerMenu_enabled = false;

        // Listens on ACTION_CLEAR_BACK_STACK; selectListItem sends on that action, with the "imBP"
        // extra naming which screens should finish.
        imBroadcastReceiver = new imBroadcastReceiver();
        LocalBroadcastManager.getInstance(activityObj).registerReceiver(imBroadcastReceiver,
                new IntentFilter(config.ACTION_CLEAR_BACK_STACK));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without a toolbar keep the default action bar.
        if (toolbar != null) setSupportActionBar (toolbar);

        // The toggle ties the drawer to the toolbar's home button. syncState makes its icon match
        // the drawer's current open or closed state.
        if (is_drawerMenu_enabled) {
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            mDrawerToggle = new ActionBarDrawerToggle (this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            mDrawerLayout.setDrawerListener (mDrawerToggle);
            mDrawerToggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener (this);
            // The logout entry is shown only while the session is logged in, checked each time the
            // screen is created.
            MenuItem target = navigationView.getMenu().findItem(R.id.dm_logout);
            if (session.singleton (activityObj).isLoggedIn()) target.setVisible (true);
            else target.setVisible (false);
        }

        // Splash always has the drawer disabled above, so this block runs for every screen; the
        // null check covers layouts with no nav_view.
        if (!is_drawerMenu_enabled || ! viewHref.equals ("splash")) {
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            if (navigationView != null)  navigationView.setNavigationItemSelectedListener (this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * The up arrow uses a custom back icon. Its clicks arrive in initList as android.R.id.home and
     * go to clearBackActivity(false).
     */
    public void setDisplayHomeAsUpEnabled (boolean enabled) {
        if (getSupportActionBar () != null) {
            getSupportActionBar ().setDisplayHomeAsUpEnabled (enabled);
            getSupportActionBar ().setHomeAsUpIndicator (R.mipmap.ic_keyboard_backspace_white_24dp);
        }
    }

    @Override
    public void onStart() {
        // Any queued flash message is shown through imui each time a screen starts.
        imui.singleton().showFlashMsg (activityObj);
        super.onStart();
    }


    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        if (is_render_actions_bar) {
            getMenuInflater().inflate (R.menu.startupjob_app_drawer, menu);
            this._menu = menu;
            imui.singleton().hideShowActionMenus (singleton(), menu);
            imui.singleton().setSearchListeners (activityObj, menu);

            if (viewHref.equals("home")) imui.singleton().setBadgeActionBar (activityObj, null, "home");
            super.onCreateOptionsMenu (menu);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        if (is_render_actions_bar) {
            return super.onPrepareOptionsMenu(menu);
        } else {
            return false;
        }
    }

    /**
     * Sets the static context shared by all screens; onCreate uses it for the broadcast receiver,
     * so it is set before onCreate.
     */
    public void setActivity (super_activity obj) {activityObj = obj;}
    public void setDefaultView (int id) {defaultView = id;}

    /**
     * First-run setup runs once, until the "is_installed" config key reads "1". Without a network
     * it routes to "int_pro", the no-internet screen, and returns false.
     */
    public boolean checkAndDoInstall() {
        if (!sqLiteHelper.singleton(activityObj).getConfigKey ("is_installed").equals ("1") ) {
            if (imlb.isNetworkAvailable (activityObj)) {
                // Counters and GPS flags are reset before the device is registered and the
                // location is set.
                session.singleton(activityObj).set_userdata ("notification_count", "0");
                sqLiteHelper.singleton(activityObj).updInsConfigKey ("gpsSelected", "0");
                sqLiteHelper.singleton(activityObj).updInsConfigKey ("gpsSelectedFromApi", "0");
                imlb.registerDeviceToCMServer (activityObj);
                imui.singleton().setAppLocation (activityObj);

                // The flag is written last, so if any earlier step throws, setup runs again on the
                // next call.
                sqLiteHelper.singleton(activityObj).updInsConfigKey ("is_installed", "1");

            } else {
                selectListItem (activityObj, "int_pro", "", null);
                return false;
            }
        }
        return true;
    }

    /**
     * When not installed but online, this only marks the install done and opens the app tour; it
     * skips the setup steps checkAndDoInstall performs. When installed, it opens the login screen
     * through initList(-1).
     */
    public void login() {
        if (!sqLiteHelper.singleton(activityObj).getConfigKey ("is_installed").equals ("1") ) {
            if (!imlb.isNetworkAvailable (activityObj)) {
                selectListItem (activityObj, "int_pro", "", null);
            } else {
                sqLiteHelper.singleton(activityObj).updInsConfigKey ("is_installed", "1");
                selectListItem (activityObj, "app_tour", "");
            }

        } else {
            initList (-1, null);
            // The overridden setTitle ignores this text unless viewHref is "check_box" or
            // "item_detail"; on other routes the title comes from pageTitle.
            setTitle ("Login");
        }
    }


    /**
     * Dispatches menu and drawer ids to actions and returns true when one is handled. -1 is an
     * internal id used by login(). Unknown ids go to AppCompat's onOptionsItemSelected, whose
     * result is returned.
     */
    public boolean initList (int id, MenuItem item) {
        boolean anyOptSelected = true;

        switch (id) {
            case  -1  :
                selectListItem (activityObj, "login", "");
                break;

            // Passing false means screens outside clearBackActivity's finish list stay put instead
            // of going back.
            case  android.R.id.home :
                clearBackActivity (false);
                overridePendingTransition (0,0);
                break;

            case R.id.dm_logout:
                imui.singleton().logout (activityObj);
                break;

            case R.id.dm_home:
                selectListItem (activityObj, "home", "");
                break;
            case R.id.dm_repo:
                selectListItem (activityObj, "bid4repo", "");
                break;
            case R.id.dm_profile:
                selectListItem (activityObj, "profile", "");
                break;

            // Without a chat connection, home_activity logs in with a chat user built by
            // ChatHelper; once connected, the dialogs list opens directly.
            case R.id.action_chat:
                if (!session.singleton(activityObj).isChatConnected()) {
                    home_activity.singleton().login(ChatHelper.chat_createQbUserForChatLoggin(activityObj, true));
                } else {
                    DialogsActivity.start(activityObj);
                }
                break;

            case R.id.action_search:
                selectListItem (activityObj, "search", "");
                break;

            case R.id.action_apply:
                // Marks home to reload from the server, then closes this screen so home is shown
                // again.
                home_activity.singleton().is_rest_call_required = true;
                finish ();
                break;

            case R.id.action_setting:
                selectListItem (activityObj, "setting", "");
                break;
            case R.id.action_group_filter:
                home_activity.singleton().group_filterClck();
                break;

            case R.id.action_group:
                // Clearing the id makes pageTitle show "Create Group" rather than "Edit Group" on
                // the next screen.
                create_group_activity.social_group_id = "";
                selectListItem (activityObj, "createGroup", "");
                break;

            case R.id.action_filter  :
                // Sort options passed to the check box screen
                String []keyArr = new String [] { "latest_products_asc", "schtime_asc", "schtime_desc", "pmlike_desc", "price_desc" };
                String []valArr = new String [] { "New", "Date Time ascending", "Date Time Descending", "Most Liked", "Value" };

                // keyArr and valArr are parallel, so index 0 stores "latest_products_asc" and
                // shows "New". Flags go as the string "1", and field_name tells the check box
                // screen which form field receives the choice.
                Intent intent = new Intent(activityObj, check_box_activity.class);
                intent.putExtra("keyArr", keyArr);
                intent.putExtra("valArr", valArr);
                intent.putExtra("is_apply_button", "1");
                intent.putExtra("is_search_form", "1");
                intent.putExtra("is_radio_buttons", "1");
                // With hrefParams "home", the same list opens titled "Groups" and writes to
                // sf_social_group_id instead of sort_by.
                if (hrefParams.equals ("home")) {
                    intent.putExtra("page_title", "Groups");
                    intent.putExtra("field_name", "sf_social_group_id");
                } else {
                    intent.putExtra("page_title", "Sort By");
                    intent.putExtra("field_name", "sort_by");
                }
                startActivity(intent);
                break;

            case R.id.action_location  :
                selectListItem (activityObj, "pro_location", "");
                break;

            case R.id.action_camera  :
                // Leads to the storage permission prompt and then the gallery picker, whose result
                // arrives as SELECT_FILE.
                selectImage ();
                break;



            default:
                anyOptSelected = super.onOptionsItemSelected (item);
                break;
        }

        return anyOptSelected;
    }

    /**
     * Offers two panorama sources; choosing the second entry (index 1) starts the gallery flow
     * through selectImage.
     */
    protected void uploadClk (final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Panorama");
        builder.setItems(new CharSequence[]
                        {"Capture Panorama", "External Panorama File"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 1:
                                selectImage ();
                                break;
                            default:
                                break;
                        }
                    }
                });

        builder.create().show();
    }

    public void selectImage(){
        // The picker opens only after the permission check succeeds; see
        // requestWriteReadPermission.
        requestWriteReadPermission();
    }

    public void selectVideo(){
        // The result comes back to onActivityResult under SELECT_VIDEO.
        startActivityForResult (Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), "Select File"), SELECT_VIDEO);
    }

    /**
     * Resolves a content Uri to a file path by reading the media DATA column. Any exception while
     * reading leaves "" as the result. With no cursor, the Uri's own path is used. If both fail,
     * the result is "".
     */
    public String getPath(Uri uri, Activity activity) {
        String path = "";
        log.singleton().debug ("media cursor uri " + uri.getPath() + " | " + uri.getHost () );
        String[] projection = { MediaStore.Video.Media.DATA };
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, MediaStore.Video.Media.DATA);
        if (cursor != null) {
            log.singleton().debug (" media cursor not null ");
            try {
                // Only the first row is read; when the query returns no rows, the read throws and
                // path stays "".
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                path = cursor.getString(column_index);
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        } else {
            if (uri.getPath () != null) {
                log.singleton().debug (" media cursor null....... used get path instead ");
                path = uri.getPath ();
            } else {
                log.singleton().debug (" media cursor null....... get path is null....... ");
            }
        }
        return path;
    }

    /**
     * Maps the route to a title. Home depends on the bidder role, profile on the stored first
     * name, and createGroup on whether a group id is set. Unlisted routes keep the activity's
     * current title.
     */
    public String pageTitle() {
        String title = "";

        if (viewHref.equals("home")) {
            title = session.singleton(activityObj).isBidder() ? "Dashboard" : "Hot Sales";
        } else if (viewHref.equals("login")) {
            title = "";
        } else if (viewHref.equals("forgot")) {
            title = "";
        } else if (viewHref.equals("signup")) {
            title = "";
        } else if (viewHref.equals("profile")) {
            title = session.singleton(activityObj).userdata("firstname");
        } else if (viewHref.equals("bid4repo")) {
            title = "Bid4Repo";
        } else if (viewHref.equals("createGroup")) {
            title = (imlb.isStrEmptyStrict (create_group_activity.singleton().social_group_id) ? "Create Group" : "Edit Group");
        } else if (viewHref.equals("sales_list")) {
            title = "Sales List";
        } else if (viewHref.equals("order_detail")) {
            title = "Order detail";
        } else if (viewHref.equals("pro_detail")) {
            title = "";
        } else if (viewHref.equals("change_pwd")) {
            title = "Change Password";
        }  else if (viewHref.equals("search")) {
            title = "Search";
        } else if (viewHref.equals("item_detail")) {
            title = "";
        } else if (viewHref.equals("location")) {
            title = "Location";
        } else if (viewHref.equals("street_vw")) {
            title = "Street View";
        }  else if (viewHref.equals("user_type")) {
            title = "User Type";
        } else if (viewHref.equals("setting")) {
            title = "";
        } else if (viewHref.equals("pro_location")) {
            title = "Property Location";

        } else {
            // getTitle returns a CharSequence, hence the cast. This branch handles routes missing
            // from the chain above, including "check_box".
            title = (String) super.getTitle();
        }

        return  title;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!viewHref.equals ("check_box") && !viewHref.equals ("item_detail")) {
            super.setTitle(pageTitle());
        } else {
            super.setTitle(title + "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Results without data are ignored, so a cancelled picker changes nothing.
        if (imageReturnedIntent != null) {
            if (requestCode == SELECT_FILE) {
                Uri selectedImageUri = imageReturnedIntent.getData();
                // The chosen image's path is resolved once and then handed to the screen that
                // requested it.
                String tempPath = getPath(selectedImageUri, activityObj);

                if (viewHref.equals ("profile")) {
                    // The profile screen uploads only when its is_from_profile flag marks that it
                    // started the pick.
                    if (profile_activity.singleton().is_from_profile) {
                        profile_activity.uploadImg(tempPath);
                    }
                } else if (viewHref.equals ("item_detail")) {
                    list_item_detail_activity.uploadImg(tempPath);
                } else if (viewHref.equals ("createGroup")) {
                    Log.e("laoajajaa : ",tempPath);
                    // createGroup keeps the path for a later upload and previews the image
                    // straight from the Uri.
                    create_group_activity.singleton().imgData = tempPath;
                    create_group_activity.singleton().photo.setImageURI (selectedImageUri);
                }
            } else if (requestCode == SELECT_VIDEO) {
                Uri selectedImageUri = imageReturnedIntent.getData();
                String selectedVideoPath = getPath(selectedImageUri, activityObj);
                if (viewHref.equals ("home")) {
                    log.singleton().debug("vr home select video GOOGLE_VR_NEXT_CLICK");
                    Bundle bundle = new Bundle();
                    Intent intent = null;
                    bundle.putString ("href", "videovr_view");
                    bundle.putString ("hrefParams", "is_next_button=1&");
                    intent.putExtras(bundle);
                    activityObj.startActivity(intent);
                } else if (imlb.isStrEmpty(selectedVideoPath)) {
                    imui.singleton().showToast (activityObj, "360 video not found");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are handed to the shared system_permissions helper with the static
        // context.
        system_permissions.onRequestPermissionsResult (activityObj, requestCode, permissions, grantResults);
    }

    /**
     * Handles a result saved in the oar_ fields once the screen has fully resumed. Code 1 sends
     * the picked path to the crop screen, except on route "fc"; an empty path reopens the gallery.
     * Code 5 crops or reopens the camera. The flag is cleared at the end, so each result is
     * handled once.
     */
    @Override protected void onPostResume() {
        super.onPostResume();
        if (oar_isReturningWithResult) {
            if (oar_resultCode == RESULT_OK) {
                Uri selectedImage = oar_imageReturnedIntent.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if(cursor != null) {
                    cursor.moveToFirst();
                    // getColumnIndex returns -1 when the DATA column is absent.
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    if (oar_requestCode == 1) {
                        if (!imlb.isStrEmptyStrict (picturePath)) {
                            if (viewHref.equals ("fc")) {
                                new File(picturePath);
                            } else {
                                selectListItem (activityObj, "imageCrop", picturePath);
                            }
                        } else {
                            imui.singleton().startGalleryPicker(activityObj);
                        }
                    } else if (oar_requestCode == 5) {
                        if (!imlb.isStrEmptyStrict(picturePath)) {
                            selectListItem(activityObj, "imageCrop", picturePath);
                        } else {
                            imui.singleton().startCamera(activityObj);
                        }
                    }
                }
            }
        }
        oar_isReturningWithResult = false;
    }

    @Override
    public void onBackPressed () {
        overridePendingTransition (0, 0);
        // Screens with no drawer_layout take the else branch, which applies the same rules without
        // the drawer check.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer != null) {
            if (!viewHref.equals ("splash")) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    overridePendingTransition (0, 0);
                    drawer.closeDrawer(GravityCompat.START);
                    overridePendingTransition (0, 0);
                } else {
                    if (!viewHref.equals ("home")) {
                        clearBackActivity (true);
                    } else if (!home_activity.singleton().is_backArrow) {
                        clearBackActivity (true);
                    } else {
                        selectListItem (activityObj, "home", "");
                    }
                }
            }
        } else {
            if (!viewHref.equals ("home")) {
                clearBackActivity (true);
            } else if (!home_activity.singleton().is_backArrow) {
                clearBackActivity (true);
            } else {
                selectListItem (activityObj, "home", "");
            }
        }
    }

    /**
     * Listed routes simply finish. Home never finishes here; in its not-home mode it opens the
     * profile screen instead. Any other route falls back to the platform back behaviour, but only
     * when called from a back press; a toolbar up click on such a route does nothing.
     */
    public void clearBackActivity (boolean is_fromBackPressed) {
        if (viewHref.equals("chat")) {
            finish();
        } else if (viewHref.equals("login")) {
            finish();
        } else if (viewHref.equals("forgot")) {
            finish();
        } else if (viewHref.equals("signup")) {
            finish();
        } else if (viewHref.equals("pro_detail")) {
            finish();
        } else if (viewHref.equals("change_pwd")) {
            finish();
        } else if (viewHref.equals("search")) {
            finish();
        } else if (viewHref.equals("item_detail")) {
            finish();
        } else if (viewHref.equals("location")) {
            finish();
        } else if (viewHref.equals("check_box")) {
            finish();
        } else if (viewHref.equals("street_vw")) {
            finish();
        } else if (viewHref.equals("user_type")) {
            finish();
        } else if (viewHref.equals("setting")) {
            finish();
        } else if (viewHref.equals("bid4repo")) {
            finish();
        } else if (viewHref.equals("createGroup")) {
            finish();
        } else if (viewHref.equals("sales_list")) {
            finish();
        } else if (viewHref.equals("home")) {
            if (home_activity.singleton().is_not_home_object) {
                selectListItem (activityObj, "profile", "");
            }
        } else if (viewHref.equals("pro_location")) {
            finish();
        } else {
            if (is_fromBackPressed) super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged (newConfig);
        // The toggle recalculates its icon for the new configuration; it is null when the drawer
        // is disabled.
        if (mDrawerToggle != null) mDrawerToggle.onConfigurationChanged (newConfig);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        if (is_render_actions_bar) {
            // The toggle gets first look, so the toolbar's drawer button opens the drawer instead
            // of reaching initList.
            if ( mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
                return  true;
            }
            return initList (item.getItemId(), item);
        } else {
            return false;
        }
    }

    /**
     * The params map is not forwarded; only href and hrefParams reach the target screen.
     */
    public void selectListItem (Activity ctx, String href, String hrefParams, Map<String, String> params) {
        selectListItem (ctx, href, hrefParams);
    }

    /**
     * Opens the screen for href. For "home" and "profile" it first broadcasts so other screens
     * finish. The listed routes are pushed on top of the current screen. "OPEN_B" and
     * "setLangSession" act without opening a screen, and any other href does nothing.
     */
    public void selectListItem (Activity ctx, String href, String hrefParams) {
            // A null ctx falls back to this activity for starting screens and broadcasting.
            if (ctx == null) ctx = this;

            // Every opened screen receives href and hrefParams in its extras.
            Bundle bundle = new Bundle();
            bundle.putString("href", href);
            bundle.putString("hrefParams", hrefParams);

            // Going to the root asks every registered screen to finish by sending
            // ACTION_CLEAR_BACK_STACK as the "imBP" extra.
            if (isRootActivity(href)) {
                String action = config.singleton().ACTION_CLEAR_BACK_STACK;
                Intent broadcastedIntent = new Intent(action);
                broadcastedIntent.putExtra("imBP", config.singleton().ACTION_CLEAR_BACK_STACK);
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(broadcastedIntent);
            }

            Intent myIntent = null;
            if (isRootActivity(href)) {
                if (href.equals("home")) myIntent = new Intent(ctx, home_activity.class);

                // Home is started fresh, and the calling screen finishes too, leaving home alone.
                myIntent.putExtras(bundle);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Zero transitions before and after, together with FLAG_ACTIVITY_NO_ANIMATION,
                // suppress the switch animation.
                ctx.overridePendingTransition (0, 0);
                ctx.startActivity(myIntent);
                ctx.finish();
                ctx.overridePendingTransition (0, 0);
            } else if (href.equals("profile")) {
                // Sent on the same action the receivers listen to, but with the except-root extra,
                // so every open screen except home finishes.
                String action = config.ACTION_CLEAR_BACK_STACK;
                Intent broadcastedIntent = new Intent(action);
                broadcastedIntent.putExtra("imBP", config.ACTION_CLEAR_BACK_STACK_EXCEPT_ROOT);
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(broadcastedIntent);

                if (href.equals("profile")) myIntent = new Intent(ctx, profile_activity.class);

                myIntent.putExtras(bundle);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                ctx.overridePendingTransition (0, 0);
                ctx.startActivity(myIntent);
                ctx.overridePendingTransition (0, 0);

                // When the call comes from home, home stays below profile, so back returns to it.
                if (!viewHref.equals("home")) {
                    ctx.overridePendingTransition (0, 0);
                    ctx.finish();
                    ctx.overridePendingTransition (0, 0);
                }

            } else if (href.equals("login") || href.equals("signup") || href.equals("forgot") ||
                    href.equals ("chat") || href.equals ("pro_detail") || href.equals ("change_pwd") ||
                    href.equals ("search") || href.equals ("item_detail") || href.equals ("location") ||
                    href.equals ("check_box") || href.equals ("street_vw") || href.equals ("user_type") ||
                    href.equals ("setting") || href.equals ("bid4repo") || href.equals ("createGroup") ||
                    href.equals ("sales_list") || href.equals ("pro_location") || href.equals ("int_pro")
            ) {
                // Each listed route maps to one activity class; "int_pro" opens the detailFragment
                // screen.
                if (href.equals("bid4repo")) myIntent = new Intent(ctx, bid_for_repo_activity.class);
                else if (href.equals("login")) myIntent = new Intent(ctx, login_activity.class);
                else if (href.equals("forgot")) myIntent = new Intent(ctx, forgot_password_activity.class);
                else if (href.equals("signup")) myIntent = new Intent(ctx, signup_activity.class);
                else if (href.equals("chat")) myIntent = new Intent(ctx, chat_activity.class);
                else if (href.equals("pro_detail")) myIntent = new Intent(ctx, profile_detail_activity.class);
                else if (href.equals("change_pwd")) myIntent = new Intent(ctx, change_password_activity.class);
                else if (href.equals("search")) myIntent = new Intent(ctx, search_activity.class);
                else if (href.equals("item_detail")) myIntent = new Intent(ctx, list_item_detail_activity.class);
                else if (href.equals("location")) myIntent = new Intent(ctx, location_activity.class);
                else if (href.equals("check_box")) myIntent = new Intent(ctx, check_box_activity.class);
                else if (href.equals("street_vw")) myIntent = new Intent(ctx, street_view_panorama_activity.class);
                else if (href.equals("user_type")) myIntent = new Intent(ctx, user_type_activity.class);
                else if (href.equals("setting")) myIntent = new Intent(ctx, setting_activity.class);
                else if (href.equals("createGroup")) myIntent = new Intent(ctx, create_group_activity.class);
                else if (href.equals("sales_list")) myIntent = new Intent(ctx, sales_list_activity.class);
                else if (href.equals("pro_location")) myIntent = new Intent(ctx, property_location.class);
                else if (href.equals("int_pro")) myIntent = new Intent(ctx, detailFragment.class);

                // Pushed screens leave the caller in place, so back returns to it.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                ctx.overridePendingTransition (0, 0);
                myIntent.putExtras(bundle);
                ctx.startActivity(myIntent);
                ctx.overridePendingTransition (0,  0);
            } else {
                if (href.equals ("OPEN_B")) {
                    // hrefParams carries the address to open in the browser.
                    imlb.openBrowser (activityObj, hrefParams);
                } else if (href.equals ("setLangSession")) {
                    // Applies the language from hrefParams and closes the drawer that triggered
                    // it.
                    imui.singleton().setLangSession (activityObj, hrefParams);
                    mDrawerLayout.closeDrawers();
                }
            }
    }

    public static void setVisibleState(Boolean set) {
        super_activity.isVisible = set;
    }

    /**
     * "home" is the only root route; it decides the full-clear broadcast above and which screens
     * survive the except-root broadcast.
     */
    public boolean isRootActivity (String hrefLocal) {
        return hrefLocal.equals("home");
    }

    @Override
    protected void onResume() {
        // The resumed screen becomes the one singleton() returns.
        mdl_ui = this;

        DrawerLayout drawer = (DrawerLayout) findViewById (R.id.drawer_layout);
        // A drawer left open from an earlier visit is closed on return.
        if (drawer != null && drawer.isDrawerOpen (GravityCompat.START)) {
            drawer.closeDrawer (GravityCompat.START);
        }

        // The soft keyboard is kept hidden when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setVisibleState(true);

        mdl_ui.overridePendingTransition (0,  0);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Leaving the "fc" route clears its imfc_ajid session value.
        if (viewHref.equals("fc")) {
            session.singleton(activityObj).unset_userdata("imfc_ajid");
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setVisibleState(false);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Keeps hrefParams across recreation; onCreate reads it back.
        savedInstanceState.putString ("hrefParams", hrefParams);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        // The loader dialog is shared through imui, so it is dismissed and cleared here rather
        // than left for the next screen.
        super.onStop();
        if (imui.singleton().dialog_loader != null) {
            imui.singleton().dialog_loader.dismiss();
            imui.singleton().dialog_loader = null;
        }

        // Volley requests tagged with the shared context are cancelled, so their responses do not
        // reach a stopped screen.
        volleySingleton.getInstance (activityObj).cancelByTag (activityObj);
        if (timerObj != null) {
            timerObj.cancel();
            timerObj.purge();
            timerObj = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the cleanup, so a destroyed screen stops responding to
        // back-stack broadcasts.
        super.onDestroy();
        LocalBroadcastManager.getInstance(activityObj).unregisterReceiver(imBroadcastReceiver);
        do_cleanup ();
    }

    /**
     * Resets the shared imui, imlb, config, hook, lang and session singletons. It runs on every
     * onDestroy, including when one screen finishes while others stay open.
     */
    public void do_cleanup () {
        imui.singleton().do_cleanup();
        imlb.singleton().do_cleanup();
        config.singleton().do_cleanup ();
        hook.singleton().do_cleanup();

        lang.singleton (activityObj).do_cleanup ();
        session.singleton (activityObj).do_cleanup ();
    }

    @Override
    public boolean onNavigationItemSelected (MenuItem item) {
        // Handle navigation view item clicks here
        //Same code as in onOptionsItemSelected
        initList (item.getItemId (), item);
        return true;
    }

    /**
     * Finishes this screen for ACTION_CLEAR_BACK_STACK. For ACTION_CLEAR_BACK_STACK_EXCEPT_ROOT it
     * finishes only when the screen is not home. Other values are ignored.
     */
    private final class imBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive (Context context, Intent intent) {
            String imBP = intent.getStringExtra ("imBP");

            if (imBP.equals(config.singleton().ACTION_CLEAR_BACK_STACK)) {
                finish();

            } else if (imBP.equals(config.singleton().ACTION_CLEAR_BACK_STACK_EXCEPT_ROOT)) {
                if (!isRootActivity(viewHref)) finish();
            }
        }
    }

    /**
     * Shown when storage permission is denied. The positive button closes the dialog and opens
     * this app's settings page.
     */
    public void showSettingsDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    /**
     * Opens the system details page for this package, where permissions can be granted.
     * onActivityResult has no branch for code 101, so the return is not acted on.
     */
    public void openSettings(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Granted opens an image picker whose result returns as SELECT_FILE. Denied shows the settings
     * dialog. When a rationale would be due, the request continues without showing one.
     */
    private void requestWriteReadPermission(){
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        showSettingsDialog();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

}
