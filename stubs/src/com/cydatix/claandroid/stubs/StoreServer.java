/*
 * Each request goes through serve, which reads the form body into a map and then runs the named
 * endpoint through handle while holding the class lock; the synchronized accessors use the same
 * lock, so requests and accessors take turns. Endpoints read the seed tables built by load and
 * change the users, addresses, orders, subscriptions, complaints and ledger lists. A wallet
 * balance changes only in moveWallet, which rounds to two places and appends a Success ledger row;
 * an unpaid recharge instead appends a Failed row and leaves the balance as it was. A shared seq
 * counter stamps orders and ledger rows, and billing and completed use it to order entries from
 * the same day. reset reloads all of this and sets seq back to 0, and the list accessors hand out
 * deep copies.
 */
package com.cydatix.claandroid.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * STAND-IN for the store's HTTP API. The real server is not part of this code; this class
 * replaces it for tests and local runs. It was written from the app's callers (the params they
 * send and the reply keys they read), not from the real server.
 *
 * It listens on 127.0.0.1, port {@code claandroid.store.port} (default 8089), and keeps an
 * in-memory store loaded from the seed file {@code stubs/store.json} (property
 * {@code claandroid.store.seed}). Every endpoint is {@code POST /api/<name>} with params as form
 * fields; replies are JSON objects {status, message, data}
 * (status "1" success, "0" refusal, "2" where the app tests for it), except newhome and schedule,
 * which reply with arrays. {@code GET /images/<anything>} answers one plain placeholder PNG.
 * Wallet recharges go through {@link PaymentStandIn}, which answers unpaid.
 */
