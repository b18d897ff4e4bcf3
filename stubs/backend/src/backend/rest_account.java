// Stand-in for the app's REST server: seller/rest/rest_login, seller/rest/rest_account, rest/rest_account and rest/rest_home.
package backend;

import static backend.store.*;

import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

import org.json.*;

import backend.Server.fail;
import backend.Server.req;

/**
 * Login, signup, password reset, the seller's own account, seller search, order chat messages and
 * language labels.
 */
public class rest_account {
    static final String[] PLANS = {"", "Investor", "Bidder"};
    static final String[] GENDERS = {"Male", "Female", "Other"};

    static void register() {
        Server.routes(rest_account.class, "seller/rest/rest_login/", true, "login", "signup", "forgot");
        Server.routes(rest_account.class, "rest/rest_home/", true, "setLangSession");
        Server.routes(rest_account.class, "seller/rest/rest_account/", false, "logout", "changePassword", "setSellerPlan",
                "getAccountDetails", "editAccount", "uploadUserProfile", "updateMoneyInvested", "locationUpdate", "search");
        Server.routes(rest_account.class, "rest/rest_account/", false, "textChatNotification");
    }

    /** The login reply that session.setLoginSessions reads, with a new session. */
    static JSONObject lgnS(JSONObject s, String mode) {
        return o("lgnS", o("customer_emailid", s(s, "email"), "session_id", data.newSession(s(s, "id")),
                "customer_id", s(s, "id"), "mode", mode, "customer_firstname", s(s, "first"),
                "su_type", "seller", "sc_social_id", s(s, "social_id"), "seller_plan_id", s(s, "plan")));
    }

    static JSONObject login(req r) {
        String email = r.need("s_email_address"), pw = r.need("s_password");
        JSONObject s = data.byEmail(email);
        if (s == null || !s(s, "password").equals(pw)) throw new fail("Invalid email or password");
        set(s, "device_token", r.get("device_token"));
        return Server.ok("Welcome back, " + s(s, "first"), lgnS(s, "apps"));
    }

