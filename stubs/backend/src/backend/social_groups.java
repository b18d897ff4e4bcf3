// Stand-in for the app's REST server: the social group calls of seller/rest/rest_products and the group invites.
package backend;

import static backend.store.*;

import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

import org.json.*;

import backend.Server.fail;
import backend.Server.req;

/**
 * Groups: create and edit, photo, detail with members or requests, join, exit, the owner's
 * accept, and invites. Each group keeps the seller ids in "members", "requests" and "invites".
 */
public class social_groups {

    static void register() {
        Server.routes(social_groups.class, "seller/rest/rest_products/", false, "createUpdateSocialData", "uploadSocialGroupImage",
                "fetchSocialGroup", "joinSocialGroup");
        Server.routes(social_groups.class, "seller/rest/rest_account/", false, "inviteInvestorBidderPushNotification");
    }

    /** The groups a seller is a member of, or is invited to, as a list with image/href/label/param/desc. */
    static JSONObject groupsOf(String sellerId, boolean invites) {
        JSONObject l = list();
        for (JSONObject g : data.groups.values()) {
            if (!in(g.optJSONArray(invites ? "invites" : "members"), sellerId)) continue;
            row(l, s(g, "name"), Server.imageUrl(s(g, "photo")), s(g, "id"),
                    kv("total_members", g.optJSONArray("members").length(), "total_house", houses(g),
                            "is_joined", invites ? "0" : "1", "group_code", s(g, "code")),
                    s(g, "city"));
        }
        return l;
    }

    static String houses(JSONObject g) {
        int n = 0;
        for (JSONObject p : data.products.values()) if (s(p, "group").equals(s(g, "id"))) n++;
        return String.valueOf(n);
    }

    static JSONObject owned(req r, String groupId) {
        JSONObject g = data.group(groupId);
        if (!s(g, "owner").equals(r.myId())) throw new fail("Only the owner can change this group");
        return g;
    }

    /** A new group (empty social_group_id) owned by the seller, or the owner's edit of one. */
    static JSONObject createUpdateSocialData(req r) {
        String name = r.need("sg_name").trim(), id = r.get("social_group_id");
        JSONObject g;
        if (id.isEmpty()) {
            id = data.newId();
            g = o("id", id, "owner", r.myId(), "code", "G" + id, "photo", "", "members", new JSONArray().put(r.myId()),
                    "requests", new JSONArray(), "invites", new JSONArray());
            data.groups.put(id, g);
        } else {
            g = owned(r, id);
        }
        set(g, "name", name, "country", r.get("country_id"), "state", r.get("state_id"), "city", r.get("city_id"));
        return Server.ok(r.get("social_group_id").isEmpty() ? "Group created" : "Group saved", o("social_group_id", id, "group_code", s(g, "code")));
    }

    /** Multipart: file sg_image, social_group_id. */
    static JSONObject uploadSocialGroupImage(req r) {
        Server.upload u = r.files.get("sg_image");
        if (u == null || u.bytes.length == 0) throw new fail("Missing file: sg_image");
        JSONObject g = owned(r, r.need("social_group_id"));
        set(g, "photo", data.saveUpload("group" + s(g, "id"), u));
        return Server.ok("Group photo saved", o("photo_path", Server.imageUrl(s(g, "photo"))));
    }

    /** A group with its members and, for its owner, its pending join requests. */
    static JSONObject fetchSocialGroup(req r) {
        JSONObject g = data.group(r.need("social_group_id"));
        boolean owner = s(g, "owner").equals(r.myId());
        return Server.ok("", o("social_group_id", s(g, "id"), "group_name", s(g, "name"), "seller_id", s(g, "owner"),
                "photo_path", Server.imageUrl(s(g, "photo")), "city", s(g, "city"), "state", s(g, "state"),
                "country", s(g, "country"), "no_of_members", String.valueOf(g.optJSONArray("members").length()),
                "total_house", houses(g), "group_code", owner ? s(g, "code") : "",
                "is_join", in(g.optJSONArray("members"), r.myId()) ? "1" : "0",
                "total_members", sellers(g.optJSONArray("members")),
                "total_request_members", sellers(owner ? g.optJSONArray("requests") : new JSONArray())));
    }

    static JSONObject sellers(JSONArray ids) {
        JSONObject l = list();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject s = data.sellers.get(ids.optString(i));
            if (s == null) continue;
            row(l, data.name(s(s, "id")), Server.imageUrl(s(s, "logo")), s(s, "id"),
                    kv("city", s(s, "city"), "country", s(s, "country")), rest_account.PLANS[(int) num(s(s, "plan"))]);
        }
        return l;
    }

    /**
     * is_join 1: an invited seller becomes a member, anyone else asks to join. is_join 0: leave, or
     * withdraw a request, or decline an invite. is_admin_accepted 1: the owner accepts seller_id's request.
     */
    static JSONObject joinSocialGroup(req r) {
        JSONObject g = data.group(r.need("social_group_id"));
        String who = r.need("seller_id"), me = r.myId();
        JSONArray members = g.optJSONArray("members"), requests = g.optJSONArray("requests"), invites = g.optJSONArray("invites");
        String msg;
        if (r.get("is_admin_accepted").equals("1")) {
            owned(r, s(g, "id"));
            if (!in(requests, who)) throw new fail("There is no pending request from this seller");
            drop(requests, who);
            add(members, who);
            msg = data.name(who) + " joined the group";
        } else if (!who.equals(me)) {
            throw new fail("You can only join or leave a group yourself");
        } else if (r.need("is_join").equals("1")) {
            if (in(members, me)) throw new fail("You are already a member of this group");
            if (in(invites, me)) {
                drop(invites, me);
                add(members, me);
                msg = "You joined " + s(g, "name");
            } else {
                add(requests, me);
                msg = "Your request to join was sent to the group owner";
            }
        } else if (s(g, "owner").equals(me)) {
            throw new fail("The owner cannot leave the group");
        } else if (in(members, me)) {
            drop(members, me);
            msg = "You left " + s(g, "name");
        } else if (in(requests, me) || in(invites, me)) {
            msg = in(requests, me) ? "Your join request was withdrawn" : "Invitation declined";
            drop(requests, me);
            drop(invites, me);
        } else {
            throw new fail("You are not a member of this group");
        }
        return Server.ok(msg, o("no_of_members", String.valueOf(members.length()), "is_join", in(members, who) ? "1" : "0"));
    }

    /** Invites the sellers in seller_id ("|12|34|") to a group the inviting seller is a member of. */
    static JSONObject inviteInvestorBidderPushNotification(req r) {
        JSONObject g = data.group(r.need("social_group_id"));
        if (!in(g.optJSONArray("members"), r.myId())) throw new fail("Only members can invite to this group");
        int n = 0;
        for (String id : pieces(r.need("seller_id"))) {
            if (!data.sellers.containsKey(id)) throw new fail("Unknown seller: " + id);
            if (in(g.optJSONArray("members"), id) || in(g.optJSONArray("invites"), id)) continue;
            g.optJSONArray("invites").put(id);
            n++;
        }
        return Server.ok(n + (n == 1 ? " invitation" : " invitations") + " sent", o("invited", String.valueOf(n)));
    }
}
