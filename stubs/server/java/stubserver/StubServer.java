/*
 * Stands in for the app's backend: the REST API at remote-config baseURLStringTest, the legacy push
 * relay at SERVER_URL and the media they hand out, as a small in-memory server on 127.0.0.1.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

import stubserver.Api.Reply;

/**
 * Reads the app's settings file (the API base, its port and path, the encryption key of the
 * authorization header, the push relay path), listens on 127.0.0.1 and routes each request to
 * {@link Api}. The public methods besides start and port are hooks for the host and for tests: they
 * do what a camera, the shop's payment gateway or the operator would do, and are not reachable over HTTP.
 */
public class StubServer {

    /** The app's shipped settings file, relative to the project root. */
    public static final String SETTINGS = "src/main/assets/remote_config.properties";

    /** Camera UIDs that exist as hardware when started from main. */
    static final String[] DEMO_UIDS = {"EYED0000000000000001", "EYED0000000000000002"};

    private final HttpServer http;
    private final Store store;
    private final Api api;
    private final String apiPath;
    private final String pushPath;
    private final Map<String, Integer> hits = new LinkedHashMap<>();
    private final List<String> queries = new ArrayList<>();

    private StubServer(String settingsFile, int port) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(settingsFile)) {
            settings.load(in);
        }
        URL base = new URL(settings.getProperty("baseURLStringTest"));
        if (port <= 0) {
            port = base.getPort();
        }
        apiPath = base.getPath();
        pushPath = new URL(settings.getProperty("SERVER_URL", "http://127.0.0.1/push/")).getPath();
        String origin = "http://127.0.0.1:" + port;
        store = new Store(origin, origin + apiPath, settings.getProperty("encryptionKey", ""));
        api = new Api(store);
        store.putMedia("probe.png", "image/png", probeImage());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** The image the app's bandwidth check downloads (remote config bandwidthProbeURL). */
    private static byte[] probeImage() throws IOException {
        BufferedImage image = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                image.setRGB(x, y, x * 7919 ^ y * 104729);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Starts on the port the settings file names (port 0) or on the given port. */
    public static StubServer start(int port) throws IOException {
        return start(SETTINGS, port);
    }

    public static StubServer start(String settingsFile, int port) throws IOException {
        StubServer server = new StubServer(settingsFile, port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Reply reply;
        try {
            synchronized (store) {
                hits.merge(path, 1, Integer::sum);
                if (ex.getRequestURI().getRawQuery() != null) {
                    queries.add(path + "?" + ex.getRequestURI().getRawQuery());
                }
                if (path.startsWith(apiPath)) {
                    reply = route(Request.read(ex, path.substring(apiPath.length())));
                } else if (path.startsWith(pushPath)) {
                    reply = api.pushRelay(Request.read(ex, ""));
                } else if (path.startsWith("/media/") && store.media.containsKey(path.substring(7))) {
                    Store.Media m = store.media.get(path.substring(7));
                    reply = new Reply();
                    reply.type = m.contentType;
                    reply.body = m.data;
                } else {
                    reply = Api.notFound();
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Api.json(500, Api.status("failed", "Server error: " + e));
        }
        System.out.println("[stub server] " + ex.getRequestMethod() + " " + path + " -> " + reply.code);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.location != null) {
            ex.getResponseHeaders().set("Location", reply.location);
        }
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Request r) {
        String[] p = r.parts;
        switch (r.method + " " + p[0] + " " + p.length) {
            case "POST registration 1": return api.registration(r);
            case "POST login 1": return api.login(r);
            case "POST verify 1": return api.verify(r);
            case "POST resend_verification_code 1": return api.resendVerificationCode(r);
            case "POST forgot_password 1": return api.forgotPassword(r);
            case "POST reset_password 1": return api.resetPassword(r);
            case "POST confirm_user 1": return api.confirmUser(r);
            case "POST update_profile 1": return api.updateProfile(r);
            case "POST update_password 1": return api.updatePassword(r);
            case "POST user_device_token_update 1": return api.userDeviceTokenUpdate(r);
            case "GET devices 2": return api.devices(r, p[1]);
            case "GET devices 3": return p[2].equals("3") ? api.devices(r, p[1]) : Api.notFound();
            case "POST device_check 1": return api.deviceCheck(r);
            case "POST device 1": return api.deviceAdd(r);
            case "PUT device 2": return api.deviceEdit(r, p[1]);
            case "DELETE device 2": return api.deviceDelete(r, p[1]);
            case "POST device_by_UID 1": return api.deviceByUid(r);
            case "POST device_sort 1": return api.deviceSort(r);
            case "PUT device_settings 2": return api.deviceSettings(r, p[1]);
            case "GET get_heartbeat 1": return api.getHeartbeat(r);
            case "GET deviceuser 2": return api.deviceUsers(r, p[1]);
            case "POST deviceuser 1": return api.deviceUserAdd(r);
            case "POST new_design_timeline 1": return api.timeline(r);
            case "POST download 1": return api.download(r);
            case "POST archive 1": return api.archive(r);
            case "POST e_contact_list 1": return api.emergencyContacts(r);
            case "POST push_setting_list 1": return api.pushSettingList(r);
            case "POST push_settings 1": return api.pushSettings(r);
            case "POST halert_setting_list 1": return api.highAlertSettingList(r);
            case "POST halert_settings 1": return api.highAlertSettings(r);
            case "POST user_packages 1": return api.userPackages(r);
            case "POST checkout 1": return api.checkout(r);
            case "GET package_renew 2": return api.packageRenew(r, p[1], "");
            case "GET package_renew 3": return api.packageRenew(r, p[1], p[2]);
            case "POST get_firmware 1": return api.getFirmware(r);
            case "POST router_ssid 1": return api.routerSsid(r);
            case "POST upload 1": return api.upload(r);
            case "GET heartbeat 1":
            case "POST heartbeat 1": return api.heartbeat(r);
            default: return Api.notFound();
        }
    }

    // ---------------------------------------------------------------- hooks for the host and tests

    /** Makes a camera UID known as hardware, so that it may be added (factory password "admin"). */
    public void addHardware(String uid, String productId) {
        synchronized (store) {
            Store.Hardware h = new Store.Hardware();
            h.uid = uid;
            h.productId = productId;
            store.hardware.put(uid, h);
        }
    }

    /** Sets a bound camera's package paid for one validity period from now, or back to unpaid. */
    public void setPaid(String deviceUid, boolean paid) {
        synchronized (store) {
            Store.Device d = store.deviceByUid(deviceUid);
            if (d == null) {
                throw new IllegalArgumentException("No bound camera " + deviceUid);
            }
            store.setPaid(d, paid);
        }
    }

    /** How many requests this path has had (e.g. the bandwidth probe's image). */
    public int hits(String path) {
        synchronized (store) {
            return hits.getOrDefault(path, 0);
        }
    }

    /** The query strings that requests carried in their URLs, as path?query, oldest first. */
    public List<String> queries() {
        synchronized (store) {
            return new ArrayList<>(queries);
        }
    }

    /** The PIN last printed for the account with this email or mobile number, or null. */
    public String pin(String emailOrMobile) {
        synchronized (store) {
            Store.User u = store.userByAccount(emailOrMobile);
            return u == null ? null : u.pin;
        }
    }

    /** The phone tokens (token to type) the account with this email or mobile number has uploaded. */
    public Map<String, String> deviceTokens(String emailOrMobile) {
        synchronized (store) {
            return new LinkedHashMap<>(store.userByAccount(emailOrMobile).deviceTokens);
        }
    }

    /** A camera's upload, as POST upload would take it: type snapshot, doorbell, recording or message. */
    public String upload(String deviceUid, String type, String fileName, byte[] file, String message) {
        synchronized (store) {
            Request r = new Request();
            r.method = "POST";
            r.params.add(new String[]{"device_UID", deviceUid});
            r.params.add(new String[]{"type", type});
            if (message != null) {
                r.params.add(new String[]{"message", message});
            }
            if (file != null) {
                Request.Upload u = new Request.Upload();
                u.fileName = fileName;
                u.data = file;
                r.files.put("file", u);
            }
            return new String(api.upload(r).body, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public void addEmergencyContact(String name, String mobile, String address, String lat, String lon) {
        synchronized (store) {
            Map<String, String> c = new LinkedHashMap<>();
            c.put("contact_name", name);
            c.put("mobile_no", mobile);
            c.put("contact_no", mobile);
            c.put("phone_no", mobile);
            c.put("email", "");
            c.put("address", address);
            c.put("lat", lat);
            c.put("lon", lon);
            store.contacts.add(c);
        }
    }

    /** Saves a Wi-Fi network name for the account with this email or mobile number. */
    public void addRouterSsid(String emailOrMobile, String ssid) {
        synchronized (store) {
            store.userByAccount(emailOrMobile).ssids.add(ssid);
        }
    }

    /** Publishes a firmware image; it is served at /media/ and offered to cameras of that product. */
    public void addFirmware(String productId, String hwVersion, String version, byte[] image) {
        synchronized (store) {
            Store.Firmware f = new Store.Firmware();
            f.productId = productId;
            f.hwVersion = hwVersion;
            f.version = version;
            f.url = store.putMedia("firmware_" + productId + "_" + hwVersion + "_" + version + ".bin", null, image);
            store.firmware.add(f);
        }
    }

    /** The push messages events produced since the last call (keys: to, event_type, Device, session_id, message). */
    public List<Map<String, String>> takePushes() {
        synchronized (store) {
            List<Map<String, String>> list = new ArrayList<>(store.pushes);
            store.pushes.clear();
            return list;
        }
    }

    /** Whether a phone id has registered with the legacy push relay. */
    public boolean relayRegistered(String appId) {
        synchronized (store) {
            return store.pushClients.contains(appId);
        }
    }

    /** The phone ids the legacy push relay has bound to a camera UID. */
    public List<String> relayBindings(String uid) {
        synchronized (store) {
            List<String> ids = store.pushMappings.get(uid);
            return ids == null ? new ArrayList<String>() : new ArrayList<>(ids);
        }
    }

    /**
     * Arguments, any order: a settings file path (default {@link #SETTINGS}), a port number, and
     * --uid=UID for each camera UID to make known besides the demo ones.
     */
    public static void main(String[] args) throws IOException {
        String settings = SETTINGS;
        int port = 0;
        List<String> uids = new ArrayList<>();
        for (String a : args) {
            if (a.startsWith("--uid=")) {
                uids.add(a.substring(6));
            } else if (a.matches("\\d+")) {
                port = Integer.parseInt(a);
            } else {
                settings = a;
            }
        }
        StubServer server = start(settings, port);
        for (String uid : DEMO_UIDS) {
            server.addHardware(uid, "1");
        }
        for (String uid : uids) {
            server.addHardware(uid, "1");
        }
        System.out.println("[stub server] listening on " + server.store.apiBase + " (cameras " + server.store.hardware.keySet() + ")");
    }
}