    static JSONObject signup(req r) {
        String email = r.need("sc_email_address").trim(), first = r.need("s_firstname").trim();
        String pw = r.get("sc_password"), social = r.get("sc_social_id");
        if (pw.isEmpty() && social.isEmpty()) throw new fail("Missing field: sc_password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new fail("Please enter a valid email address");
        if (data.byEmail(email) != null) throw new fail("This email is already registered");
        LocalDate dob = day(r.get("s_dob"));
        JSONObject s = o("id", data.newId(), "email", email, "password", pw, "first", first, "last", "",
                "plan", "", "gender", r.get("s_gender"), "dob", dob == null ? "" : dob.toString(), "social_id", social,
                "device_token", r.get("device_token"));
        data.sellers.put(s(s, "id"), s);
        return Server.ok("Your account was created", lgnS(s, r.get("mode").isEmpty() ? "apps" : r.get("mode")));
    }

    static JSONObject forgot(req r) {
        JSONObject s = data.byEmail(r.need("forgot_email"));
        if (s == null) throw new fail("No account uses this email");
        set(s, "reset_token", UUID.randomUUID().toString(), "reset_requested", now());
        return Server.ok("A password reset link was sent to " + s(s, "email"), null);
    }

    static JSONObject setLangSession(req r) {
        String lang = r.need("lang");
        JSONObject labels = data.seed.optJSONObject("labels").optJSONObject(lang);
        if (labels == null) throw new fail("Unknown language: " + lang);
        return Server.ok("Language changed", o("lang", lang, "labels", labels));
    }

    static JSONObject logout(req r) {
        data.sessions.remove(r.sid);
        return Server.ok("You are logged out", null);
    }

    static JSONObject changePassword(req r) {
        String cur = r.need("current_password"), pw = r.need("new_password");
        if (!s(r.me, "password").equals(cur)) throw new fail("The current password is wrong");
        if (!pw.equals(r.get("confirm_password"))) throw new fail("The new password and its confirmation do not match");
        set(r.me, "password", pw);
        return Server.ok("Your password was changed", null);
    }

    static JSONObject setSellerPlan(req r) {
        String plan = r.need("seller_plan_id");
        if (!plan.equals("1") && !plan.equals("2")) throw new fail("Unknown plan: " + plan);
        set(r.me, "plan", plan, "licence_id", r.get("licence_id"));
        return Server.ok("Account type saved", o("seller_plan_id", plan, "sp_name", PLANS[Integer.parseInt(plan)]));
    }

    /** userInfo, and groups_list of the groups the seller is in (M) or invited to (I). */
    static JSONObject getAccountDetails(req r) {
        JSONObject s = r.me;
        int g = (int) num(s(s, "gender"));
        boolean known = s(s, "gender").matches("[012]");
        LocalDate dob = day(s(s, "dob"));
        boolean invites = r.get("member_or_invite").equals("I");
        int total = 0;
        for (JSONObject grp : data.groups.values()) if (in(grp.optJSONArray("members"), r.myId())) total++;
        JSONObject info = o("s_firstname", s(s, "first"), "s_lastname", s(s, "last"),
                "sc_email_address", s(s, "email"), "sp_name", PLANS[(int) num(s(s, "plan"))], "s_gender", known ? GENDERS[g] : "",
                "s_dob", dob == null ? "" : String.valueOf(Period.between(dob, LocalDate.now()).getYears()),
                "s_dob_org", dob == null ? "" : dob.format(DateTimeFormatter.ofPattern("MM-dd-yyyy")),
                "total_groups", String.valueOf(total),
                "s_image_logo", s(s, "logo").isEmpty() ? "" : Server.imageUrl(s(s, "logo")),
                "s_banner", s(s, "banner").isEmpty() ? "" : Server.imageUrl(s(s, "banner")));
        return Server.ok("", o("userInfo", info, "groups_list", social_groups.groupsOf(r.myId(), invites)));
    }

    static JSONObject editAccount(req r) {
        String first = r.need("s_firstname").trim(), dobText = r.get("s_dob"), gender = r.get("s_gender");
        LocalDate dob = day(dobText);
        if (!dobText.trim().isEmpty() && (dob == null || dob.isAfter(LocalDate.now()))) throw new fail("Please enter a valid date of birth");
        if (!gender.isEmpty() && !gender.matches("[012]")) throw new fail("Unknown gender: " + gender);
        set(r.me, "first", first, "last", r.get("s_lastname").trim(), "about", r.get("s_short_description"),
                "dob", dob == null ? "" : dob.toString(), "gender", gender);
        return Server.ok("Your account details were saved", null);
    }

    /** Multipart: file customer_profile, type 0 = profile picture, 1 = cover. */
    static JSONObject uploadUserProfile(req r) {
        Server.upload u = r.files.get("customer_profile");
        if (u == null || u.bytes.length == 0) throw new fail("Missing file: customer_profile");
        boolean cover = r.get("type").equals("1");
        set(r.me, cover ? "banner" : "logo", data.saveUpload("seller" + r.myId(), u));
        return Server.ok(cover ? "Cover picture saved" : "Profile picture saved", null);
    }

    static JSONObject updateMoneyInvested(req r) {
        double invested = amount("Money invested", r.need("s_invested")), balance = amount("Money available", r.need("s_balance"));
        set(r.me, "invested", String.valueOf(invested), "balance", String.valueOf(balance));
        return Server.ok("Money details saved", null);
    }

    static JSONObject locationUpdate(req r) {
        double lat = amount("Latitude", r.need("s_latitude")), lng = amount("Longitude", r.need("s_longitude"));
        set(r.me, "lat", String.valueOf(lat), "lng", String.valueOf(lng), "city", r.get("city"), "state", r.get("state"), "country", r.get("country"));
        return Server.ok("Location updated", null);
    }

    /** Other sellers whose name or email holds q, for invites and new chats. */
    static JSONObject search(req r) {
        String q = r.get("q").trim().toLowerCase();
        JSONObject pr = list();
        for (JSONObject s : data.sellers.values()) {
            String id = s(s, "id"), who = (data.name(id) + " " + s(s, "email")).toLowerCase();
            if (id.equals(r.myId()) || !who.contains(q)) continue;
            row(pr, data.name(id), Server.imageUrl(s(s, "logo")), id,
                    kv("city", s(s, "city"), "country", s(s, "country"), "seller_plan_id", s(s, "plan")),
                    PLANS[(int) num(s(s, "plan"))]);
        }
        return Server.ok("", o("pr", pr));
    }

    /** Records an order chat message for its receiver, the other side of the order. */
    static JSONObject textChatNotification(req r) {
        JSONObject order = data.orders.get(r.need("order_id"));
        if (order == null) throw new fail("Unknown order: " + r.get("order_id"));
        String msg = r.need("msg"), to = r.need("customer_id_reciever"), me = r.myId();
        if (!r.get("customer_id_sender").isEmpty() && !r.get("customer_id_sender").equals(me)) throw new fail("You can only send your own messages");
        if (!s(order, "chat").equals("1")) throw new fail("Chat is not active for this order");
        String investor = s(order, "seller"), owner = s(data.products.get(s(order, "product")), "owner");
        if (!(me.equals(investor) && to.equals(owner)) && !(me.equals(owner) && to.equals(investor))) throw new fail("The receiver is not part of this order");
        JSONArray messages = order.optJSONArray("messages");
        if (messages == null) set(order, "messages", messages = new JSONArray());
        messages.put(o("from", me, "to", to, "msg", msg, "at", now(), "read", "0"));
        JSONObject receiver = data.sellers.get(to);
        set(receiver, "unread", String.valueOf((int) num(s(receiver, "unread")) + 1));
        return Server.ok("Message sent", o("order_id", s(order, "id"), "unread", s(receiver, "unread")));
    }
}
