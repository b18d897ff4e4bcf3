// Stand-in for the app's REST server: rest/rest_products and the property calls of seller/rest/rest_products.
package backend;

import static backend.store.*;

import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

import org.json.*;

import backend.Server.fail;
import backend.Server.req;

/**
 * Listings (filtered, sorted, paged), the property detail, likes, archives, bids, and the bidders'
 * changes to status, occupancy, data, ROI, sale info and photo.
 */
public class rest_products {
    /** Rows per page of a listing. */
    static final int PAGE = 5;
    /** The date and time patterns of the rows, the detail and the bids. */
    static final String DAY = "MM-dd-yyyy", TIME = "h:mm a";
    /** The detail keys copied from the product. */
    static final String DETAIL = "product_name:name address:address sqft:sqft product_side_stone1_size:lot year_built:year_built "
            + "beds:beds baths:baths trustee_service_link:trustee_link "
            + "trustee_phone:trustee_phone latitude:lat longitude:lng loan_in:loan_in p_fast_varchar_5:liens p_fast_varchar_6:pendens "
            + "product_short_description:about p_fast_double_8:$taxes p_fast_datetime_3:$loan1 p_fast_datetime_4:$loan2 "
            + "p_fast_datetime_5:$loan3 max_bid:$max_bid rep_val:$repair data_cost:$data_cost ob_val:$ob sold_amt:$sold_amt "
            + "product_discounted_price:=value nos_ob:=nos";

    static void register() {
        Server.routes(rest_products.class, "rest/rest_products/", false, "productListing", "showPropertyItemDetails",
                "saveUpdProductLike", "saveUpdProductArchive");
        Server.routes(rest_products.class, "seller/rest/rest_products/", false, "dashboardListing", "enablePropertyStatus",
                "occupiedChange", "updateShortDescription", "updateROIData", "updateSaleInfoData", "getPropertyOrderBidDetails",
                "saveOrderBid", "uploadProductImage");
    }

    // ------------------------------------------------------------------ listings

    static JSONObject productListing(req r) {
        if (!r.get("more").isEmpty()) return more(r);
        return Server.ok("", o("pr", firstPage(r, find(r), "rest/rest_products", "productListing")));
    }

    /** Investors: `pr`, their groups' properties, paged. Bidders: `all`, the dashboard rows by row_type. */
    static JSONObject dashboardListing(req r) {
        if (!r.get("more").isEmpty()) return more(r);
        if (!r.get("is_bidder").equals("1")) {
            return Server.ok("", o("pr", firstPage(r, find(r), "seller/rest/rest_products", "dashboardListing")));
        }
        String me = r.myId();
        JSONObject all = list();
        row(all, "", "", "", kv("row_type", "header_hot"), "");
        List<JSONObject> hot = new ArrayList<>();
        for (JSONObject p : find(r)) if (s(p, "status").matches("1|5|10")) hot.add(p);
        if (r.get("order_by_liked").equals("pmlike_desc")) hot.sort(order("pmlike_desc"));
        for (JSONObject p : hot.subList(0, Math.min(5, hot.size()))) {
            row(all, s(p, "name"), groupImage(p), s(p, "id"), kv("row_type", "hot_row") + param(p, me), s(p, "about"));
        }
        row(all, money(num(s(r.me, "invested"))), "", "", kv("row_type", "money_row"), money(num(s(r.me, "balance"))));
        row(all, "", "", "", kv("row_type", "header_activity"), "");
        int n = 0;
        for (int i = data.events.length() - 1; i >= 0 && n < 5; i--) {
            JSONObject e = data.events.optJSONObject(i), p = data.products.get(s(e, "product"));
            if (p == null || !data.sees(me, p)) continue;
            boolean bid = s(e, "kind").equals("B");
            row(all, s(p, "name"), "", s(p, "id"), kv("row_type", "activity_row", "pid", s(p, "id"),
                    "extra_1", bid ? "Bid placed" : STATUS.get(s(e, "status")), "extra_2", s(e, "kind"),
                    "extra_3", s(e, "status"), "extra_4", data.name(s(e, "seller"))),
                    bid ? money(num(s(e, "amount"))) : "");
            n++;
        }
        row(all, "", "", "", kv("row_type", "header_fav"), "");
        List<JSONObject> fav = new ArrayList<>();
        for (JSONObject p : data.products.values()) if (data.sees(me, p) && investorLikes(p) > 0) fav.add(p);
        fav.sort(Comparator.comparingInt(rest_products::investorLikes).reversed());
        for (JSONObject p : fav.subList(0, Math.min(5, fav.size()))) {
            row(all, shown(s(p, "sale"), DAY), "", s(p, "id"), kv("row_type", "favorites_row", "pid", s(p, "id"),
                    "extra_1", STATUS.get(s(p, "status")), "product_like_count", String.valueOf(investorLikes(p))), s(p, "address"));
        }
        return Server.ok("", o("all", all));
    }

