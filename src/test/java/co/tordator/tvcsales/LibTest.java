/*
 * Exercises the shared library directly on a bare Activity: the session key-value store, login
 * fields and session id, and language labels read from the config table. It also covers REST calls
 * through imui.restToCall, list adapter placeholder rows and the background service base class.
 * setUp cleans the session and language singletons before taking s, so each test starts from an
 * empty store rather than an earlier test's values. The call helper folds restToCall's success and
 * error listeners into one JSON result and waits until either fires.
 */
package co.tordator.tvcsales;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import co.tordator.lib.backgroundservice.intentservice.service.coreBackgroundService;
import co.tordator.lib.backgroundservice.intentservice.service.serviceConstants;

import co.tordator.lib.helpers.imui;
import co.tordator.lib.libraries.db.sqLiteHelper;
import co.tordator.lib.libraries.session.session;
import co.tordator.lib.system.language.lang;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: the library's session store, language labels and REST calls, through its own code. */
public class LibTest extends AppTestBase {
    Activity a;
    session s;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(Activity.class).setup().get();
        // Both singletons are cleaned before s is taken, so s is not an instance left by another
        // test.
        session.singleton(a).do_cleanup();
        lang.singleton(a).do_cleanup();
        s = session.singleton(a);
    }

    @Test
    public void sessionStoreKeepsValuesJsonAndLists() throws Exception {
        s.set_userdata("k", "12");
        // Values are kept as strings; userdata_int parses them.
        assertEquals(12, s.userdata_int("k"));
        s.set_userdata("k", "");
        assertFalse("an empty value counts as unset", s.isSession("k"));
        s.set_userdata("k", "x");
        s.unset_userdata("k");
        // After unset, userdata gives an empty string, not null.
        assertEquals("", s.userdata("k"));

        assertNull(s.getJSONSession("j"));
        s.setJSONSession("j", new JSONObject().put("a", "b"));
        assertEquals("b", s.getJSONSession("j").getString("a"));
        // The literal text null under a JSON key reads back as null, the same as a missing key.
        s.set_userdata("j", "null");
        assertNull(s.getJSONSession("j"));
        Map<String, String> m = new HashMap<>();
        m.put("x", "1");
        s.set_userdata("m", m);
        assertEquals(m, s.userdata_map("m"));

        assertEquals(0, s.userdata_list("l").length);
        s.set_userdata_list("l", "a");
        s.set_userdata_list("l", "b");
        s.set_linkedin_userdata_list("l", "b");
        // Adding b a second time, through either list setter, leaves a single b.
        assertArrayEquals(new String[]{"a", "b"}, s.userdata_list("l"));
        s.unset_userdata_list("l", "a");
        assertArrayEquals(new String[]{"b"}, s.userdata_list("l"));
        s.set_userdata_list("p", "k1", "v1");
        // The keyed form overwrites: the second value for k1 replaces the first.
        s.set_userdata_list("p", "k1", "v2");
        assertEquals("v2", s.userdata_list_Map("p").get("k1"));
        s.unset_userdata_listAll("l");
        assertEquals(0, s.userdata_list("l").length);
    }

    @Test
    public void loginFieldsSessionIdAndFlashMessages() throws Exception {
        // Before any login the session id reads "0".
        assertEquals("0", s.getSessionId(a));
        JSONObject lgnS = new JSONObject().put("customer_emailid", "zoe@example.com").put("session_id", "abc")
                .put("customer_id", "7").put("mode", "apps").put("customer_firstname", "Zoe")
                .put("su_type", "seller").put("sc_social_id", "").put("seller_plan_id", "2");
        s.setLoginSessions(a, lgnS);
        assertTrue(s.isLoggedIn());
        // An su_type of seller makes isBidder true.
        assertTrue(s.isBidder());
        assertEquals("abc", s.getSessionId(a));
        assertEquals("apps", s.LoginFromSelected());

        // a missing field stops the writes after it; the ones before it stay
        lgnS.remove("su_type");
        s.setLoginSessions(a, lgnS.put("customer_firstname", "Zed").put("seller_plan_id", "1"));
        assertEquals("Zed", s.userdata("firstname"));
        // su_type is missing from the second write, so the earlier seller role stays and isBidder
        // is still true.
        assertTrue(s.isBidder());

        // the server may hand a new session id and a flash message with any answer
        co.tordator.tvcsales.helpers.imui.singleton().isInitialResObjOk(a, new JSONObject().put("session_id", "def").put("flash_msg", "Welcome"));
        assertEquals("def", s.getSessionId(a));
        imui.singleton().showFlashMsg(a);
        assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        imui.singleton().showFlashMsg(a);
        assertNull("shown once", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void labelsFollowTheChosenLanguage() {
        // Labels are stored in the config table under the language code, an underscore and the
        // key. {v} is replaced by the argument passed to getLabel.
        sqLiteHelper.singleton(a).updInsConfigKey("en_greet", "Hello {v}");
        sqLiteHelper.singleton(a).updInsConfigKey("es_greet", "Hola {v}");
        s.set_userdata("lang", "en");
        lang l = lang.singleton(a);
        assertEquals("Hello Ann", l.getLabel("greet", "Ann"));
        assertFalse(l.islabel("bye"));

        l.updateLangSession(a, "es");
        // Without an argument, the placeholder is left as is.
        assertEquals("Hola {v}", l.getLabel("greet"));
        l.do_cleanup();
        assertEquals("a new instance reads the stored language", "Hola Ann", lang.singleton(a).getLabel("greet", "Ann"));
    }

    @Test
    public void restToCallSendsQueryAndFormAndReportsErrors() throws Exception {
        // POST: the form is sent, a null value as ""; the session it answers is kept
        Map<String, String> form = new HashMap<>();
        form.put("s_email_address", "ian@example.com");
        form.put("s_password", "investor123");
        // A null form value is sent as an empty string.
        form.put("device_token", null);
        // Method 1 is a POST with the form as the body.
        JSONObject login = call("seller/rest/rest_login/login", form, "", "", 1);
        assertEquals("success", login.getString("type"));
        s.setLoginSessions(a, login.getJSONObject("response").getJSONObject("lgnS"));

        // GET: the query and the session id go in the url; href becomes func=
        JSONObject invites = call("seller/rest/rest_account/getAccountDetails", null, "", "member_or_invite=I", 0);
        assertEquals("Desert Flippers", invites.getJSONObject("response").getJSONObject("groups_list").getJSONArray("label").getString(0));
        // The href setLangSession is sent as func=, and the answer carries the chosen language.
        JSONObject labels = call("rest/rest_home", null, "setLangSession", "lang=es&", 0);
        assertEquals("es", labels.getJSONObject("response").getString("lang"));

        // an HTTP error reaches the error listener
        assertEquals("404", call("seller/rest/nothing", null, "", "", 0).getString("error"));
    }

    @Test
    public void listAdaptersShowTheirEmptyAndLoadingRows() {
        co.tordator.lib.views.listviewAdapter empty = new co.tordator.lib.views.listviewAdapter("viewed_list", a, (int[]) null, new String[]{"Nothing viewed"}, null, null, null, null, false);
        empty.is_no_records = true;
        assertEquals("Nothing viewed", text(empty.getView(0, null, new ListView(a)), R.id.listTitle));

        // the last row while more pages exist shows one loading row, however often it is bound
        Cursor c = co.tordator.lib.views.listviewCursorAdapter.fillCursorTable(a, new String[]{"a"}, new String[]{""}, new String[]{""}, new String[]{""}, new String[]{""}, true, "lib_t", 0, false);
        co.tordator.lib.views.listviewCursorAdapter more = new co.tordator.lib.views.listviewCursorAdapter("lib_t", a, c);
        more.defaultView = R.layout.lib_no_records_list_row;
        more.is_more_records = true;
        ViewGroup row = (ViewGroup) more.getView(0, null, new ListView(a));
        // The same row view is bound a second time, which must not add another loading row.
        more.getView(0, row, new ListView(a));
        int loading = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getId() == R.id.loading_more_items_row) loading++;
        }
        assertEquals(1, loading);
    }

    /** A background service that fails on the action "boom". */
    public static class echoService extends coreBackgroundService {
        /**
         * A thread-safe list, so waitFor can read it while the service may still be adding to it.
         */
        static final List<String> handled = new CopyOnWriteArrayList<>();
        public echoService() { super("echo", echoService.class); }
        @Override
        public void onHandleIntent(Intent intent) {
            if (intent.getAction().equals("boom")) throw new IllegalStateException("boom");
            handled.add(intent.getAction());
        }
    }

    @Test
    public void backgroundServiceStopsForGoodAndOutlivesAFailedIntent() {
        // after a restart the session still says running: a stop starts nothing again
        s.set_userdata("im_fc_ir", "1");
        echoService svc = Robolectric.buildService(echoService.class).create().get();
        // im_fc_ir at 1 makes the session say running, yet the stop command starts no service.
        svc.onStartCommand(new Intent(serviceConstants.ACTION_STOP_SERVICE), 0, 1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(svc.isRunningFromSession());

        // The exception on boom does not end the service: the next intent is still handled.
        svc.onStartCommand(new Intent("boom"), 0, 2);
        svc.onStartCommand(new Intent("after"), 0, 3);
        waitFor(() -> echoService.handled.contains("after"));
    }

    /** Runs restToCall and waits for its answer (or {"error": status}). */
    JSONObject call(String controller, Map<String, String> params, String href, String query, int method) throws Exception {
        // A one-slot array lets the listener lambdas set the answer.
        final String[] out = {null};
        Response.Listener<String> ok = response -> out[0] = response;
        // Errors become a JSON object with the HTTP status code under error, so callers read both
        // outcomes the same way.
        Response.ErrorListener err = (VolleyError e) -> out[0] = "{\"error\":\"" + e.networkResponse.statusCode + "\"}";
        imui.singleton().restToCall(a, controller, params, ok, err, href, query, method);
        // Both listeners write out[0], so whichever fires first ends the wait.
        waitFor(() -> out[0] != null);
        return new JSONObject(out[0]);
    }
}
