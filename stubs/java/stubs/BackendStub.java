/*
 * Stand-in for the app's back end (the remote app config "DMS" at Constants.APP_URL and every endpoint
 * that config names), which can't be had. A small working server on 127.0.0.1: it serves the config with
 * its own address in every URL and answers the endpoints with the JSON shapes that the app's parsers and
 * models read, keeping users, sessions, profiles, PINs, watch lists, pause positions, ratings, rentals
 * and reports in memory. The catalogue comes from stubs/catalogue.json; images are solid-colour PNGs it
 * draws itself; play URLs point at a short tone it serves (see media()).
 *
 * In tests: BackendStub stub = new BackendStub(); String base = stub.start(0); ... stub.stop();
 * Point the app at it with -Dscreambox.appUrl=<base>/dms (see Constants.APP_URL).
 * By hand: java -cp gson.jar:<classes> stubs.BackendStub [port] [catalogue.json]
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendStub {
    /** Macros left in the config URLs where the app fills them (utils/AppUtils.2.kt replace* helpers). */
    static final String SUB = "__JTV__SUBSCRIBER__ID__", PROFILE = "__JTV__PROFILE__ID__", RATING = "__JTV__PROFILE__RATING__",
            PARTNER = "__JTV__PARTNER__NAME__", ASSET = "__JTV__ASSET__ID__", CUST = "__JTV__CUST__TYPE__";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject catalogue;
    private final Map<String, JsonObject> items = new LinkedHashMap<>();
    private final Map<String, JsonObject> channels = new LinkedHashMap<>();
    /** Users by lower-case email, with their state (password, profiles, pins, lists) in the same object. */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger ids = new AtomicInteger(1000);
    private HttpServer server;
    private java.util.concurrent.ExecutorService executor;
    private String base;
    private final AtomicInteger open = new AtomicInteger();
    private volatile long lastReply;

    static class User {
        JsonObject data = new JsonObject();
        String password, activationCode, plan = "", subTime = "";
        boolean signedIn;
        final List<JsonObject> profiles = new ArrayList<>();
        final Map<String, String> pins = new LinkedHashMap<>();
        final LinkedHashSet<String> watchList = new LinkedHashSet<>();
        final Map<String, Long> pauseMs = new LinkedHashMap<>();
        final Map<String, String> ratings = new LinkedHashMap<>();
        final LinkedHashSet<String> rentals = new LinkedHashSet<>();
        final LinkedHashSet<String> sessions = new LinkedHashSet<>();
        String email() { return data.get("email").getAsString(); }
    }

    public BackendStub() throws IOException { this(defaultCatalogue()); }

    public BackendStub(Path catalogueFile) throws IOException {
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(catalogueFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : catalogue.getAsJsonArray("items")) items.put(str(e.getAsJsonObject(), "item_id"), e.getAsJsonObject());
        for (JsonElement e : catalogue.getAsJsonArray("channels")) channels.put(str(e.getAsJsonObject(), "item_id"), e.getAsJsonObject());
        for (JsonElement e : catalogue.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = createUser(str(u, "email"), str(u, "password"), str(u, "fname"), str(u, "lname"), str(u, "status"));
            user.activationCode = str(u, "activation_code");
            user.signedIn = u.has("signed_in") && u.get("signed_in").getAsBoolean();
            if (u.has("profiles")) {
                user.profiles.clear();
                for (JsonElement p : u.getAsJsonArray("profiles")) {
                    JsonObject po = p.getAsJsonObject();
                    addProfile(user, str(po, "profName"), po.has("isChild") && po.get("isChild").getAsBoolean(), po.get("ageRating").getAsInt());
                }
            }
        }
    }

    /** stubs/catalogue.json below the working directory (the project root under Maven), or the system property stubs.catalogue. */
    static Path defaultCatalogue() {
        String p = System.getProperty("stubs.catalogue");
        return p != null ? Paths.get(p) : Paths.get(System.getProperty("user.dir"), "stubs", "catalogue.json");
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one) and returns the base URL, e.g. http://127.0.0.1:41234 */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdown();
        server = null;
        executor = null;
    }

    /** The config URL to give the app as Constants.APP_URL (with the macros the app fills). */
    public String appUrl() {
        return base + "/dms?version=__JTV__APP__VERSION__&devtype=__JTV__DEVICE__TYPE__&devcode=__JTV__DEVICE__CODE__&devnum=__JTV__DEVICE__NUM__";
    }

    /** Report requests received (registration, view, QoE, log, partner play): path, query and body. */
    public List<JsonObject> reports() { synchronized (reports) { return new ArrayList<>(reports); } }

    public static void main(String[] args) throws Exception {
        BackendStub stub = args.length > 1 ? new BackendStub(Paths.get(args[1])) : new BackendStub();
        stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stub at " + stub.base + "; run the app with -Dscreambox.appUrl=" + stub.appUrl());
    }

    // ------------------------------------------------------------------ config

    /** The 54 config keys that the app reads through AppController.getDmsConfigData, each pointing at this server. */
    Map<String, String> config() {
        String b = base, sp = "sub=" + SUB + "&profile=" + PROFILE + "&rating=" + RATING + "&partner=" + PARTNER;
        Map<String, String> c = new LinkedHashMap<>();
        c.put("authenticationURL", b + "/user/auth?" + sp + "&devnum=__JTV__DEVICE__NUM__&idfa=__JTV__DEVICE__IDFA__&push=__JTV__PUSH__TOKEN__&ver=__JTV__APP__VER__");
        c.put("partnerUserDetailsURL", b + "/user/partner?token=__JTV__USER__TOKEN__&devnum=__JTV__DEVICE__NUM__&devcode=__JTV__DEVICE__CODE__&ver=__JTV__APP__VER__&cust=__JTV__DEVICE__CUST__ID__&udid=__JTV__DEVICE__UDID__");
        c.put("loginUrl", b + "/user/login?" + sp + "&ver=__JTV__APP__VER__&devtype=__JTV__DEVICE__TYPE__");
        c.put("loginWithNoPassUrl", b + "/user/login-code?" + sp + "&code=__JTV__ACTIVATION__CODE__");
        c.put("signupURL", b + "/user/register?email=EMAIL__ID&store=__JTV__STORE__TYPE__&profile=" + PROFILE + "&partner=" + PARTNER);
        c.put("forgotPasswordRequestURL", b + "/user/forgot?" + sp + "&devtype=__JTV__DEVICE__TYPE__");
        c.put("logoutURL", b + "/user/logout?" + sp + "&devtype=__JTV__DEVICE__TYPE__&devnum=__JTV__DEVICE__NUM__");
        c.put("editProfileUrl", b + "/user/edit?uid=__JTV__UID__&store=__JTV__STORE__TYPE__&profile=" + PROFILE + "&partner=" + PARTNER);
        c.put("profileImageUpdateURL", b + "/user/image?uid=__JTV__UID__&profile=" + PROFILE);
        c.put("profileImageDeleteURL", b + "/user/image/delete?uid=__JTV__UID__&profile=" + PROFILE);
        c.put("updatePreferenceURL", b + "/user/preference?" + sp);
        c.put("profileDetailsURL", b + "/user/profiles?" + sp);
        c.put("addSubProfileURL", b + "/profile/add?uid=__JTV__SUB__UID__&partner=" + PARTNER);
        c.put("editSubProfileURL", b + "/profile/edit?profile=" + PROFILE + "&rating=" + RATING + "&partner=" + PARTNER);
        c.put("deleteSubProfileURL", b + "/profile/delete?profile=" + PROFILE + "&rating=" + RATING + "&partner=" + PARTNER);
        c.put("updatePinURL", b + "/profile/pin?profile=" + PROFILE + "&rating=" + RATING + "&partner=" + PARTNER);
        c.put("verifyProfilePinURL", b + "/profile/pin/verify?profile=" + PROFILE + "&rating=" + RATING + "&partner=" + PARTNER);
        c.put("deleteProfilePinURL", b + "/profile/pin/delete?profile=" + PROFILE + "&rating=" + RATING + "&partner=" + PARTNER);
        c.put("profileImageListV2URL", b + "/profile/images?q=__JTV__SEARCH__STRING__&profile=" + PROFILE + "&partner=" + PARTNER);
        c.put("homeNavigationURL", b + "/nav/home?" + sp);
        c.put("movieNavigationURL", b + "/nav/movies?" + sp);
        c.put("showsNavigationURL", b + "/nav/shows?" + sp);
        c.put("genreNavigationURL", b + "/nav/genres?" + sp);
        c.put("personalNavigationURL", b + "/nav/personal?" + sp);
        c.put("shelfDetailsURL", b + "/shelf/details?uname=__JTV__SHELF__UNAME__&profile=" + PROFILE + "&rating=" + RATING + "&partner=" + PARTNER);
        c.put("relatedShelfURL", b + "/item/related?id=" + ASSET + "&" + sp);
        c.put("getItemDetailsJSON", b + "/item/details?id=" + ASSET + "&cust=" + CUST + "&" + sp);
        c.put("getEpisodesUrl", b + "/item/episodes?id=" + ASSET + "&" + sp);
        c.put("searchURL", b + "/search?q=__JTV__SEARCH__STRING__&devcode=__JTV__DEVICE__CODE__&profile=" + PROFILE + "&rating=" + RATING + "&partner=" + PARTNER);
        c.put("favoritesUpdateURL", b + "/watchlist?remove=__JTV__TRUE__FALSE__&ids=__JTV__ASSET__IDS__&cust=" + CUST + "&" + sp);
        c.put("pauseSetURL", b + "/pause?id=" + ASSET + "&time=__JTV__PAUSE__TIME__&session=__JTV__SESSION__ID__&cust=" + CUST + "&" + sp);
        c.put("ratingUpdate", b + "/rating?id=" + ASSET + "&type=__JTV__ASSET__TYPE__&value=__JTV__RATE__VALUE__&cust=" + CUST + "&" + sp);
        c.put("itemRentListURL", b + "/rentals?" + sp);
        c.put("getPriceInfoURLV2", b + "/price?id=" + ASSET + "&" + sp);
        c.put("itemGetByPrice", b + "/price/item?id=" + ASSET + "&price=__JTV__ASSET__PRICE__&type=__JTV__PRODUCT__TYPE__&devcode=__JTV__DEVICE__CODE__&channel=__JTV__CHANNEL__NAME__&partner=" + PARTNER);
        c.put("grantTitleUrl", b + "/rentals/grant?profile=" + PROFILE + "&rating=" + RATING);
        c.put("getPlayUrlV2", b + "/play?id=" + ASSET);
        c.put("channelListURL", b + "/channels?partner=" + PARTNER);
        c.put("channelUIConfigURL", b + "/channels/config?channel=__JTV__CHANNEL__NAME__&profile=" + PROFILE + "&rating=" + RATING + "&partner=" + PARTNER);
        c.put("liveItemEpgURL", b + "/live/epg?profile=" + PROFILE + "&rating=" + RATING + "&partner=" + PARTNER);
        c.put("liveScheduleURL", b + "/live/schedule?channel=__JTV__CHANNEL__ID__&profile=" + PROFILE + "&rating=" + RATING + "&partner=" + PARTNER);
        c.put("liveGetPlayURL", b + "/live/play?channel=__JTV__CHANNEL__ID__&" + sp + "&subtype=__JTV__SUBSCRIBER__TYPE__&devnum=__JTV__DEVICE__NUM__&devtype=__JTV__DEVICE__TYPE__&devcat=__JTV__DEVICE__CAT__&ver=__JTV__APP__VER__&token=__JTV__USER__TOKEN__");
        c.put("subscriptionAPI", b + "/subscription?store=__JTV__STORE__TYPE__&" + sp);
        c.put("planStatusURL", b + "/subscription/status?" + sp + "&devnum=__JTV__DEVICE__NUM__&token=__JTV__USER__TOKEN__");
        c.put("subCancelAndroid", b + "/pages/subscription-cancel");
        c.put("supportURL", b + "/pages/support");
        c.put("gamificationURL", b + "/pages/livelike?token=__JTV__LIVELIKE__ACCESS__TOKEN__");
        c.put("row8ValidateUrl", b + "/row8/validate?profile=" + PROFILE + "&rating=" + RATING + "&partner=" + PARTNER);
        c.put("Row8lockURL", b + "/row8/lock?profile=" + PROFILE + "&rating=" + RATING + "&partner=" + PARTNER);
        c.put("regReportURL", b + "/report/registration");
        c.put("viewReportURL", b + "/report/view");
        c.put("qoeReportURL", b + "/report/qoe");
        c.put("logURLV2", b + "/report/log");
        c.put("partnerPlayLogURL", b + "/report/partner-play?partner=" + PARTNER);
        return c;
    }

    // ------------------------------------------------------------------ HTTP

    static class Req {
        String method, path;
        Map<String, String> q = new LinkedHashMap<>();
        Map<String, String> form = new LinkedHashMap<>();
        byte[] body;
        String contentType = "";
        JsonObject json() {
            try { return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(); } catch (RuntimeException e) { return new JsonObject(); }
        }
        /** A parameter from the query or the form; a macro the app left unfilled counts as absent. */
        String p(String k) {
            String v = form.containsKey(k) ? form.get(k) : q.get(k);
            if (v == null || (v.startsWith("__JTV__") && v.endsWith("__"))) return "";
            return v;
        }
    }

    static class Reply {
        final int status; final byte[] body; final String type;
        Reply(int status, byte[] body, String type) { this.status = status; this.body = body; this.type = type; }
    }

    private void handle(HttpExchange ex) throws IOException {
        open.incrementAndGet();
        try { reply(ex); } finally { lastReply = System.currentTimeMillis(); open.decrementAndGet(); }
    }

    /** True when no request is open and none has ended for the given time (the start command waits for it). */
    public boolean quietFor(long ms) { return open.get() == 0 && System.currentTimeMillis() - lastReply >= ms; }

    private void reply(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getRawPath();
            parseQuery(ex.getRequestURI().getRawQuery(), req.q);
            req.body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            req.contentType = ct == null ? "" : ct;
            if (req.contentType.startsWith("application/x-www-form-urlencoded")) parseQuery(new String(req.body, StandardCharsets.UTF_8), req.form);
            // Reports go through the analytics client (JTVRetrofitClient), which sends no credentials.
            boolean open = req.path.startsWith("/img/") || req.path.startsWith("/media/") || req.path.startsWith("/pages/") || req.path.startsWith("/report/") || req.path.startsWith("/consent/");
            if (!open && !authorised(ex.getRequestHeaders().getFirst("Authorization"), ex.getRequestHeaders().getFirst("X-MP-Authorization"))) {
                r = json(401, obj("result", "failure", "message", "missing Basic authorization or X-MP-Authorization token"));
            } else {
                synchronized (this) { r = route(req); }
            }
        } catch (RuntimeException e) {
            r = json(500, obj("result", "error", "message", String.valueOf(e)));
        }
        if (r.status >= 400 || Boolean.getBoolean("stubs.log")) System.err.println("BackendStub: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + r.status + (r.status >= 400 ? " " + new String(r.body, StandardCharsets.UTF_8) : ""));
        ex.getResponseHeaders().add("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        if (r.body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(r.body); }
        ex.close();
    }

    /** The app sends Basic credentials and "Bearer <JWT>" (network/RetrofitClient, createValidJwtToken); the stub knows no secrets, so it checks their shape only. */
    static boolean authorised(String basic, String jwt) {
        if (basic == null || !basic.startsWith("Basic ") || jwt == null) return false;
        String[] parts = jwt.replaceFirst("^Bearer ", "").split("\\.");
        if (parts.length != 3) return false;
        try {
            JsonObject header = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[0].replace("=", "")), StandardCharsets.UTF_8)).getAsJsonObject();
            return header.has("alg");
        } catch (RuntimeException e) {
            return false;
        }
    }

    private Reply route(Req r) {
        String p = r.path;
        switch (p) {
            case "/dms": return dms();
            case "/user/auth": return authenticate(r);
            case "/user/partner": return json(200, obj("code", 1, "message", "no partner account"));
            case "/user/login": return login(r);
            case "/user/login-code": return loginWithCode(r);
            case "/user/register": return register(r);
            case "/user/forgot": return forgot(r);
            case "/user/logout": return logout(r);
            case "/user/edit": return editUser(r);
            case "/user/image": return userImage(r, true);
            case "/user/image/delete": return userImage(r, false);
            case "/user/preference": return preference(r);
            case "/user/profiles": return profiles(r);
            case "/profile/add": return addProfile(r);
            case "/profile/edit": return editProfile(r);
            case "/profile/delete": return deleteProfile(r);
            case "/profile/pin": return setPin(r);
            case "/profile/pin/verify": return verifyPin(r);
            case "/profile/pin/delete": return deletePin(r);
            case "/profile/images": return profileImages();
            case "/nav/home": return navigation("home", r);
            case "/nav/movies": return navigation("movies", r);
            case "/nav/shows": return navigation("shows", r);
            case "/nav/genres": return genres();
            case "/nav/personal": return personal(r);
            case "/nav/channel": return channelNavigation(r);
            case "/shelf/items": return shelfItems(r);
            case "/shelf/details": return shelfDetails(r);
            case "/item/details": return itemDetails(r);
            case "/item/episodes": return episodes(r);
            case "/item/related": return related(r);
            case "/search": return search(r);
            case "/watchlist": return watchList(r);
            case "/pause": return pause(r);
            case "/rating": return rating(r);
            case "/rentals": return rentals(r);
            case "/rentals/grant": return grant(r);
            case "/price": return price(r);
            case "/price/item": return priceItem(r);
            case "/play": return play(r);
            case "/channels": return channelList();
            case "/channels/config": return channelConfig(r);
            case "/live/epg": return liveEpg(r);
            case "/live/schedule": return liveSchedule(r);
            case "/live/play": return livePlay(r);
            case "/subscription": return subscribe(r);
            case "/subscription/status": return planStatus(r);
            case "/row8/validate": return json(200, obj("result", "success", "token", UUID.randomUUID().toString()));
            case "/row8/lock": return json(200, obj("result", "success"));
            default:
        }
        if (p.startsWith("/report/")) return report(r);
        if (p.startsWith("/img/") && p.endsWith(".png")) return image(p.substring(5, p.length() - 4));
        if (p.startsWith("/media/")) return media(p.substring(7));
        if (p.startsWith("/pages/")) return page(p.substring(7));
        if (p.startsWith("/consent/disclosure/")) return disclosure(p.substring(20));
        if (p.startsWith("/consent/")) return consent();
        return json(404, obj("result", "error", "message", "no such endpoint: " + p));
    }

    /** A vendor's storage disclosure (its deviceStorageDisclosure in stubs/consent.json), which the vendor's details fetch. */
    private Reply disclosure(String vendorId) {
        try {
            JsonObject vendor = JsonParser.parseString(Files.readString(defaultCatalogue().resolveSibling("consent.json"))).getAsJsonObject()
                    .getAsJsonObject("vendors").getAsJsonObject(vendorId);
            if (vendor == null || !vendor.has("deviceStorageDisclosure")) return json(404, obj("result", "error", "message", "no disclosure of vendor " + vendorId));
            return new Reply(200, vendor.get("deviceStorageDisclosure").toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (IOException e) {
            return json(404, obj("result", "error", "message", "no consent data: " + e.getMessage()));
        }
    }

    /** The consent SDK's data for a domain (stubs/consent.json beside the catalogue): its groups, vendors, SDKs, texts and colours. */
    private Reply consent() {
        try {
            return new Reply(200, Files.readAllBytes(defaultCatalogue().resolveSibling("consent.json")), "application/json");
        } catch (IOException e) {
            return json(404, obj("result", "error", "message", "no consent data: " + e.getMessage()));
        }
    }

    private Reply dms() {
        JsonArray result = new JsonArray();
        for (Map.Entry<String, String> e : config().entrySet()) result.add(obj("name", e.getKey(), "value", e.getValue()));
        JsonObject o = obj("code", 0, "status", "success", "message", "");
        o.add("result", result);
        o.add("app_version_update", obj("force_update", forceUpdate, "update", false));
        return json(200, o);
    }

    // ------------------------------------------------------------------ users

    private User createUser(String email, String password, String fname, String lname, String status) {
        User u = new User();
        int id = ids.incrementAndGet();
        u.data = obj("UId", "u-" + id, "id", id, "username", email, "uname", email, "email", email,
                "createDate", String.valueOf(System.currentTimeMillis() / 1000), "status", status, "reg_time", String.valueOf(System.currentTimeMillis() / 1000),
                "fname", fname, "lname", lname, "reg_device", "12", "is_blocked", false, "prof_img", "", "likelive_id", "", "likelive_access_token", "livelike-" + id);
        u.password = password;
        u.activationCode = String.valueOf(100000 + (id * 7919) % 900000);
        users.put(email.toLowerCase(), u);
        addProfile(u, fname, false, 18);
        return u;
    }

    private JsonObject addProfile(User u, String name, boolean child, int rating) {
        JsonObject p = obj("id", "p-" + ids.incrementAndGet(), "profName", name, "imageUrl", "/img/" + (child ? "27AE60" : "2980B9") + ".png",
                "ageRating", rating, "ageRatingStr", ratingLabel(rating), "secure", false, "type", u.profiles.isEmpty() ? "main" : "sub", "isChild", child);
        p.add("language", obj("code", "en", "name", "English"));
        u.profiles.add(p);
        return p;
    }

    private String base() { return base == null ? "" : base; }

    private String ratingLabel(int rating) {
        String label = "";
        for (JsonElement e : catalogue.getAsJsonArray("profile_ratings")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("actual_rating").getAsInt() <= rating) label = str(o, "value");
        }
        return label;
    }

    private User user(Req r) {
        String sub = r.p("sub");
        if (sub.isEmpty()) sub = r.p("subId");
        return users.get(sub.toLowerCase());
    }

    private JsonObject userJson(User u) {
        JsonObject o = u.data.deepCopy();
        o.addProperty("sub_device", u.plan.isEmpty() ? "" : "android");
        o.addProperty("sub_time", u.subTime);
        o.addProperty("plan", u.plan);
        o.addProperty("uToken", u.sessions.isEmpty() ? "" : u.sessions.iterator().next());
        JsonArray profiles = new JsonArray();
        for (JsonObject p : u.profiles) {
            JsonObject copy = p.deepCopy();
            if (str(p, "imageUrl").startsWith("/")) copy.addProperty("imageUrl", base() + str(p, "imageUrl")); // stored before the port was known
            profiles.add(copy);
        }
        o.add("profiles", profiles);
        o.add("wallet_info", obj("balance", 0));
        return o;
    }

    private Reply authenticate(Req r) {
        User u = user(r);
        if (u == null) return json(200, obj("code", 1, "message", "unknown user"));
        if (!u.signedIn) return json(200, obj("code", 2, "message", "signed out"));
        JsonObject o = obj("code", 0, "message", "ok");
        o.add("user", userJson(u));
        return json(200, o);
    }

    private Reply signedIn(User u, String message) {
        u.signedIn = true;
        u.sessions.add(UUID.randomUUID().toString());
        JsonObject o = obj("result", "success", "message", message);
        o.add("user", userJson(u));
        return json(200, o);
    }

    private Reply login(Req r) {
        User u = user(r);
        if (u == null || !u.password.equals(r.p("password"))) return json(200, obj("result", "failure", "message", "Wrong email or password"));
        return signedIn(u, "Welcome back");
    }

    private Reply loginWithCode(Req r) {
        User u = user(r);
        if (u == null || !u.activationCode.equals(r.p("code"))) return json(200, obj("result", "failure", "message", "Wrong or expired code"));
        return signedIn(u, "Welcome back");
    }

    private Reply register(Req r) {
        String email = r.p("email");
        if (email.isEmpty() || !email.contains("@")) return json(200, obj("result", "failure", "message", "Enter a valid email"));
        if (users.containsKey(email.toLowerCase())) return json(200, obj("result", "failure", "message", "An account with this email already exists"));
        if (r.p("password").length() < 6) return json(200, obj("result", "failure", "message", "The password needs at least 6 characters"));
        User u = createUser(email, r.p("password"), r.p("firstname"), r.p("lastname"), "registered");
        u.data.addProperty("notification_email", r.p("notification_email"));
        return signedIn(u, "Account created");
    }

    private Reply forgot(Req r) {
        User u = user(r);
        if (u == null) return json(200, obj("err_code", 1, "message", "No account with this email"));
        u.activationCode = String.valueOf(100000 + (ids.incrementAndGet() * 7919) % 900000);
        System.out.println("BackendStub: sign-in code for " + u.email() + ": " + u.activationCode); // stands in for the e-mail
        return json(200, obj("err_code", 0, "message", "We sent a sign-in code to " + u.email()));
    }

    private Reply logout(Req r) {
        User u = user(r);
        if (u == null) return json(200, obj("result", "failure", "message", "unknown user"));
        u.signedIn = false;
        u.sessions.clear();
        return json(200, obj("result", "success", "message", "Signed out"));
    }

    private User userByUid(String uid) {
        for (User u : users.values()) if (str(u.data, "UId").equals(uid)) return u;
        return null;
    }

    private Reply editUser(Req r) {
        User u = userByUid(r.p("uid"));
        if (u == null) return json(200, obj("result", "failure", "status", "failure", "message", "Unknown user"));
        if (!r.p("password").isEmpty()) {
            if (!u.password.equals(r.p("currpass"))) return json(200, obj("result", "failure", "status", "failure", "message", "The current password is wrong"));
            u.password = r.p("password");
        }
        if (!r.p("firstname").isEmpty()) u.data.addProperty("fname", r.p("firstname"));
        return json(200, obj("result", "success", "status", "success", "message", "Your details were saved"));
    }

    private Reply userImage(Req r, boolean set) {
        User u = userByUid(r.p("uid"));
        if (u == null) return json(200, obj("result", "failure", "message", "Unknown user"));
        // An uploaded photo is kept as its size only; the profile shows a placeholder of its own colour.
        u.data.addProperty("prof_img", set ? base() + "/img/" + String.format("%06X", (r.body.length * 2654435761L) & 0xFFFFFF) + ".png" : "");
        return json(200, obj("result", "success", "message", set ? "Photo saved" : "Photo removed", "prof_img", str(u.data, "prof_img")));
    }

    private Reply preference(Req r) {
        User u = userByUid(r.p("sub"));
        if (u == null) u = user(r);
        if (u == null) return json(200, obj("result", "failure", "message", "Unknown user"));
        u.data.addProperty("notification_email", r.p("notification_email"));
        return json(200, obj("result", "success", "message", "Preferences saved"));
    }

    private Reply profiles(Req r) {
        User u = user(r);
        if (u == null) return json(200, obj("result", "failure", "message", "unknown user"));
        JsonObject o = userJson(u);
        o.addProperty("max_kid_age", catalogue.get("max_kid_age").getAsInt());
        o.add("profile_ratings", catalogue.get("profile_ratings"));
        String mails = u.data.has("notification_email") ? str(u.data, "notification_email").toLowerCase() : "true";
        o.add("preference", obj("notification_email", mails.equals("true") || mails.equals("yes") || mails.equals("1") || mails.equals("on")));
        o.addProperty("sub_device_name", u.plan.isEmpty() ? "" : "Android");
        o.addProperty("sub_device_icon", u.plan.isEmpty() ? "" : "Google Play"); // SubscriptionInfoLayout shows it as text
        return json(200, o);
    }

    /** The profile and its user, by profile id. */
    private Object[] profile(String id) {
        for (User u : users.values()) for (JsonObject p : u.profiles) if (str(p, "id").equals(id)) return new Object[]{u, p};
        return null;
    }

    private Reply addProfile(Req r) {
        User u = userByUid(r.p("uid"));
        if (u == null) return json(200, obj("code", 1, "result", "failure", "message", "Unknown user"));
        if (r.p("profName").isEmpty()) return json(200, obj("code", 1, "result", "failure", "message", "Enter a name"));
        if (u.profiles.size() >= 5) return json(200, obj("code", 1, "result", "failure", "message", "No more than 5 profiles"));
        boolean child = Boolean.parseBoolean(r.p("isChild"));
        JsonObject p = addProfile(u, r.p("profName"), child, child ? catalogue.get("max_kid_age").getAsInt() : 18);
        return json(200, obj("code", 0, "result", "success", "message", "Profile created", "UId", str(u.data, "UId"), "id", str(p, "id")));
    }

    private Reply editProfile(Req r) {
        Object[] up = profile(r.p("profile"));
        if (up == null) return json(200, obj("code", 1, "message", "Unknown profile"));
        JsonObject p = (JsonObject) up[1];
        if (!r.p("profName").isEmpty()) p.addProperty("profName", r.p("profName"));
        if (!r.p("imageUrl").isEmpty()) p.addProperty("imageUrl", r.p("imageUrl"));
        if (!r.p("isChild").isEmpty()) p.addProperty("isChild", Boolean.parseBoolean(r.p("isChild")));
        if (!r.p("autoPlay").isEmpty()) p.addProperty("autoPlay", Boolean.parseBoolean(r.p("autoPlay")));
        if (!r.p("ageRating").isEmpty()) {
            int rating = Integer.parseInt(r.p("ageRating"));
            p.addProperty("ageRating", rating);
            p.addProperty("ageRatingStr", ratingLabel(rating));
        }
        return json(200, obj("code", 0, "message", "Profile saved"));
    }

    private Reply deleteProfile(Req r) {
        Object[] up = profile(r.p("profile"));
        if (up == null) return json(200, obj("code", 1, "result", "failure", "message", "Unknown profile"));
        User u = (User) up[0];
        if ("main".equals(str((JsonObject) up[1], "type"))) return json(200, obj("code", 1, "result", "failure", "message", "The main profile can't be deleted"));
        u.profiles.remove(up[1]);
        u.pins.remove(r.p("profile"));
        return json(200, obj("code", 0, "result", "success", "message", "Profile deleted"));
    }

    private Reply setPin(Req r) {
        Object[] up = profile(r.p("profile"));
        String pin = r.p("pin");
        if (up == null) return json(200, obj("code", 1, "result", "failure", "message", "Unknown profile"));
        if (!pin.matches("\\d{4}")) return json(200, obj("code", 1, "result", "failure", "message", "The PIN has 4 digits"));
        ((User) up[0]).pins.put(r.p("profile"), pin);
        ((JsonObject) up[1]).addProperty("secure", true);
        return json(200, obj("code", 0, "result", "success", "message", "PIN saved"));
    }

    private Reply verifyPin(Req r) {
        Object[] up = profile(r.p("profile"));
        if (up == null) return json(200, obj("code", 1, "result", "failure", "status", "failure", "message", "Unknown profile"));
        String pin = ((User) up[0]).pins.get(r.p("profile"));
        if (pin == null || pin.equals(r.p("pin"))) return json(200, obj("code", 0, "result", "success", "status", "success", "message", "PIN accepted"));
        return json(200, obj("code", 1, "result", "failure", "status", "failure", "message", "Wrong PIN"));
    }

    private Reply deletePin(Req r) {
        Object[] up = profile(r.p("profile"));
        if (up == null) return json(200, obj("code", 1, "result", "failure", "message", "Unknown profile"));
        ((User) up[0]).pins.remove(r.p("profile"));
        ((JsonObject) up[1]).addProperty("secure", false);
        return json(200, obj("code", 0, "result", "success", "message", "PIN removed"));
    }

    private Reply profileImages() {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : catalogue.getAsJsonObject("profile_images").entrySet()) {
            JsonArray list = new JsonArray();
            for (JsonElement c : e.getValue().getAsJsonArray()) list.add(obj("img_url", base() + "/img/" + c.getAsString().substring(1) + ".png"));
            JsonObject group = obj("name", e.getKey());
            group.add("list", list);
            o.add(e.getKey(), group);
        }
        return json(200, o);
    }

    // ------------------------------------------------------------------ catalogue

    /** The catalogue's kinds of title as the app names them: a movie is "vod", a show "episodic". */
    private static final Map<String, String> ASSET_TYPES = Map.of("movie", "vod", "series", "episodic");

    /** An item as the shelves, details and play replies carry it (HomeShelfResponse, AssetDetailsModel fields). */
    private JsonObject item(JsonObject c, User u) {
        String id = str(c, "item_id"), colour = str(c, "color").replace("#", "");
        JsonObject o = obj("item_id", id, "id", id, "uid", id, "cust", "nightreel", "title", str(c, "title"), "type", ASSET_TYPES.getOrDefault(str(c, "type"), str(c, "type")),
                "description", str(c, "description"), "genres", str(c, "genres"), "genre", str(c, "genres"), "cast", str(c, "cast"),
                "directors", str(c, "directors"), "pub_year", str(c, "pub_year"), "rating_code", str(c, "rating_code"),
                "subscriber_type", str(c, "subscriber_type"), "streamtype", "vod", "licensor", "stub", "language", "en", "geo_country", "US",
                "country_of_origin", "US", "is_playback_available", true, "playback_err_msg", "", "orientation", "landscape",
                "thumbnail", base() + "/img/" + colour + ".png", "thumbnail_land", base() + "/img/" + colour + ".png",
                "full_bg_hd", base() + "/img/" + colour + ".png", "full_bg_micro", base() + "/img/" + colour + ".png",
                "promo_thumbnail_port", base() + "/img/" + colour + ".png", "media_trailer_url", base() + "/media/" + id + "-clip.mp4");
        o.addProperty("duration", c.has("duration") ? c.get("duration").getAsInt() : 0);
        JsonArray purchase = new JsonArray();
        if ("rental".equals(str(c, "subscriber_type"))) purchase.add("rent");
        o.add("purchase_type", purchase);
        o.add("title_image", obj("url", base() + "/img/" + colour + ".png", "width", 300, "height", 100));
        o.add("promo_info", obj("promo_video_url", base() + "/media/" + id + "-clip.mp4", "promo_start", 0, "promo_end", CLIP_SECONDS));
        JsonArray channelNames = new JsonArray();
        if (c.has("channel")) channelNames.add(str(c, "channel"));
        o.add("sub_channel", channelNames);
        if (c.has("series_id")) {
            o.addProperty("series_id", str(c, "series_id"));
            o.addProperty("season", c.get("season").getAsInt());
            o.addProperty("episode", c.get("episode").getAsInt());
        }
        if ("series".equals(str(c, "type"))) {
            LinkedHashSet<Integer> seasons = new LinkedHashSet<>();
            int episodes = 0;
            for (JsonObject e : episodesOf(id)) { seasons.add(e.get("season").getAsInt()); episodes++; }
            o.addProperty("num_seasons", seasons.size());
            o.addProperty("num_episodes", episodes);
        }
        o.addProperty("is_favorite", u != null && u.watchList.contains(id));
        o.addProperty("pause_time", u == null ? 0 : (int) (u.pauseMs.getOrDefault(id, 0L) / 1000));
        o.addProperty("is_rented", u != null && u.rentals.contains(id));
        o.addProperty("is_own", false);
        o.addProperty("rating_score", u == null ? 0 : Integer.parseInt(u.ratings.getOrDefault(id, "0")));
        return o;
    }

    private List<JsonObject> episodesOf(String seriesId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : items.values()) if (seriesId.equals(str(c, "series_id"))) out.add(c);
        return out;
    }

    private String shelfUrl(String uname) {
        return base() + "/shelf/items?uname=" + uname + "&sub=" + SUB;
    }

    private String ownShelfUrl(String uname, Req r) {
        User u = user(r);
        return u == null ? shelfUrl(uname) : shelfUrl(uname).replace(SUB, u.email());
    }

    private JsonObject shelf(JsonObject s) {
        String type = str(s, "type");
        JsonObject o = obj("name", str(s, "name"), "type", type, "sub_type", str(s, "sub_type"), "title_type", "text", "url",
                "JTV_CHANNEL".equals(type) ? base() + "/channels" : shelfUrl(str(s, "uname")));
        o.add("shelf_style", obj("bg_color", "#000000", "title_color", "#FFFFFF", "thumb_width", 160, "thumb_height", 90));
        return o;
    }

    private Reply navigation(String page, Req r) {
        JsonArray subs = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonObject("navigation").getAsJsonArray(page)) {
            JsonObject s = shelf(e.getAsJsonObject());
            if ("JTV_CONTINUE_WATCH".equals(str(s, "type"))) s.addProperty("url", ownShelfUrl(str(e.getAsJsonObject(), "uname"), r));
            if ("JTV_PROMO".equals(str(s, "type"))) s.add("subShelf", shelfArray(str(e.getAsJsonObject(), "uname"), user(r)));
            subs.add(s);
        }
        return json(200, withSubCategories(obj("name", page), subs));
    }

    private Reply genres() {
        JsonArray subs = new JsonArray();
        for (JsonElement g : catalogue.getAsJsonArray("genres")) {
            JsonObject s = obj("name", g.getAsString(), "type", "JTV_SHELVE", "url", shelfUrl("genre-" + g.getAsString().toLowerCase()));
            subs.add(s);
        }
        return json(200, withSubCategories(obj("name", "Genres"), subs));
    }

    /** The user's own shelves carry the subscriber in their URLs (the app fills in only the profile macros there). */
    private Reply personal(Req r) {
        JsonArray subs = new JsonArray();
        subs.add(obj("id", 1, "name", "My List", "uname", "watchlist", "type", "JTV_SHELVE", "url", ownShelfUrl("watchlist", r)));
        subs.add(obj("id", 2, "name", "Continue Watching", "uname", "continue", "type", "JTV_CONTINUE_WATCH", "url", ownShelfUrl("continue", r)));
        subs.add(obj("id", 3, "name", "Rented", "uname", "rented", "type", "JTV_SHELVE", "url", ownShelfUrl("rented", r)));
        return json(200, withSubCategories(obj("name", "Personal"), subs));
    }

    private Reply channelNavigation(Req r) {
        JsonObject ch = channels.get(r.p("id"));
        if (ch == null) return json(404, obj("result", "error", "message", "no such channel"));
        JsonArray subs = new JsonArray();
        subs.add(obj("name", str(ch, "title"), "type", "JTV_LEAF", "url", shelfUrl("channel-" + str(ch, "item_id"))));
        subs.add(obj("name", "Collections", "type", "JTV_SHELVE", "url", shelfUrl("collections")));
        return json(200, withSubCategories(obj("name", str(ch, "title")), subs));
    }

    private static JsonObject withSubCategories(JsonObject o, JsonArray subs) {
        o.add("subCategories", subs);
        return o;
    }

    /** The items of a shelf by its unique name: a catalogue shelf, a genre, a channel, or the user's own lists. */
    private JsonArray shelfArray(String uname, User u) {
        List<String> ids = new ArrayList<>();
        if (uname.equals("watchlist") && u != null) ids.addAll(u.watchList);
        else if (uname.equals("continue") && u != null) { ids.addAll(u.pauseMs.keySet()); Collections.reverse(ids); }
        else if (uname.equals("rented") && u != null) ids.addAll(u.rentals);
        else if (uname.equals("collections")) {
            // A shelf of shelves (JTV_SHELVE): one entry per genre, each opening that genre's shelf.
            JsonArray out = new JsonArray();
            for (JsonElement g : catalogue.getAsJsonArray("genres")) {
                String name = g.getAsString(), colour = String.format("%06X", name.hashCode() & 0xFFFFFF);
                out.add(obj("item_id", "genre-" + name.toLowerCase(), "name", name, "title", name, "subscriber_type", "free",
                        "url", shelfUrl("genre-" + name.toLowerCase()), "thumbnail", base() + "/img/" + colour + ".png"));
            }
            return out;
        } else if (uname.startsWith("related-")) {
            JsonObject c = items.get(uname.substring(8));
            if (c != null) for (JsonObject o : items.values())
                if (o != c && !"episode".equals(str(o, "type")) && str(o, "genres").equals(str(c, "genres"))) ids.add(str(o, "item_id"));
        } else if (uname.startsWith("genre-")) {
            for (JsonObject c : items.values()) if (!"episode".equals(str(c, "type")) && str(c, "genres").equalsIgnoreCase(uname.substring(6))) ids.add(str(c, "item_id"));
        } else if (uname.startsWith("channel-")) {
            JsonObject ch = channels.get(uname.substring(8));
            for (JsonObject c : items.values()) if (ch != null && str(c, "channel").equals(str(ch, "title"))) ids.add(str(c, "item_id"));
        } else {
            for (JsonObject nav : navShelves()) if (str(nav, "uname").equals(uname) && nav.has("items"))
                for (JsonElement e : nav.getAsJsonArray("items")) ids.add(e.getAsString());
        }
        // The slides of an external promo (sub type JTV_EXTERNAL_PROMO) show their custom shelf's background.
        boolean external = navShelves().stream().anyMatch(n -> str(n, "uname").equals(uname) && "JTV_EXTERNAL_PROMO".equals(str(n, "sub_type")));
        JsonArray out = new JsonArray();
        for (String id : ids) if (items.containsKey(id)) {
            JsonObject o = item(items.get(id), u);
            if (external) o.add("custom_shelf", obj("bg_image", obj("bg_phone", str(o, "promo_thumbnail_port"), "bg_tab", str(o, "thumbnail_land"))));
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> navShelves() {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> page : catalogue.getAsJsonObject("navigation").entrySet())
            for (JsonElement e : page.getValue().getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    private Reply shelfItems(Req r) {
        return json(200, shelfArray(r.p("uname"), user(r)));
    }

    private Reply shelfDetails(Req r) {
        String uname = r.p("uname");
        for (JsonObject nav : navShelves()) if (str(nav, "uname").equals(uname)) return json(200, shelf(nav));
        if (uname.startsWith("genre-") || uname.startsWith("channel-") || uname.equals("watchlist") || uname.equals("continue") || uname.equals("rented"))
            return json(200, obj("name", uname, "type", "JTV_SHELVE", "url", shelfUrl(uname)));
        return json(200, obj("result", "error", "message", "no such shelf"));
    }

    private Reply itemDetails(Req r) {
        JsonObject c = items.get(r.p("id"));
        if (c == null) return json(200, obj("code", 1001, "result", "failure", "message", "This title is not available"));
        User u = user(r);
        JsonObject o = item(c, u);
        o.addProperty("code", 0);
        o.addProperty("result", "success");
        if ("series".equals(str(c, "type"))) {
            JsonObject paused = pausedEpisode(c, u);
            if (paused != null) o.add("paused_episode", item(paused, u));
        } else if (c.has("series_id") && items.containsKey(str(c, "series_id"))) {
            o.add("series_details", item(items.get(str(c, "series_id")), u));
        }
        return json(200, o);
    }

    /** A show's episode that the user paused last, else its first (the details' paused_episode, which a play of the show plays). */
    private JsonObject pausedEpisode(JsonObject series, User u) {
        JsonObject paused = null;
        if (u != null) for (String id : u.pauseMs.keySet()) if (items.containsKey(id) && str(series, "item_id").equals(str(items.get(id), "series_id"))) paused = items.get(id);
        if (paused == null && !episodesOf(str(series, "item_id")).isEmpty()) paused = episodesOf(str(series, "item_id")).get(0);
        return paused;
    }

    /** The seasons of a show in order, each {season, episodes} (EpisodeModel). */
    private Reply episodes(Req r) {
        Map<String, JsonArray> seasons = new java.util.TreeMap<>();
        for (JsonObject e : episodesOf(r.p("id"))) seasons.computeIfAbsent(str(e, "season"), k -> new JsonArray()).add(item(e, user(r)));
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> season : seasons.entrySet()) {
            JsonObject o = obj("season", season.getKey());
            o.add("episodes", season.getValue());
            out.add(o);
        }
        return json(200, out);
    }

    /** "More like this": one JTV_RECOMMENDED shelf whose URL lists the other titles of the genre (the strip loads its URL). */
    private Reply related(Req r) {
        JsonObject shelf = obj("name", "More Like This", "type", "JTV_RECOMMENDED", "url", shelfUrl("related-" + r.p("id")));
        JsonArray subs = new JsonArray();
        subs.add(shelf);
        return json(200, withSubCategories(obj("name", "More Like This"), subs));
    }

    private Reply search(Req r) {
        String q = r.p("q").toLowerCase();
        JsonArray result = new JsonArray(), reco = new JsonArray();
        for (JsonObject c : items.values()) {
            if ("episode".equals(str(c, "type"))) continue;
            boolean hit = !q.isEmpty() && (str(c, "title").toLowerCase().contains(q) || str(c, "cast").toLowerCase().contains(q) || str(c, "genres").toLowerCase().contains(q));
            (hit ? result : reco).add(item(c, null));
        }
        JsonObject o = obj("org_query", r.p("q"), "available", result.size(), "start", 0, "limit", 50, "search_res_size", result.size());
        if (result.size() == 0) {
            o.addProperty("reco_message", q.isEmpty() ? "" : "No results for \"" + r.p("q") + "\"");
            o.addProperty("reco_sub_message", "You may like these");
        }
        o.add("result", result);
        o.add("reco_result", result.size() == 0 ? reco : new JsonArray());
        return json(200, o);
    }

    // ------------------------------------------------------------------ user lists

    private Reply watchList(Req r) {
        User u = user(r);
        if (u == null) return json(200, obj("code", 1, "status", "failure", "message", "Sign in first"));
        boolean add = !Boolean.parseBoolean(r.p("remove")); // the app sends true to remove, false to add
        for (String id : r.p("ids").split(",")) {
            if (id.isEmpty()) continue;
            if (add) u.watchList.add(id); else u.watchList.remove(id);
        }
        return json(200, obj("code", 0, "status", "success", "message", add ? "Added to your list" : "Removed from your list"));
    }

    private Reply pause(Req r) {
        User u = user(r);
        if (u == null) return json(200, obj("code", 1, "status", "failure", "message", "Sign in first"));
        String id = r.p("id");
        long ms = r.p("time").isEmpty() ? 0 : (long) Double.parseDouble(r.p("time"));
        u.pauseMs.remove(id);
        if (ms > 0) u.pauseMs.put(id, ms); // a pause time of 0 takes the title off continue watching
        return json(200, obj("code", 0, "status", "success", "message", ms > 0 ? "Position saved" : "Removed from continue watching"));
    }

    private Reply rating(Req r) {
        User u = user(r);
        if (u == null) return json(200, obj("code", 1, "status", "failure", "message", "Sign in first"));
        String v = r.p("value");
        if (!v.matches("-?\\d+")) return json(200, obj("code", 1, "status", "failure", "message", "A rating is a whole number"));
        if (v.equals("0")) u.ratings.remove(r.p("id")); else u.ratings.put(r.p("id"), v);
        return json(200, obj("code", 0, "status", "success", "message", "Rating saved"));
    }

    private Reply rentals(Req r) {
        return json(200, shelfArray("rented", user(r)));
    }

    private Reply grant(Req r) {
        JsonObject b = r.json();
        String id = firstOf(b, "item_id", "itemId", "assetId", "productId");
        User u = users.get(firstOf(b, "subId", "sub", "email", "sub_id").toLowerCase());
        if (u == null || !items.containsKey(id)) return json(200, obj("result", "failure", "message", "Unknown user or title"));
        u.rentals.add(id);
        return json(200, obj("result", "success", "message", "Enjoy " + str(items.get(id), "title"), "item_id", id));
    }

    /** The buy (est) and rent (ivod) offers of a title, as price_info: a priced title is rented for 48 h in HD; price in cents. */
    private Reply price(Req r) {
        JsonObject c = items.get(r.p("id"));
        JsonObject info = new JsonObject();
        JsonArray ivod = new JsonArray();
        if (c != null && c.has("price")) {
            JsonArray products = new JsonArray();
            products.add(obj("id", "rent-" + str(c, "item_id"), "message", "Rent for 48 hours", "type", "HD",
                    "price", Math.round(Double.parseDouble(str(c, "price")) * 100), "display_price", str(c, "price"), "description", "Watch within 48 hours"));
            JsonObject offer = obj("type", "rent", "season", 0, "description", "48 hour rental");
            offer.add("products", products);
            ivod.add(offer);
        }
        info.add("ivod", ivod);
        info.add("est", new JsonArray());
        JsonObject o = obj("code", 0);
        o.add("price_info", info);
        return json(200, o);
    }

    /** The store product that sells a title at its price: the purchase then goes through the store (Play Billing). */
    private Reply priceItem(Req r) {
        JsonObject c = items.get(r.p("id"));
        if (c == null || !c.has("price")) return json(200, obj("code", 1, "message", "This title is not for sale"));
        return json(200, obj("code", 0, "item_id", str(c, "item_id"), "type", r.p("type"), "trans_product_id", "rent-" + str(c, "item_id"),
                "price", Math.round(Double.parseDouble(str(c, "price")) * 100)));
    }

    // ------------------------------------------------------------------ playback and live

    /** The channel's UI config; config.setting carries the info pages of the catalogue (HTML), each also as its web_ variant. */
    private Reply channelConfig(Req r) {
        JsonObject setting = new JsonObject();
        for (Map.Entry<String, JsonElement> page : catalogue.getAsJsonObject("pages").entrySet()) {
            setting.add(page.getKey(), page.getValue());
            setting.add("web_" + page.getKey(), page.getValue());
        }
        JsonObject config = new JsonObject();
        config.add("setting", setting);
        JsonObject o = obj("code", 0, "name", r.p("channel"), "bg_color", "#000000", "title_color", "#FFFFFF");
        o.add("config", config);
        return json(200, o);
    }

    private boolean entitled(User u, JsonObject c) {
        switch (str(c, "subscriber_type")) {
            case "free": return true;
            case "registered": return u != null;
            case "rental": return u != null && u.rentals.contains(str(c, "item_id"));
            default: return u != null && !u.plan.isEmpty();
        }
    }

    private Reply play(Req r) {
        JsonObject b = r.json();
        JsonObject c = items.get(r.p("id"));
        User u = users.get(firstOf(b, "subId").toLowerCase());
        if (c == null) return json(200, obj("err_code", 1, "err_msg", "This title is not available"));
        boolean clip = b.has("isTrailer") && b.get("isTrailer").getAsBoolean() || b.has("isExternalPromo") && b.get("isExternalPromo").getAsBoolean();
        // A show has no media of its own: its play plays the episode that its details name (PausedEpisode carries no id).
        if (!clip && "series".equals(str(c, "type")) && pausedEpisode(c, u) != null) c = pausedEpisode(c, u);
        if (!entitled(u, c)) return json(200, obj("err_code", 2, "err_msg", "rental".equals(str(c, "subscriber_type")) ? "Rent this title to watch it" : "Subscribe to watch this title"));
        JsonObject o = obj("id", str(c, "item_id"), "title", str(c, "title"), "err_code", 0, "err_msg", "", "is_promo", false,
                "url", base() + "/media/" + str(c, "item_id") + (clip ? "-clip.mp4" : ".mp4"), "content_type", "video/mp4", "streamtype", "vod",
                "session_id", UUID.randomUUID().toString(), "is_drm_encrypted", false, "embedded_subtitles", false,
                "bif_url", "", "cc_url_vtt", "", "subtitle_url", "", "cuepoints", "");
        o.addProperty("duration", c.has("duration") ? c.get("duration").getAsLong() : 0);
        o.addProperty("pause_time", u == null || clip ? 0 : (int) (u.pauseMs.getOrDefault(str(c, "item_id"), 0L) / 1000));
        if (c.has("series_id")) {
            o.addProperty("series_id", str(c, "series_id"));
            // The show's next episode, offered from the last NEXT_ITEM_SECONDS of this one.
            List<JsonObject> episodes = episodesOf(str(c, "series_id"));
            int next = episodes.indexOf(c) + 1;
            if (!clip && next > 0 && next < episodes.size()) {
                JsonObject n = item(episodes.get(next), u);
                n.addProperty("notification_start_time", Math.max(0, c.get("duration").getAsInt() - NEXT_ITEM_SECONDS));
                o.add("next_item", n);
            }
        }
        o.add("details", item(c, u));
        o.add("preroll", new JsonArray());
        return json(200, o);
    }

    private Reply channelList() {
        JsonArray list = new JsonArray();
        for (JsonObject ch : channels.values())
            list.add(obj("name", str(ch, "title"), "logo_url", base() + "/img/" + str(ch, "color").substring(1) + ".png",
                    "nav_url", base() + "/nav/channel?id=" + str(ch, "item_id")));
        JsonObject o = obj("code", 0);
        o.add("list", list);
        return json(200, o);
    }

    private Reply liveEpg(Req r) {
        JsonArray feeds = new JsonArray();
        for (JsonObject ch : channels.values())
            feeds.add(obj("id", str(ch, "item_id"), "item_id", str(ch, "item_id"), "title", str(ch, "title"), "cust", "nightreel",
                    "type", "channel", "subscriber_type", "free", "channel_thumbnail", base() + "/img/" + str(ch, "color").substring(1) + ".png"));
        JsonObject o = obj("code", 0);
        o.add("liveFeeds", feeds);
        return json(200, o);
    }

    /** Today's schedule (from midnight UTC, one day and a bit), the channel's programmes repeated; times in milliseconds. */
    private Reply liveSchedule(Req r) {
        JsonObject ch = channels.get(r.p("channel"));
        if (ch == null) return json(200, obj("result", "error", "message", "no such channel"));
        JsonArray list = new JsonArray();
        long day = 86_400_000L, t = System.currentTimeMillis() / day * day, end = t + day + 6 * 3_600_000L;
        JsonArray programmes = ch.getAsJsonArray("schedule");
        for (int i = 0; t < end; i++) {
            JsonObject prog = programmes.get(i % programmes.size()).getAsJsonObject();
            long len = prog.get("minutes").getAsLong() * 60_000L;
            list.add(obj("channel_id", str(ch, "item_id"), "title", str(prog, "title"), "schedule_timestamp", t,
                    "schedule_end_timestamp", t + len, "duration_in_seconds", len / 1000));
            t += len;
        }
        JsonObject o = obj("name", str(ch, "title"));
        o.add("list", list);
        return json(200, o);
    }

    private Reply livePlay(Req r) {
        JsonObject ch = channels.get(r.p("channel"));
        if (ch == null) return json(200, obj("err_code", 1, "err_msg", "This channel is not available"));
        return json(200, obj("id", str(ch, "item_id"), "title", str(ch, "title"), "err_code", 0, "err_msg", "", "streamtype", "live",
                "url", base() + "/media/" + str(ch, "item_id") + ".mp4", "content_type", "video/mp4",
                "session_id", UUID.randomUUID().toString(), "is_drm_encrypted", false));
    }

    // ------------------------------------------------------------------ subscriptions

    private Reply subscribe(Req r) {
        User u = user(r);
        if (u == null) return json(200, obj("result", "failure", "status", "inactive", "message", "Sign in first"));
        if (r.p("subToken").isEmpty()) return json(200, obj("result", "failure", "status", "inactive", "message", "No purchase token"));
        activate(u, r.p("plan").isEmpty() ? "monthly" : r.p("plan"));
        return json(200, obj("result", "success", "status", "success", "message", "Subscribed", "plan", u.plan));
    }

    /** Tests only: the config says that this app version must be updated. */
    public volatile boolean forceUpdate;

    /** Tests only: gives the user a plan, as a purchase does, so that paid titles play (no user starts with one). */
    public synchronized void subscribeForTest(String email, String plan) {
        activate(users.get(email.toLowerCase()), plan);
    }

    private void activate(User u, String plan) {
        u.plan = plan;
        u.subTime = String.valueOf(System.currentTimeMillis() / 1000);
        u.data.addProperty("status", "active");
    }

    private Reply planStatus(Req r) {
        User u = user(r);
        boolean active = u != null && !u.plan.isEmpty();
        return json(200, obj("code", active ? 0 : 1, "result", "success", "status", active ? "active" : "inactive", "plan", active ? u.plan : ""));
    }

    // ------------------------------------------------------------------ reports, images, media, pages

    private Reply report(Req r) {
        JsonObject rec = obj("path", r.path, "method", r.method, "body", new String(r.body, StandardCharsets.UTF_8));
        rec.add("query", gson.toJsonTree(r.q));
        reports.add(rec);
        return json(200, obj("code", 0, "status", "success"));
    }

    /** A 16x16 PNG of one colour, named by its hex RGB. */
    private Reply image(String hex) {
        int rgb;
        try { rgb = Integer.parseInt(hex, 16); } catch (NumberFormatException e) { return json(404, obj("result", "error")); }
        int w = 16, h = 16;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) { raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb; }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[1024];
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return new Reply(200, png.toByteArray(), "image/png");
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    /** Seconds of a trailer or promo clip (the promo_end that item() gives), of a channel's stream, and of an episode's end where play() offers the next. */
    static final int CLIP_SECONDS = 30, CHANNEL_SECONDS = 6 * 3600, NEXT_ITEM_SECONDS = 60;

    /**
     * A title's, clip's or channel's media, a Matroska file that the stub writes itself: a set duration
     * (the item's, CLIP_SECONDS for "<id>-clip.mp4", CHANNEL_SECONDS for a channel), one AAC audio track for
     * each language that the item's "audio" names (default English) and, for an item with "subtitles", a SubRip text
     * track with those cues. The audio samples are placeholders that nothing here decodes (the host has no
     * AAC decoder), so the player enables no audio renderer and its position follows the host's clock
     * until the duration has passed.
     */
    private Reply media(String name) {
        String id = name.replaceAll("(-clip)?\\.mp4$", "");
        JsonObject c = items.containsKey(id) ? items.get(id) : channels.get(id);
        boolean clip = name.endsWith("-clip.mp4");
        // A show has its episodes' media and its trailer, none of its own.
        if (c == null || !clip && items.containsKey(id) && !c.has("duration")) return new Reply(404, new byte[0], "text/plain");
        long ms = 1000L * (clip ? CLIP_SECONDS : channels.containsKey(id) ? CHANNEL_SECONDS : c.get("duration").getAsLong());
        JsonObject audio = c.has("audio") ? c.getAsJsonObject("audio") : obj("eng", "English");
        JsonArray cues = c.has("subtitles") && !clip ? c.getAsJsonArray("subtitles") : new JsonArray();
        ByteArrayOutputStream tracks = new ByteArrayOutputStream(), clusters = new ByteArrayOutputStream(), blocks = new ByteArrayOutputStream();
        int n = 0;
        for (Map.Entry<String, JsonElement> language : audio.entrySet()) {
            n++;
            write(tracks, el(0xAE, uint(0xD7, n), uint(0x73C5, n), uint(0x83, 2), text(0x86, "A_AAC"), text(0x22B59C, language.getKey()),
                    text(0x536E, language.getValue().getAsString()), el(0x63A2, new byte[]{0x11, (byte) 0x88}), el(0xE1, el(0xB5, java.nio.ByteBuffer.allocate(8).putDouble(48000).array()), uint(0x9F, 1))));
            write(blocks, el(0xA3, new byte[]{(byte) (0x80 | n), 0, 0, (byte) 0x80, 0}));
        }
        write(clusters, el(0x1F43B675, uint(0xE7, 0), blocks.toByteArray()));
        int textTrack = audio.size() + 1;
        if (cues.size() > 0) write(tracks, el(0xAE, uint(0xD7, textTrack), uint(0x73C5, textTrack), uint(0x83, 0x11), uint(0x88, 0), text(0x86, "S_TEXT/UTF8"), text(0x22B59C, "eng"), text(0x536E, "English")));
        for (JsonElement e : cues) {
            JsonObject cue = e.getAsJsonObject();
            long start = cue.get("start").getAsLong() * 1000, end = cue.get("end").getAsLong() * 1000;
            byte[] block = concat(new byte[]{(byte) (0x80 | textTrack), 0, 0, 0}, str(cue, "text").getBytes(StandardCharsets.UTF_8));
            write(clusters, el(0x1F43B675, uint(0xE7, start), el(0xA0, el(0xA1, block), uint(0x9B, end - start))));
        }
        byte[] info = el(0x1549A966, uint(0x2AD7B1, 1_000_000), el(0x4489, java.nio.ByteBuffer.allocate(8).putDouble(ms).array()));
        byte[] trackList = el(0x1654AE6B, tracks.toByteArray());
        // One cue point: time 0 at the first cluster, which follows the cues (positions count from the segment's data).
        int cuesLength = cuePoint(0).length;
        byte[] segment = el(0x18538067, info, trackList, cuePoint(info.length + trackList.length + cuesLength), clusters.toByteArray());
        byte[] header = el(0x1A45DFA3, uint(0x4286, 1), uint(0x42F7, 1), uint(0x42F2, 4), uint(0x42F3, 8), text(0x4282, "matroska"), uint(0x4287, 4), uint(0x4285, 2));
        return new Reply(200, concat(header, segment), "video/x-matroska");
    }

    private static byte[] cuePoint(long clusterPosition) {
        return el(0x1C53BB6B, el(0xBB, uint(0xB3, 0), el(0xB7, uint(0xF7, 1), uint(0xF1, clusterPosition))));
    }

    /** An EBML element: its id, its size (eight bytes) and its content. */
    private static byte[] el(int id, byte[]... content) {
        byte[] body = concat(content);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int shift = 24; shift >= 0; shift -= 8) if (id >>> shift != 0) out.write(id >>> shift);
        write(out, java.nio.ByteBuffer.allocate(8).putLong(body.length).put(0, (byte) 1).array());
        write(out, body);
        return out.toByteArray();
    }

    private static byte[] uint(int id, long value) {
        return el(id, java.nio.ByteBuffer.allocate(8).putLong(value).array());
    }

    private static byte[] text(int id, String value) {
        return el(id, value.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(ByteArrayOutputStream out, byte[] b) {
        out.write(b, 0, b.length);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) write(out, part);
        return out.toByteArray();
    }

    private Reply page(String name) {
        String html = "<!doctype html><html><head><title>" + name + "</title></head><body><h1>" + name + "</h1><p>Local stand-in page.</p></body></html>";
        return new Reply(200, html.getBytes(StandardCharsets.UTF_8), "text/html");
    }

    // ------------------------------------------------------------------ helpers

    private Reply json(int status, JsonElement body) {
        return new Reply(status, gson.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** A JSON object from alternating names and values. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else o.addProperty(k, v == null ? null : v.toString());
        }
        return o;
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static String firstOf(JsonObject o, String... keys) {
        for (String k : keys) if (!str(o, k).isEmpty()) return str(o, k);
        return "";
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            // Some values come encoded twice (session and channel ids, pause time); decode until stable.
            String d = URLDecoder.decode(v, StandardCharsets.UTF_8);
            while (d.contains("%") && !d.equals(v)) { v = d; try { d = URLDecoder.decode(v, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { break; } }
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), d);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