public final class StoreServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter DAY =
            DateTimeFormatter.ofPattern("dd-MM-uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final Set<String> ENDPOINTS = new HashSet<>(Arrays.asList(
            "schedule", "homebanner", "homecategory", "home2banner", "subscriptionoftheday", "logo",
            "subsdelivery_timing", "showcredit", "newhome", "showaddress", "buyonce", "search", "showarea",
            "getBuilding", "edit_address", "checkmember", "planlist", "modifysubs",
            "login", "city", "category", "product", "subscription", "mysubscription", "recharge",
            "showrecharge", "showcredithistory", "billing", "completed", "complain", "memberplan",
            "planpurchase", "faq"));
    private static final String[] PRODUCT_KEYS = {"sameday_delivery", "product_name", "membership_price",
            "subcat_id", "product_image", "description", "price", "unit", "subscription_price", "product_id",
            "category_id", "stock", "qty"};
    private static final byte[] PLACEHOLDER_PNG = placeholderPng();

    private static boolean started;

    // Catalogue from the seed (read only).
    private static JsonObject seed;
    private static List<Map<String, String>> cities, areas, buildings, categories, products, banners,
            plans, memberPlans, faq, deliveryTiming;
    // State that the endpoints change.
    private static Map<String, Map<String, Object>> users;
    private static List<Map<String, Object>> addresses, orders, subscriptions, complaints, ledger;
    private static int seq;

    private StoreServer() {
    }

    /** Starts the server once per JVM; if the port is taken, the server already running there is reused. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        load();
        final int port = Integer.getInteger("claandroid.store.port", 8089);
        final IOException[] failure = new IOException[1];
        // Created from a daemon thread, so the server's threads are daemons and never keep the JVM alive.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpServer server = HttpServer.create(
                            new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
                    server.createContext("/", StoreServer::serve);
                    server.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "store-server");
                        t.setDaemon(true);
                        return t;
                    }));
                    server.start();
                } catch (BindException e) {
                    // Port taken: assume the stand-in already runs there and reuse it.
                } catch (IOException e) {
                    failure[0] = e;
                }
            }
        }, "store-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new IllegalStateException("Store stand-in could not start on port " + port, failure[0]);
        }
        started = true;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Store stand-in on http://127.0.0.1:" + Integer.getInteger("claandroid.store.port", 8089) + "/");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- accessors for tests

    /** Reloads the seed (tests call it between tests) and sets the payment stand-in back to unpaid. */
    public static synchronized void reset() {
        load();
        PaymentStandIn.paid = false;
    }

    public static synchronized double wallet(String userId) {
        return (Double) knownUser(userId).get("wallet");
    }

    public static synchronized boolean isMember(String userId) {
        return (Boolean) knownUser(userId).get("member");
    }

    /** Orders: order_id, user_id, start_date, address_id, dtype, dcharge, total, lines [{product_id, product_name, ..., order_qty, price}]. */
    public static synchronized List<Map<String, Object>> orders(String userId) {
        return copyOf(orders, userId);
    }

    /** Subscriptions: subs_id, user_id, product_id, plan_id, start_date, order_qty, price, address_id. */
    public static synchronized List<Map<String, Object>> subscriptions(String userId) {
        return copyOf(subscriptions, userId);
    }

    /** Addresses: address_id (Integer), address, user_id, city_id, area_id, house_no, street, area_name, city_name. */
    public static synchronized List<Map<String, Object>> addresses(String userId) {
        return copyOf(addresses, userId);
    }

    /** Complaints: complain_id, user_id, complain, date. */
    public static synchronized List<Map<String, Object>> complaints() {
        return copyOf(complaints, null);
    }

    /** Wallet rows, oldest first: date, type (Order, Subscription, Membership, Recharge), amount, status (Success/Failed), new_wallet. */
    public static synchronized List<Map<String, Object>> walletHistory(String userId) {
        return copyOf(ledger, userId);
    }

    // ---------------------------------------------------------------- seed

    private static void load() {
        String path = System.getProperty("claandroid.store.seed", "stubs/store.json");
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Store stand-in seed not readable: " + Paths.get(path).toAbsolutePath(), e);
        }
        cities = table("cities");
        areas = table("areas");
        buildings = table("buildings");
        categories = table("categories");
        products = table("products");
        banners = table("banners");
        plans = table("plans");
        memberPlans = table("membership_plans");
        faq = table("faq");
        deliveryTiming = table("delivery_timing");
        users = new LinkedHashMap<>();
        for (Map<String, String> u : table("users")) {
            Map<String, Object> user = new LinkedHashMap<>(u);
            user.put("wallet", Double.parseDouble(u.get("wallet")));
            user.put("member", Boolean.parseBoolean(u.get("member")));
            users.put(u.get("user_id"), user);
        }
        addresses = new ArrayList<>();
        orders = new ArrayList<>();
        subscriptions = new ArrayList<>();
        complaints = new ArrayList<>();
        ledger = new ArrayList<>();
        seq = 0;
    }

    private static List<Map<String, String>> table(String key) {
        List<Map<String, String>> rows = new ArrayList<>();
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                Map<String, String> row = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    if (f.getValue().isJsonPrimitive()) {
                        JsonPrimitive v = f.getValue().getAsJsonPrimitive();
                        row.put(f.getKey(), v.isNumber() ? fmt(v.getAsDouble()) : v.getAsString());
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------- HTTP

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", PLACEHOLDER_PNG);
            } else if (path.startsWith("/api/") && ENDPOINTS.contains(path.substring(5))) {
                Map<String, String> params = params(ex);
                JsonElement out;
                synchronized (StoreServer.class) {
                    out = handle(path.substring(5), params);
                }
                send(ex, 200, "application/json; charset=utf-8", json(out));
            } else {
                send(ex, 404, "application/json; charset=utf-8", json(reply("0", "Not found", null)));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", json(reply("0", "Server error: " + e, null)));
        } finally {
            ex.close();
        }
    }

    private static byte[] json(JsonElement e) {
        return GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Params from the form fields of the body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            raw = buf.toByteArray();
        }
        decodeForm(new String(raw, StandardCharsets.UTF_8).trim(), p);
        return p;
    }

    private static void decodeForm(String text, Map<String, String> p) {
        if (text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static JsonElement handle(String name, Map<String, String> p) {
        switch (name) {
            case "login": return login(p);
            case "city": return ok("Cities", rows(cities, "city_id", "city_name", "city_state", "cityadmin_id"));
            case "category": return category(p);
            case "product": return product(p);
            case "homebanner": return banners(p, "1");
            case "home2banner": return banners(p, "2");
            case "homecategory": return homecategory(p);
            case "subscriptionoftheday": return subscriptionOfTheDay(p);
            case "newhome": return newhome(p);
            case "search": return search(p);
            case "logo": return ok("Logo", array(row("logo_image", str(seed, "logo_image"))));
            case "subsdelivery_timing": return reply("2", "Delivery timing",
                    rows(deliveryTiming, "delivery_timing_text", "delivery_time_slot"));
            case "showarea": return showarea(p);
            case "getBuilding": return getBuilding(p);
            case "edit_address": return editAddress(p);
            case "showaddress": return showaddress(p);
            case "showcredit": return showcredit(p);
            case "checkmember": return checkmember(p);
            case "planlist": return ok("Plans", rows(plans, "plan_id", "plans"));
            case "memberplan": return ok("Membership plans", rows(memberPlans, "plan_id", "plan_subscription", "plan_price"));
            case "faq": return ok("FAQ", rows(faq, "question", "answer"));
            case "buyonce": return buyonce(p);
            case "subscription": return subscription(p);
            case "mysubscription": return mysubscription(p);
            case "modifysubs": return modifysubs(p);
            case "schedule": return schedule(p);
            case "recharge": return recharge(p);
            case "showrecharge": return showrecharge(p);
            case "showcredithistory": return showcredithistory(p);
            case "billing": return billing(p);
            case "completed": return completed(p);
            case "complain": return complain(p);
            case "planpurchase": return planpurchase(p);
            default: return reply("0", "Not found", null);
        }
    }

    // ---------------------------------------------------------------- catalogue endpoints

    private static JsonObject login(Map<String, String> p) {
        for (Map<String, Object> u : users.values()) {
            if (u.get("mobile").equals(s(p, "mobile")) && u.get("password").equals(s(p, "password"))) {
                return ok("Login successful", array(row("user_id", u.get("user_id"), "username", u.get("username"),
                        "userphone", u.get("userphone"), "userimage", u.get("userimage"))));
            }
        }
        return reply("0", "Invalid mobile or password", null);
    }

    private static JsonObject category(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (Map<String, String> c : categories) {
            if (!cityProducts(s(p, "cityadmin_id"), c.get("category_id")).isEmpty()) {
                data.add(GSON.toJsonTree(pick(c, "category_id", "category_name", "category_image")));
            }
        }
        return data.size() == 0 ? reply("0", "No Category Found", data) : ok("Categories", data);
    }

    private static JsonObject product(Map<String, String> p) {
        JsonArray data = productRows(cityProducts(s(p, "cityadmin_id"), s(p, "category_id")));
        return data.size() == 0 ? reply("0", "No Product Found", data) : ok("Products", data);
    }

    private static JsonObject banners(Map<String, String> p, String pager) {
        JsonArray data = new JsonArray();
        for (Map<String, String> b : banners) {
            if (b.get("cityadmin_id").equals(s(p, "cityadmin_id")) && b.get("pager").equals(pager)) {
                data.add(GSON.toJsonTree(pick(b, "banner_name", "banner_image", "keyword")));
            }
        }
        return data.size() == 0 ? reply("0", "No Banner Found", data) : ok("Banners", data);
    }

    private static JsonObject homecategory(Map<String, String> p) {
        JsonObject featured = seed.getAsJsonObject("featured_category");
        String cityAdmin = s(p, "cityadmin_id");
        Map<String, String> cat = featured.has(cityAdmin)
                ? find(categories, "category_id", featured.get(cityAdmin).getAsString()) : null;
        if (cat == null) {
            return reply("0", "No Product Found", new JsonArray());
        }
        JsonObject section = new JsonObject();
        section.addProperty("category_name", cat.get("category_name"));
        section.add("0", productRows(cityProducts(cityAdmin, cat.get("category_id"))));
        JsonArray data = new JsonArray();
        data.add(GSON.toJsonTree(pick(cat, "category_id", "category_name")));
        data.add(section);
        return ok("Products", data);
    }

    private static JsonObject subscriptionOfTheDay(Map<String, String> p) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> pr : cityProducts(s(p, "cityadmin_id"), null)) {
            if (subscribable(pr)) {
                list.add(pr);
            }
        }
        return ok(list.isEmpty() ? "No Product Found" : "Subscription of the day", productRows(list));
    }

    private static JsonArray newhome(Map<String, String> p) {
        JsonObject all = seed.getAsJsonObject("sections");
        JsonArray sections = all.has(s(p, "cityadmin_id")) ? all.getAsJsonArray(s(p, "cityadmin_id")) : new JsonArray();
        JsonArray out = new JsonArray();
        for (int i = 0; i < 10; i++) {
            JsonObject section = new JsonObject();
            JsonObject given = i < sections.size() ? sections.get(i).getAsJsonObject() : new JsonObject();
            if (given.has("name")) {
                JsonArray data = new JsonArray();
                for (JsonElement id : given.getAsJsonArray("category_ids")) {
                    Map<String, String> c = find(categories, "category_id", id.getAsString());
                    if (c != null) {
                        data.add(GSON.toJsonTree(pick(c, "category_name", "category_image", "category_id")));
                    }
                }
                section.addProperty("name", given.get("name").getAsString());
                section.add("data", data);
            }
            out.add(section);
        }
        return out;
    }

    private static JsonObject search(Map<String, String> p) {
        String keyword = s(p, "keyword").toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return reply("0", "Enter a keyword", new JsonArray());
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> pr : cityProducts(s(p, "cityadmin_id"), null)) {
            if (pr.get("product_name").toLowerCase(Locale.ROOT).contains(keyword)
                    || pr.get("description").toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(pr);
            }
        }
        return ok(found.isEmpty() ? "No Product Found" : "Products", productRows(found));
    }

    private static JsonObject showarea(Map<String, String> p) {
        Map<String, String> city = find(cities, "city_id", s(p, "city_id"));
        JsonArray data = new JsonArray();
        for (Map<String, String> a : areas) {
            if (city != null && a.get("city_id").equals(city.get("city_id"))) {
                data.add(GSON.toJsonTree(row("area_id", a.get("area_id"), "area_name", a.get("area_name"),
                        "city_id", city.get("city_id"), "city_name", city.get("city_name"),
                        "city_state", city.get("city_state"))));
            }
        }
        return data.size() == 0 ? reply("0", "No Area Found", data) : ok("Select your area", data);
    }

    private static JsonObject getBuilding(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (Map<String, String> b : buildings) {
            if (b.get("area_id").equals(s(p, "area_id"))) {
                data.add(GSON.toJsonTree(pick(b, "id", "building_name")));
            }
        }
        return data.size() == 0 ? reply("0", "No Building Found", data) : ok("Buildings", data);
    }

    // ---------------------------------------------------------------- user endpoints

    private static JsonObject editAddress(Map<String, String> p) {
        if (users.get(s(p, "user_id")) == null) {
            return reply("0", "Unknown user", null);
        }
        Map<String, String> area = find(areas, "area_id", s(p, "area_id"));
        if (area == null) {
            return reply("0", "Select your locality", null);
        }
        String house = s(p, "house_no");
        String street = s(p, "street");
        if (house.equals("Select Building")) {
            house = "";
        }
        if (house.isEmpty() && street.isEmpty()) {
            return reply("0", "Enter your address", null);
        }
        Map<String, String> city = find(cities, "city_id", area.get("city_id"));
        List<String> parts = new ArrayList<>();
        for (String part : new String[]{house, street, area.get("area_name"), city.get("city_name")}) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        int id = addresses.size() + 1;
        addresses.add(row("address_id", id, "address", String.join(", ", parts), "user_id", s(p, "user_id"),
                "city_id", city.get("city_id"), "area_id", area.get("area_id"), "house_no", s(p, "house_no"),
                "street", street, "area_name", area.get("area_name"), "city_name", city.get("city_name")));
        return ok("Address saved", array(row("address_id", id, "address", String.join(", ", parts))));
    }

    private static JsonObject showaddress(Map<String, String> p) {
        JsonArray data = GSON.toJsonTree(copyOf(addresses, s(p, "user_id"))).getAsJsonArray();
        return data.size() == 0 ? reply("0", "No address found", data) : ok("Addresses", data);
    }

    private static JsonObject showcredit(Map<String, String> p) {
        Map<String, Object> user = users.get(s(p, "user_id"));
        return user == null ? reply("0", "Unknown user", new JsonArray()) : ok("Wallet", walletData(user));
    }

    private static JsonObject checkmember(Map<String, String> p) {
        Map<String, Object> user = users.get(s(p, "user_id"));
        return user != null && (Boolean) user.get("member")
                ? reply("1", "Member", new JsonArray()) : reply("0", "Not a member", new JsonArray());
    }

    private static JsonObject buyonce(Map<String, String> p) {
        Map<String, Object> user = users.get(s(p, "user_id"));
        if (user == null) {
            return reply("0", "Unknown user", array(row("wallet_credits", "0")));
        }
        LocalDate date = day(s(p, "start_date"));
        if (date == null) {
            return reply("0", "Select a delivery date", walletData(user));
        }
        Double dcharge = s(p, "dcharge").isEmpty() ? Double.valueOf(0) : num(s(p, "dcharge"));
        if (dcharge == null || dcharge < 0) {
            return reply("0", "Invalid delivery charge", walletData(user));
        }
        JsonArray cart;
        try {
            cart = JsonParser.parseString(s(p, "demo_array")).getAsJsonArray();
        } catch (RuntimeException e) {
            cart = new JsonArray();
        }
        if (cart.size() == 0) {
            return reply("0", "Your cart is empty", walletData(user));
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        double total = dcharge;
        for (JsonElement e : cart) {
            JsonObject item = e.getAsJsonObject();
            Map<String, String> pr = find(products, "product_id", str(item, "product_id"));
            if (pr == null) {
                return reply("0", "Unknown product " + str(item, "product_id"), walletData(user));
            }
            if (pr.get("stock").equals("0")) {
                return reply("0", pr.get("product_name") + " is out of stock", walletData(user));
            }
            Double qty = num(str(item, "order_qty"));
            Double price = item.has("price") ? num(str(item, "price")) : num(pr.get("price"));
            if (qty == null || qty <= 0 || price == null || price < 0) {
                return reply("0", "Invalid quantity or price for " + pr.get("product_name"), walletData(user));
            }
            total += price * qty;
            lines.add(row("product_id", pr.get("product_id"), "product_name", pr.get("product_name"),
                    "description", pr.get("description"), "unit", pr.get("unit"),
                    "product_image", pr.get("product_image"), "order_qty", qty, "price", price));
        }
        total = round(total);
        if (!hasAddress(user, p)) {
            return reply("0", "Select a delivery address", walletData(user));
        }
        if ((Double) user.get("wallet") < total) {
            return reply("2", "Insufficient wallet balance", walletData(user));
        }
        moveWallet(user, -total, "Order");
        orders.add(row("order_id", String.valueOf(orders.size() + 1), "user_id", user.get("user_id"),
                "start_date", date.format(DAY), "address_id", p.get("address_id"), "dtype", s(p, "dtype"),
                "dcharge", dcharge, "total", total, "lines", lines, "seq", ++seq));
        return reply("1", "Order placed", walletData(user));
    }

    private static JsonObject subscription(Map<String, String> p) {
        Map<String, Object> user = users.get(s(p, "user_id"));
        if (user == null) {
            return reply("0", "Unknown user", array(row("wallet_credits", "0")));
        }
        Map<String, String> pr = find(products, "product_id", s(p, "product_id"));
        if (pr == null || !subscribable(pr) || pr.get("stock").equals("0")) {
            return reply("0", "This product can not be subscribed", walletData(user));
        }
        Map<String, String> plan = find(plans, "plan_id", s(p, "plan_id"));
        if (plan == null) {
            return reply("0", "Select a plan", walletData(user));
        }
        LocalDate date = day(s(p, "start_date"));
        if (date == null) {
            return reply("0", "Select a start date", walletData(user));
        }
        Integer qty = count(s(p, "order_qty"));
        Double price = num(s(p, "price"));
        if (qty == null || price == null || price <= 0) {
            return reply("0", "Invalid quantity or price", walletData(user));
        }
        if (!hasAddress(user, p)) {
            return reply("0", "Select a delivery address", walletData(user));
        }
        if ((Double) user.get("wallet") < price) {
            return reply("2", "Insufficient wallet balance", walletData(user));
        }
        moveWallet(user, -price, "Subscription");
        String id = String.valueOf(subscriptions.size() + 1);
        subscriptions.add(row("subs_id", id, "user_id", user.get("user_id"), "product_id", pr.get("product_id"),
                "plan_id", plan.get("plan_id"), "start_date", date.format(DAY), "order_qty", qty,
                "price", round(price), "address_id", p.get("address_id")));
        return ok("Subscribed", array(row("subs_id", id, "wallet_credits", fmt((Double) user.get("wallet")))));
    }

    private static JsonObject mysubscription(Map<String, String> p) {
        Map<String, Object> user = users.get(s(p, "user_id"));
        if (user == null) {
            JsonObject out = reply("0", "Unknown user", new JsonArray());
            out.addProperty("wallet_credits", "0");
            return out;
        }
        JsonArray data = new JsonArray();
        for (Map<String, Object> sub : subscriptions) {
            if (sub.get("user_id").equals(user.get("user_id"))) {
                Map<String, String> pr = find(products, "product_id", (String) sub.get("product_id"));
                Map<String, String> plan = find(plans, "plan_id", (String) sub.get("plan_id"));
                data.add(GSON.toJsonTree(row("subs_id", sub.get("subs_id"), "product_id", pr.get("product_id"),
                        "product_name", pr.get("product_name"), "product_image", pr.get("product_image"),
                        "description", pr.get("description"), "unit", pr.get("unit"),
                        "price", fmt((Double) sub.get("price")), "sub_price", pr.get("subscription_price"),
                        "order_qty", String.valueOf(sub.get("order_qty")), "plan_id", plan.get("plan_id"),
                        "plans", plan.get("plans"), "start_date", sub.get("start_date"))));
            }
        }
        JsonObject out = ok(data.size() == 0 ? "No subscriptions" : "Subscriptions", data);
        out.addProperty("wallet_credits", fmt((Double) user.get("wallet")));
        return out;
    }

    private static JsonObject modifysubs(Map<String, String> p) {
        Map<String, Object> sub = null;
        for (Map<String, Object> each : subscriptions) {
            if (each.get("subs_id").equals(s(p, "subs_id"))) {
                sub = each;
            }
        }
        if (sub == null) {
            return reply("0", "Subscription not found", new JsonArray());
        }
        if (!s(p, "plan_id").isEmpty() && find(plans, "plan_id", s(p, "plan_id")) == null) {
            return reply("0", "Select a plan", new JsonArray());
        }
        LocalDate date = s(p, "new_start_date").isEmpty() ? null : day(s(p, "new_start_date"));
        Integer qty = s(p, "order_qty").isEmpty() ? (Integer) sub.get("order_qty") : count(s(p, "order_qty"));
        Double price = s(p, "price").isEmpty() ? (Double) sub.get("price") : num(s(p, "price"));
        if ((!s(p, "new_start_date").isEmpty() && date == null) || qty == null || price == null || price <= 0) {
            return reply("0", "Invalid date, quantity or price", new JsonArray());
        }
        Map<String, Object> owner = users.get((String) sub.get("user_id"));
        if ((Double) owner.get("wallet") < price) {
            return reply("2", "Insufficient wallet balance", walletData(owner));
        }
        if (!s(p, "plan_id").isEmpty()) {
            sub.put("plan_id", s(p, "plan_id"));
        }
        if (date != null) {
            sub.put("start_date", date.format(DAY));
        }
        sub.put("order_qty", qty);
        sub.put("price", round(price));
        return reply("1", "Subscription updated", walletData(owner));
    }

    /** The user's orders starting that day and subscriptions delivering that day (any JSON array). */
    private static JsonArray schedule(Map<String, String> p) {
        JsonArray out = new JsonArray();
        LocalDate date = day(s(p, "selecteddate"));
        if (date == null) {
            return out;
        }
        for (Map<String, Object> o : orders) {
            if (o.get("user_id").equals(s(p, "user_id")) && o.get("start_date").equals(date.format(DAY))) {
                for (Object l : (List<?>) o.get("lines")) {
                    Map<?, ?> line = (Map<?, ?>) l;
                    out.add(GSON.toJsonTree(row("type", "order", "order_id", o.get("order_id"),
                            "product_id", line.get("product_id"), "product_name", line.get("product_name"),
                            "order_qty", fmt((Double) line.get("order_qty")), "price", fmt((Double) line.get("price")))));
                }
            }
        }
        for (Map<String, Object> sub : subscriptions) {
            Map<String, String> plan = find(plans, "plan_id", (String) sub.get("plan_id"));
            long days = ChronoUnit.DAYS.between(day((String) sub.get("start_date")), date);
            long every = Math.max(1, Long.parseLong(plan.getOrDefault("every_days", "1")));
            if (sub.get("user_id").equals(s(p, "user_id")) && days >= 0 && days % every == 0) {
                Map<String, String> pr = find(products, "product_id", (String) sub.get("product_id"));
                out.add(GSON.toJsonTree(row("type", "subscription", "subs_id", sub.get("subs_id"),
                        "product_id", pr.get("product_id"), "product_name", pr.get("product_name"),
                        "order_qty", String.valueOf(sub.get("order_qty")), "price", fmt((Double) sub.get("price")),
                        "plans", plan.get("plans"))));
            }
        }
        return out;
    }

    private static JsonObject recharge(Map<String, String> p) {
        Map<String, Object> user = users.get(s(p, "user_id"));
        if (user == null) {
            return reply("0", "Unknown user", array(row("wallet_credits", "0")));
        }
        Double amount = num(s(p, "amount"));
        if (amount == null || amount <= 0) {
            return reply("0", "Enter a valid amount", walletData(user));
        }
        if (!PaymentStandIn.paid) {
            ledger.add(row("user_id", user.get("user_id"), "date", LocalDate.now().format(DAY), "type", "Recharge",
                    "amount", round(amount), "status", "Failed", "new_wallet", user.get("wallet"), "seq", ++seq));
            return reply("0", "Payment not completed", walletData(user));
        }
        moveWallet(user, amount, "Recharge");
        return reply("1", "Wallet recharged", walletData(user));
    }

    private static JsonObject showrecharge(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (Map<String, Object> m : newestFirst(ledger, s(p, "user_id"))) {
            if (m.get("type").equals("Recharge")) {
                data.add(GSON.toJsonTree(row("date_of_recharge", m.get("date"), "amount", fmt((Double) m.get("amount")),
                        "recharge_status", m.get("status"))));
            }
        }
        return ok(data.size() == 0 ? "No recharge yet" : "Recharges", data);
    }

    private static JsonObject showcredithistory(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (Map<String, Object> m : newestFirst(ledger, s(p, "user_id"))) {
            if (m.get("status").equals("Success")) {
                data.add(GSON.toJsonTree(row("date_of_recharge", m.get("date"), "amount", fmt((Double) m.get("amount")),
                        "recharge_status", m.get("status"), "type", m.get("type"))));
            }
        }
        return ok(data.size() == 0 ? "No transactions yet" : "Transactions", data);
    }

    /** Delivered order lines and wallet movements, newest first. */
    private static JsonObject billing(Map<String, String> p) {
        List<Object[]> entries = new ArrayList<>();   // {date, seq, line index, row}
        for (Map<String, Object> o : delivered(s(p, "user_id"))) {
            List<?> lines = (List<?>) o.get("lines");
            double share = (Double) o.get("dcharge") / lines.size();
            for (int i = 0; i < lines.size(); i++) {
                Map<?, ?> line = (Map<?, ?>) lines.get(i);
                entries.add(new Object[]{day((String) o.get("start_date")), o.get("seq"), i, row(
                        "delivery_date", o.get("start_date"), "product_name", line.get("product_name"),
                        "description", line.get("description"), "product_image", line.get("product_image"),
                        "order_qty", fmt((Double) line.get("order_qty")),
                        "price", fmt((Double) line.get("price") * (Double) line.get("order_qty")),
                        "delivery_boy_incentive", fmt(share), "amount", "null", "new_wallet", "null")});
            }
        }
        for (Map<String, Object> m : ledger) {
            if (m.get("user_id").equals(s(p, "user_id")) && m.get("status").equals("Success")) {
                entries.add(new Object[]{day((String) m.get("date")), m.get("seq"), 0, row(
                        "delivery_date", m.get("date"), "product_name", "Wallet " + m.get("type"), "description", "",
                        "product_image", "", "order_qty", "", "price", "null", "delivery_boy_incentive", "0",
                        "amount", fmt((Double) m.get("amount")), "new_wallet", fmt((Double) m.get("new_wallet")))});
            }
        }
        entries.sort(Comparator.comparing((Object[] e) -> (LocalDate) e[0]).reversed()
                .thenComparing(e -> (Integer) e[1], Comparator.reverseOrder())
                .thenComparing(e -> (Integer) e[2]));
        JsonArray data = new JsonArray();
        for (Object[] e : entries) {
            data.add(GSON.toJsonTree(e[3]));
        }
        return ok(data.size() == 0 ? "No bills yet" : "Billing", data);
    }

    private static JsonObject completed(Map<String, String> p) {
        JsonArray data = new JsonArray();
        List<Map<String, Object>> done = delivered(s(p, "user_id"));
        done.sort(Comparator.comparing((Map<String, Object> o) -> day((String) o.get("start_date")))
                .thenComparing(o -> (Integer) o.get("seq")).reversed());
        for (Map<String, Object> o : done) {
            for (Object l : (List<?>) o.get("lines")) {
                Map<?, ?> line = (Map<?, ?>) l;
                data.add(GSON.toJsonTree(row("order_id", o.get("order_id"), "product_id", line.get("product_id"),
                        "product_name", line.get("product_name"), "description", line.get("description"),
                        "unit", line.get("unit"), "price", fmt((Double) line.get("price")),
                        "product_image", line.get("product_image"), "order_qty", fmt((Double) line.get("order_qty")),
                        "delivery_date", o.get("start_date"))));
            }
        }
        return ok(data.size() == 0 ? "No completed orders" : "Completed orders", data);
    }

    private static JsonObject complain(Map<String, String> p) {
        if (users.get(s(p, "user_id")) == null) {
            return reply("0", "Unknown user", null);
        }
        if (s(p, "complain").isEmpty()) {
            return reply("0", "Write your complaint", null);
        }
        complaints.add(row("complain_id", String.valueOf(complaints.size() + 1), "user_id", s(p, "user_id"),
                "complain", s(p, "complain"), "date", LocalDate.now().format(DAY)));
        return reply("1", "Complaint registered", null);
    }

    private static JsonObject planpurchase(Map<String, String> p) {
        Map<String, Object> user = users.get(s(p, "user_id"));
        if (user == null) {
            return reply("0", "Unknown user", array(row("wallet_credits", "0")));
        }
        Map<String, String> plan = find(memberPlans, "plan_id", s(p, "plan_id"));
        if (plan == null) {
            return reply("0", "Select a plan", walletData(user));
        }
        if ((Boolean) user.get("member")) {
            return reply("0", "You are already a member", walletData(user));
        }
        double price = Double.parseDouble(plan.get("plan_price"));
        if ((Double) user.get("wallet") < price) {
            return reply("2", "Insufficient wallet balance", walletData(user));
        }
        moveWallet(user, -price, "Membership");
        user.put("member", true);
        user.put("member_plan", plan.get("plan_id"));
        return reply("1", "Membership activated", walletData(user));
    }

    // ---------------------------------------------------------------- helpers

    private static void moveWallet(Map<String, Object> user, double amount, String type) {
        double balance = round((Double) user.get("wallet") + amount);
        user.put("wallet", balance);
        ledger.add(row("user_id", user.get("user_id"), "date", LocalDate.now().format(DAY), "type", type,
                "amount", round(amount), "status", "Success", "new_wallet", balance, "seq", ++seq));
    }

    /** Whether address_id names one of the user's saved addresses. */
    private static boolean hasAddress(Map<String, Object> user, Map<String, String> p) {
        for (Map<String, Object> a : addresses) {
            if (a.get("user_id").equals(user.get("user_id"))
                    && String.valueOf(a.get("address_id")).equals(s(p, "address_id"))) {
                return true;
            }
        }
        return false;
    }

    /** Orders of the user whose start date is today or past. */
    private static List<Map<String, Object>> delivered(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (o.get("user_id").equals(userId) && !day((String) o.get("start_date")).isAfter(LocalDate.now())) {
                list.add(o);
            }
        }
        return list;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list, String userId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> m : list) {
            if (m.get("user_id").equals(userId)) {
                mine.add(m);
            }
        }
        Collections.reverse(mine);
        return mine;
    }

    private static List<Map<String, String>> cityProducts(String cityAdmin, String categoryId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> pr : products) {
            if (pr.get("cityadmin_id").equals(cityAdmin) && (categoryId == null || pr.get("category_id").equals(categoryId))) {
                list.add(pr);
            }
        }
        return list;
    }

    private static boolean subscribable(Map<String, String> pr) {
        String sp = pr.get("subscription_price");
        return sp != null && !sp.isEmpty() && !sp.equals("null");
    }

    private static JsonArray productRows(List<Map<String, String>> list) {
        JsonArray data = new JsonArray();
        for (Map<String, String> pr : list) {
            data.add(GSON.toJsonTree(pick(pr, PRODUCT_KEYS)));
        }
        return data;
    }

    private static JsonArray walletData(Map<String, Object> user) {
        return array(row("wallet_credits", fmt((Double) user.get("wallet"))));
    }

    private static JsonObject ok(String message, JsonArray data) {
        return reply("1", message, data);
    }

    private static JsonObject reply(String status, String message, JsonArray data) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        out.add("data", data == null ? new JsonArray() : data);
        return out;
    }

    private static JsonArray rows(List<Map<String, String>> list, String... keys) {
        JsonArray data = new JsonArray();
        for (Map<String, String> r : list) {
            data.add(GSON.toJsonTree(pick(r, keys)));
        }
        return data;
    }

    private static JsonArray array(Map<String, Object> row) {
        JsonArray a = new JsonArray();
        a.add(GSON.toJsonTree(row));
        return a;
    }

    private static Map<String, String> pick(Map<String, String> r, String... keys) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String k : keys) {
            out.put(k, r.getOrDefault(k, ""));
        }
        return out;
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> r : list) {
            if (r.get(key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, Object> knownUser(String userId) {
        Map<String, Object> user = users.get(userId);
        if (user == null) {
            throw new IllegalArgumentException("No user " + userId + " in the store stand-in");
        }
        return user;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> copyOf(List<Map<String, Object>> list, String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            if (userId == null || userId.equals(m.get("user_id"))) {
                out.add((Map<String, Object>) deepCopy(m));
            }
        }
        return out;
    }

    private static Object deepCopy(Object o) {
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                m.put((String) e.getKey(), deepCopy(e.getValue()));
            }
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<?>) o) {
                l.add(deepCopy(x));
            }
            return l;
        }
        return o;
    }

    private static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text, DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Double num(String text) {
        try {
            double d = Double.parseDouble(text);
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A whole count of at least 1 ("2" or "2.0"), else null. */
    private static Integer count(String text) {
        Double d = num(text);
        return d == null || d < 1 || d != Math.rint(d) ? null : d.intValue();
    }

    private static double round(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Money and quantities as text: 500 -> "500", 487.5 -> "487.5". */
    private static String fmt(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** One plain 16x16 solid light-blue PNG, built by hand (no image library needed). */
    private static byte[] placeholderPng() {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;   // filter: none
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) 0x90;
                raw[i++] = (byte) 0xC8;
                raw[i++] = (byte) 0xF0;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(size).putInt(size);
        ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);   // 8-bit RGB
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