    static int investorLikes(JSONObject p) {
        int n = 0;
        JSONArray likes = p.optJSONArray("likes");
        for (int i = 0; i < likes.length(); i++) {
            JSONObject s = data.sellers.get(likes.optString(i));
            if (s != null && s(s, "plan").equals("1")) n++;
        }
        return n;
    }

    /** The seller's properties that pass the search form's filters, in the asked order. */
    static List<JSONObject> find(req r) {
        String me = r.myId();
        List<String> groups = pieces(r.get("social_group_id_piped")), status = pieces(r.get("product_attribute--__cst_pcnf1"));
        boolean showArchived = r.get("archive_show_all").equals("1");
        String city = r.get("sf_city_text").trim().toLowerCase(), street = r.get("sf_street_name").trim().toLowerCase();
        double radius = num(r.get("search_radius_miles")), lat = num(r.get("latitude")), lng = num(r.get("longitude"));
        String[] days = (r.get("sf_scheduled_date_from") + "|").split("\\|", -1), times = (r.get("sf_scheduled_time_from") + "|").split("\\|", -1);
        LocalDate dayFrom = day(days[0]), dayTo = day(days[1]);
        int timeFrom = minutes(times[0]), timeTo = minutes(times[1]);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : data.products.values()) {
            LocalDateTime sale = at(s(p, "sale"));
            LocalDate d = sale == null ? LocalDate.MIN : sale.toLocalDate();
            int t = sale == null ? -1 : sale.getHour() * 60 + sale.getMinute();
            String addr = s(p, "address").toLowerCase();
            if (!data.sees(me, p)
                    || (!groups.isEmpty() && !groups.contains(s(p, "group")))
                    || (!showArchived && in(p.optJSONArray("archived"), me))
                    || (!status.isEmpty() && !status.contains(s(p, "status")))
                    || (!city.isEmpty() && !s(p, "city").toLowerCase().contains(city) && !addr.contains(city))
                    || (!street.isEmpty() && !addr.contains(street))
                    || (radius > 0 && (lat != 0 || lng != 0) && miles(lat, lng, num(s(p, "lat")), num(s(p, "lng"))) > radius)
                    || (dayFrom != null && d.isBefore(dayFrom)) || (dayTo != null && (sale == null || d.isAfter(dayTo)))
                    || (timeFrom >= 0 && t < timeFrom) || (timeTo >= 0 && (t < 0 || t > timeTo))
                    || (!r.get("sf_sale_site_id").isEmpty() && !r.get("sf_sale_site_id").equals(s(p, "site")))
                    || !within(num(s(p, "nos")), r.get("sf_nos_from"))
                    || !within(num(s(p, "ob")), r.get("sf_opening_bid_from"))
                    || !within(num(s(p, "value")), r.get("price_filter_from") + "|" + r.get("price_filter_to"))) {
                continue;
            }
            found.add(p);
        }
        found.sort(order(r.get("sort_by")));
        return found;
    }

    /** A "from|to" range; an empty end is open. */
    static boolean within(double v, String range) {
        String[] ft = (range + "|").split("\\|", -1);
        return (ft[0].trim().isEmpty() || v >= num(ft[0])) && (ft[1].trim().isEmpty() || v <= num(ft[1]));
    }

    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The sort keys of the "Sort By" picker; newest first when none is given. */
    static Comparator<JSONObject> order(String key) {
        Comparator<JSONObject> latest = Comparator.comparing((JSONObject p) -> s(p, "created")).thenComparingDouble(p -> num(s(p, "id"))).reversed();
        switch (key) {
            case "schtime_asc": return Comparator.comparing((JSONObject p) -> s(p, "sale"));
            case "schtime_desc": return Comparator.comparing((JSONObject p) -> s(p, "sale")).reversed();
            case "pmlike_desc": return Comparator.comparingInt((JSONObject p) -> p.optJSONArray("likes").length()).reversed().thenComparing(latest);
            case "price_desc": return Comparator.comparingDouble((JSONObject p) -> num(s(p, "value"))).reversed();
            default: return latest;
        }
    }

    /** The first page, with the paging fields; the rest waits under a token in moreP. */
    static JSONObject firstPage(req r, List<JSONObject> found, String moreC, String moreH) {
        List<String> rest = new ArrayList<>();
        for (JSONObject p : found.subList(Math.min(PAGE, found.size()), found.size())) rest.add(s(p, "id"));
        String token = UUID.randomUUID().toString().substring(0, 8);
        data.cursors.put(token, rest);
        int pages = Math.max(1, (found.size() + PAGE - 1) / PAGE);
        JSONObject pr = rows(r.myId(), found.subList(0, Math.min(PAGE, found.size())));
        return set(pr, "is_records", pages > 1 ? "1" : "0", "maxPage", String.valueOf(pages), "total", String.valueOf(found.size()),
                "moreC", moreC, "moreH", moreH, "moreP", "more=" + token + "&");
    }

    /** The next page of a listing; an empty one when it is all handed out. */
    static JSONObject more(req r) {
        List<String> rest = data.cursors.get(r.get("more"));
        if (rest == null) throw new fail("This list has expired, please reload it");
        List<JSONObject> page = new ArrayList<>();
        while (!rest.isEmpty() && page.size() < PAGE) {
            JSONObject p = data.products.get(rest.remove(0));
            if (p != null && data.sees(r.myId(), p)) page.add(p);
        }
        return Server.ok("", o("pr", rows(r.myId(), page)));
    }

    static JSONObject rows(String me, List<JSONObject> ps) {
        JSONObject l = list();
        for (JSONObject p : ps) row(l, s(p, "name"), groupImage(p), s(p, "id"), param(p, me), s(p, "about"));
        return l;
    }

    static String groupImage(JSONObject p) {
        JSONObject g = data.groups.get(s(p, "group"));
        return kv("img", Server.imageUrl(g == null ? "" : s(g, "photo")));
    }

    /** Everything a list row reads from its param string, plus the order chat of the seller, if any. */
    static String param(JSONObject p, String me) {
        JSONObject g = data.groups.get(s(p, "group"));
        String s = kv("pid", s(p, "id"), "status_val", s(p, "status"),
                "is_product_liked_icon", in(p.optJSONArray("likes"), me) ? "1" : "0",
                "is_product_archived_icon", in(p.optJSONArray("archived"), me) ? "1" : "0",
                "product_like_count", p.optJSONArray("likes").length(), "address", s(p, "address"),
                "nos_val", money(num(s(p, "nos"))), "group_name", g == null ? "" : s(g, "name"),
                "social_group_id", s(p, "group"), "sqft", s(p, "sqft"), "beds", s(p, "beds"),
                "baths", s(p, "baths"), "product_discounted_price", money(num(s(p, "value"))),
                "year_built", s(p, "year_built"), "postpone_schedule_date", shown(s(p, "sale"), DAY),
                "postpone_schedule_time", shown(s(p, "sale"), TIME), "sale_site_city", site(p),
                "latitude", s(p, "lat"), "longitude", s(p, "lng"));
        for (JSONObject order : data.orders.values()) {
            String investor = s(order, "seller"), owner = s(p, "owner");
            if (s(order, "product").equals(s(p, "id")) && s(order, "chat").equals("1") && (me.equals(investor) || me.equals(owner))) {
                String other = me.equals(investor) ? owner : investor;
                s += kv("is_chat_active", "1", "order_id", s(order, "id"), "customer_id_reciever", other,
                        "reciever_u_type", me.equals(investor) ? "B" : "I", "reciever_name", data.name(other));
                break;
            }
        }
        return s;
    }

    /** A GMT stamp in the pattern the app reads it back with (imlb.gmttoLocalDate); "" for none. */
    static String shown(String gmt, String pattern) {
        LocalDateTime at = at(gmt);
        return at == null ? "" : at.format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }

    static String site(JSONObject p) {
        return data.seed.optJSONObject("sale_sites").optString(s(p, "site"));
    }

    // ------------------------------------------------------------------ one property

    static JSONObject showPropertyItemDetails(req r) {
        String id = r.get("product_id").isEmpty() ? r.need("pid") : r.get("product_id");
        JSONObject p = data.product(id, r.myId());
        LocalDateTime upd = at(s(p, "updated_at"));
        String status = STATUS.get(s(p, "status")), updated = upd == null ? "" : upd.format(DateTimeFormatter.ofPattern("MM-dd-yyyy"));
        JSONArray stamp = new JSONArray();
        for (String t : new String[]{s(p, "name"), s(p, "address"), status, data.name(s(p, "updated_by")),
                s(data.groups.get(s(p, "group")), "name"), site(p), updated}) stamp.put(t);
        JSONObject comps = list();
        for (int i = 0; i < p.optJSONArray("comparables").length(); i++) {
            JSONObject c = p.optJSONArray("comparables").optJSONObject(i);
            row(comps, s(c, "address"), "", "", kv("address", s(c, "address"), "postpone_schedule_date", s(c, "date"),
                    "sold_amt", money(num(s(c, "sold_amt"))), "type", s(c, "type"), "sqft", s(c, "sqft"),
                    "comp_link", s(c, "link").isEmpty() ? "" : Server.imageUrl(s(c, "link"))), "");
        }
        JSONObject d = o("product_id", s(p, "id"), "pid", s(p, "id"), "img", Server.imageUrl(s(p, "img")), "status_val", s(p, "status"),
                "status_label", status, "occupied", OCCUPIED.getOrDefault(s(p, "occupied"), "Unknown"), "sDescA", stamp,
                "sale_site_city", site(p), "is_product_liked_icon", in(p.optJSONArray("likes"), r.myId()) ? "1" : "0",
                "product_like_count", String.valueOf(p.optJSONArray("likes").length()), "comparables", comps,
                "postpone_schedule_date", shown(s(p, "sale"), DAY), "postpone_schedule_time", shown(s(p, "sale"), TIME));
        // app key, then the product's key; "$" marks money ("" for none), "=" money always
        for (String pair : DETAIL.split(" ")) {
            String[] k = pair.split(":");
            String v = s(p, k[1].replaceAll("^[$=]", ""));
            set(d, k[0], k[1].startsWith("$") ? moneyOpt(num(v)) : k[1].startsWith("=") ? money(num(v)) : v);
        }
        return Server.ok("", d);
    }

    static JSONObject saveUpdProductLike(req r) {
        JSONObject p = data.product(r.need("product_id"), r.myId());
        boolean liked = toggle(p.optJSONArray("likes"), r.myId());
        return Server.ok(liked ? "Added to your likes" : "Removed from your likes", o("data", o("product_like_count",
                String.valueOf(p.optJSONArray("likes").length()), "is_product_liked_icon", liked ? "1" : "0")));
    }

    static JSONObject saveUpdProductArchive(req r) {
        JSONObject p = data.product(r.need("product_id"), r.myId());
        boolean archived = toggle(p.optJSONArray("archived"), r.myId());
        return Server.ok(archived ? "Property archived" : "Property restored", o("data", o("is_product_archived_icon", archived ? "1" : "0")));
    }

    /** Adds v when absent, removes it when present; true when it is now in. */
    static boolean toggle(JSONArray a, String v) {
        if (in(a, v)) {
            drop(a, v);
            return false;
        }
        a.put(v);
        return true;
    }

    /** A property a bidder may change, stamped as changed. */
    static JSONObject editable(req r) {
        if (!s(r.me, "plan").equals("2")) throw new fail("Only bidders can change property data");
        return changed(r);
    }

    /** The request's property, stamped as changed by its seller. */
    static JSONObject changed(req r) {
        JSONObject p = data.product(r.need("product_id"), r.myId());
        return set(p, "updated_by", r.myId(), "updated_at", now());
    }

    static JSONObject enablePropertyStatus(req r) {
        String status = r.need("status");
        if (!STATUS.containsKey(status)) throw new fail("Unknown status: " + status);
        String dateText = r.get("schedule_date");
        LocalDate day = day(dateText);
        if (!dateText.trim().isEmpty() && day == null) throw new fail("Please pick a valid date");
        if (status.equals("10") && day == null) throw new fail("Please pick the date the sale is postponed to");
        double amount = amount("Amount", r.get("amount"));
        JSONObject p = editable(r);
        LocalDateTime sale = at(s(p, "sale"));
        if (day != null) set(p, "sale", moved(sale == null ? day.atTime(10, 0) : sale, day, minutes(dateText)).format(GMT));
        if (amount > 0) set(p, "sold_amt", String.valueOf(amount));
        set(p, "status", status);
        data.event(p, "S", r.myId(), "");
        return Server.ok("Status changed to " + STATUS.get(status), o("status_val", status, "status_label", STATUS.get(status)));
    }

    /** The sale moved to day and to min minutes past midnight; a null day or a min below 0 leaves that part. */
    static LocalDateTime moved(LocalDateTime sale, LocalDate day, int min) {
        if (day != null) sale = sale.with(day);
        return min < 0 ? sale : sale.withHour(min / 60).withMinute(min % 60).withSecond(0);
    }

    static JSONObject occupiedChange(req r) {
        String occ = r.need("occupied_id");
        if (!OCCUPIED.containsKey(occ)) throw new fail("Unknown occupied value: " + occ);
        set(changed(r), "occupied", occ); // the app offers it to every seller, not to bidders only
        String msg = "Occupied set to " + OCCUPIED.get(occ);
        return Server.ok(msg, o("msg", msg, "occupied", OCCUPIED.get(occ)));
    }

    static JSONObject updateShortDescription(req r) {
        double nos = amount("NOS", r.get("nos_value")), tax = amount("Taxes", r.get("tax_value")), ob = amount("OB", r.get("ob_value"));
        double l1 = amount("1st loan", r.get("first_loan")), l2 = amount("2nd loan", r.get("second_loan")), l3 = amount("3rd loan", r.get("third_loan"));
        set(editable(r), "trustee_link", r.get("trustee_service_link"), "nos", String.valueOf(nos), "loan_in", r.get("loan_in"),
                "taxes", String.valueOf(tax), "loan1", String.valueOf(l1), "loan2", String.valueOf(l2), "loan3", String.valueOf(l3),
                "liens", r.get("liens"), "pendens", r.get("pendens"), "about", r.get("short_description"), "ob", String.valueOf(ob));
        return Server.ok("Property data saved", null);
    }

    static JSONObject updateROIData(req r) {
        double max = amount("Max bid", r.get("max_bid")), rep = amount("Repair cost", r.get("repair_cost"));
        double pv = amount("Property value", r.get("property_value")), dc = amount("Data cost", r.get("data_cost"));
        JSONObject p = set(editable(r), "max_bid", String.valueOf(max), "repair", String.valueOf(rep), "data_cost", String.valueOf(dc));
        if (!r.get("property_value").trim().isEmpty()) set(p, "value", String.valueOf(pv));
        double profit = num(s(p, "value")) - max - rep - dc;
        return Server.ok("ROI data saved", o("profit", money(profit)));
    }

    static JSONObject updateSaleInfoData(req r) {
        String dateText = r.get("sale_date"), timeText = r.get("sale_time"), site = r.get("sale_site");
        LocalDate day = day(dateText);
        int min = minutes(timeText);
        if (!dateText.trim().isEmpty() && day == null) throw new fail("Please enter a valid sale date");
        if (!timeText.trim().isEmpty() && min < 0) throw new fail("Please enter a valid sale time");
        if (!site.isEmpty() && !data.seed.optJSONObject("sale_sites").has(site)) throw new fail("Unknown sale site: " + site);
        JSONObject p = editable(r);
        LocalDateTime sale = at(s(p, "sale"));
        if (sale == null) sale = LocalDate.now().atTime(10, 0);
        sale = moved(sale, day, min);
        set(p, "sale", sale.format(GMT), "site", site, "trustee_link", r.get("trustee_link"), "trustee_phone", r.get("trustee_phone"));
        return Server.ok("Sale info saved", o("postpone_schedule_date", s(p, "sale"), "sale_site_city", site(p)));
    }

    /** The bids on a property, highest first. */
    static JSONObject getPropertyOrderBidDetails(req r) {
        JSONObject p = data.product(r.need("product_id"), r.myId());
        List<JSONObject> bids = new ArrayList<>();
        for (JSONObject order : data.orders.values()) if (s(order, "product").equals(s(p, "id"))) bids.add(order);
        bids.sort(Comparator.comparingDouble((JSONObject b) -> num(s(b, "amount"))).reversed());
        JSONObject l = list();
        for (JSONObject b : bids) {
            JSONObject s = data.sellers.get(s(b, "seller"));
            row(l, data.name(s(s, "id")), s(s, "logo").isEmpty() ? "" : Server.imageUrl(s(s, "logo")),
                    s(s, "id"), kv("order_id", s(b, "id"), "order_total_amt", money(num(s(b, "amount"))),
                            "city", s(s, "city"), "country", s(s, "country"),
                            "order_created_date", shown(s(b, "at"), DAY), "order_created_time", shown(s(b, "at"), TIME),
                            "is_chat_active", s(b, "chat")), "");
        }
        return Server.ok("", l);
    }

    /** An investor's bid on a purchased property; a second bid replaces the first. */
    static JSONObject saveOrderBid(req r) {
        double amount = amount("Bid amount", r.need("bid_amt"));
        if (amount <= 0) throw new fail("Bid amount must be more than 0");
        if (!s(r.me, "plan").equals("1")) throw new fail("Only investors can bid");
        JSONObject p = data.product(r.need("product_id"), r.myId());
        if (!s(p, "status").equals("20")) throw new fail("Bids are taken on purchased properties only");
        JSONObject bid = null;
        for (JSONObject order : data.orders.values()) {
            if (s(order, "product").equals(s(p, "id")) && s(order, "seller").equals(r.myId())) bid = order;
        }
        if (bid == null) {
            bid = o("id", data.newId(), "product", s(p, "id"), "seller", r.myId(), "chat", "0");
            data.orders.put(s(bid, "id"), bid);
        }
        set(bid, "amount", String.valueOf(amount), "at", now());
        data.event(p, "B", r.myId(), String.valueOf(amount));
        return Server.ok("Your bid of " + money(amount) + " was placed", o("order_id", s(bid, "id")));
    }

    /** Multipart: file file_field, product_id. */
    static JSONObject uploadProductImage(req r) {
        Server.upload u = r.files.get("file_field");
        if (u == null || u.bytes.length == 0) throw new fail("Missing file: file_field");
        JSONObject p = editable(r);
        set(p, "img", data.saveUpload("product" + s(p, "id"), u));
        return Server.ok("Image uploaded", o("img", Server.imageUrl(s(p, "img"))));
    }
}
