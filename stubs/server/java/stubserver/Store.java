// Part of the stand-in for the app's backend (the REST API and push relay); see StubServer.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The server's data, all in memory: accounts and their tokens, the camera inventory, bound cameras
 * and the users linked to them, uploaded events and media, plans, orders, firmware, contacts. Also the
 * JSON views of a user and of a camera that several answers share.
 */
class Store {

    static final long DAY_MS = 24L * 60 * 60 * 1000;

    static class User {
        int id;
        String uuid = UUID.randomUUID().toString();
        String fullName = "";
        String email = "";
        String mobile = "";
        String emailOrPhone = "1";
        String gender = "1";
        String dateOfBirth = "";
        String password;
        boolean verified;
        String pin;
        String apiToken;
        String authorization;
        String profileImage = "";
        String gcmId = "";
        String imei = "";
        Map<String, String> deviceTokens = new LinkedHashMap<>();
        String highAlertNo = "";
        List<String> ssids = new ArrayList<>();
    }

    /** A camera that exists as hardware: it may be added by its UID. */
    static class Hardware {
        String uid;
        String productId;
        String defaultPassword = "admin";
        String onlineAt;
    }

    /** A camera bound to at least one account. */
    static class Device {
        int coreId;
        Hardware hardware;
        String name;
        String password;
        String motion = "0";
        String lastSnapshot = "";
        String lastSnapshotTime = "";
        String packUuid = UUID.randomUUID().toString();
        Plan plan;
        long packStart;
        long packExpire;
    }

    /** A user's link to a camera; added is false while a share waits for the user to add the camera. */
    static class Link {
        int id;
        Device device;
        User user;
        String isAdmin;
        boolean owner;
        boolean added;
        int sortOrder;
        int viewedNtId;
        String pushStart = "00:00:00";
        String pushEnd = "23:59:59";
        int pushEnable = 1;
        String alertStart;
        String alertEnd;
        int alertEnable;
    }

    static class Event {
        int id;
        Device device;
        String fileType;
        String fileUrl = "";
        String thumbUrl = "";
        String message = "";
        long timestamp;
        long fileSize;
    }

    static class Media {
        String contentType;
        byte[] data;
    }

    static class Plan {
        String uuid;
        String name;
        String price;
        String vat = "5";
        String validity = "30";
        String noOfUser;
        String storeDays;
        String callCenter;
        String priority;
    }

    static class Firmware {
        String productId;
        String hwVersion;
        String version;
        String url;
    }

    final String origin;
    final String apiBase;
    final String encryptionKey;
    final SecureRandom random = new SecureRandom();

    final List<User> users = new ArrayList<>();
    final Map<String, Hardware> hardware = new LinkedHashMap<>();
    final List<Device> devices = new ArrayList<>();
    final List<Link> links = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final Map<String, Media> media = new LinkedHashMap<>();
    final Map<String, Plan> plans = new LinkedHashMap<>();
    final List<Map<String, String>> orders = new ArrayList<>();
    final List<Firmware> firmware = new ArrayList<>();
    final List<Map<String, String>> contacts = new ArrayList<>();
    final List<Map<String, String>> pushes = new ArrayList<>();
    /** Legacy push relay: phone ids that registered, and camera UID to phone ids. */
    final List<String> pushClients = new ArrayList<>();
    final Map<String, List<String>> pushMappings = new LinkedHashMap<>();
    int lastDeviceId;
    int lastLinkId;
    int lastEventId;

    Store(String origin, String apiBase, String encryptionKey) {
        this.origin = origin;
        this.apiBase = apiBase;
        this.encryptionKey = encryptionKey;
        addPlan("basic", "Basic", "500.00", "2", "7", "0", "1");
        addPlan("premium", "Premium", "900.00", "5", "30", "1", "2");
    }

    private void addPlan(String uuid, String name, String price, String users, String days, String callCenter, String priority) {
        Plan p = new Plan();
        p.uuid = uuid;
        p.name = name;
        p.price = price;
        p.noOfUser = users;
        p.storeDays = days;
        p.callCenter = callCenter;
        p.priority = priority;
        plans.put(uuid, p);
    }

    /**
     * The app's authorization encoding: each character plus the matching character of the key's
     * SHA-1 hex, written in base 36 and reversed.
     */
    String encode(String plain) {
        String keyHash;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(encryptionKey.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            keyHash = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            int n = plain.charAt(i) + keyHash.charAt(i % keyHash.length());
            out.append(new StringBuilder(Integer.toString(n, 36)).reverse());
        }
        return out.toString();
    }

    /** The user whose issued token, encoded, equals the header; null when none does. */
    User userByAuthorization(String header) {
        if (header == null) {
            return null;
        }
        for (User u : users) {
            if (u.authorization != null && u.authorization.equals(header)) {
                return u;
            }
        }
        return null;
    }

    void issueToken(User u) {
        if (u.apiToken == null) {
            u.apiToken = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            u.authorization = encode(u.apiToken + "/" + u.id);
        }
    }

    /** A new PIN, "sent" by printing it. */
    void sendPin(User u, String why) {
        u.pin = String.format("%04d", random.nextInt(10000));
        System.out.println("[stub server] " + why + " PIN for " + account(u) + " (user " + u.id + "): " + u.pin);
    }

    static String account(User u) {
        return "2".equals(u.emailOrPhone) ? u.mobile : u.email;
    }

    User userById(String id) {
        for (User u : users) {
            if (String.valueOf(u.id).equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose email or mobile number equals the value (case-insensitive for email). */
    User userByAccount(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        for (User u : users) {
            if (u.email.equalsIgnoreCase(value.trim()) || u.mobile.equals(value.trim())) {
                return u;
            }
        }
        return null;
    }

    Device deviceByCoreId(String coreId) {
        for (Device d : devices) {
            if (String.valueOf(d.coreId).equals(coreId)) {
                return d;
            }
        }
        return null;
    }

    Device deviceByUid(String uid) {
        for (Device d : devices) {
            if (d.hardware.uid.equals(uid)) {
                return d;
            }
        }
        return null;
    }

    Link link(User u, Device d) {
        for (Link l : links) {
            if (l.user == u && l.device == d) {
                return l;
            }
        }
        return null;
    }

    /** The cameras a user has added, in the user's order. */
    List<Link> addedLinks(User u) {
        List<Link> list = new ArrayList<>();
        for (Link l : links) {
            if (l.user == u && l.added) {
                list.add(l);
            }
        }
        list.sort((a, b) -> a.sortOrder != b.sortOrder ? a.sortOrder - b.sortOrder : a.id - b.id);
        return list;
    }

    List<Link> linksOf(Device d) {
        List<Link> list = new ArrayList<>();
        for (Link l : links) {
            if (l.device == d) {
                list.add(l);
            }
        }
        return list;
    }

    List<Event> eventsOf(Device d) {
        List<Event> list = new ArrayList<>();
        for (Event e : events) {
            if (e.device == d) {
                list.add(e);
            }
        }
        return list;
    }

    int latestEventId(Device d) {
        int id = 0;
        for (Event e : eventsOf(d)) {
            id = Math.max(id, e.id);
        }
        return id;
    }

    String mediaUrl(String name) {
        return origin + "/media/" + name;
    }

    String putMedia(String name, String contentType, byte[] data) {
        Media m = new Media();
        m.contentType = contentType == null ? "application/octet-stream" : contentType;
        m.data = data;
        media.put(name, m);
        return mediaUrl(name);
    }

    static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    boolean isExpired(Device d) {
        return System.currentTimeMillis() >= d.packExpire;
    }

    /** Marks a camera's package paid for one validity period from now, or unpaid (expired now). */
    void setPaid(Device d, boolean paid) {
        long now = System.currentTimeMillis();
        d.packStart = now;
        d.packExpire = paid ? now + Long.parseLong(d.plan.validity) * DAY_MS : now;
    }

    JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("api_token", u.apiToken);
        o.addProperty("user_UUID", u.uuid);
        o.addProperty("full_name", u.fullName);
        o.addProperty("email", u.email);
        o.addProperty("mobile_no", u.mobile);
        o.addProperty("email_or_phone", u.emailOrPhone);
        o.addProperty("gender", u.gender);
        o.addProperty("date_of_birth", u.dateOfBirth);
        o.addProperty("profile_image", u.profileImage);
        o.addProperty("profile_image_url", u.profileImage.isEmpty() ? "" : mediaUrl(u.profileImage));
        o.addProperty("is_verified", u.verified ? "1" : "0");
        o.addProperty("gcm_id", u.gcmId);
        o.addProperty("imei", u.imei);
        return o;
    }

    /** A camera as one linked user sees it (devices/{user_id} element). */
    JsonObject deviceJson(Link l) {
        Device d = l.device;
        JsonObject o = new JsonObject();
        o.addProperty("device_core_id", String.valueOf(d.coreId));
        o.addProperty("device_UID", d.hardware.uid);
        o.addProperty("product_id", d.hardware.productId);
        o.addProperty("device_name", d.name);
        o.addProperty("device_password", d.password);
        o.addProperty("device_env", "");
        o.addProperty("device_motion", d.motion);
        o.addProperty("device_wifi_password", "");
        o.addProperty("device_reboot_date", "");
        o.addProperty("key_id", String.valueOf(l.id));
        o.addProperty("user_id", String.valueOf(l.user.id));
        o.addProperty("is_admin", l.isAdmin);
        o.addProperty("is_enable", "1");
        o.addProperty("last_snapshot", d.lastSnapshot);
        o.addProperty("last_snapshot_time", d.lastSnapshotTime);

        int latest = latestEventId(d);
        int unseen = 0;
        for (Event e : eventsOf(d)) {
            if (e.id > l.viewedNtId) {
                unseen++;
            }
        }
        JsonObject notification = new JsonObject();
        notification.addProperty("nt_id", latest);
        notification.addProperty("is_view", unseen == 0 ? 1 : 0);
        notification.addProperty("new_notification", unseen);
        o.add("notification", notification);

        JsonObject settings = new JsonObject();
        settings.addProperty("device_motion", d.motion);
        settings.addProperty("default_password", d.hardware.defaultPassword);
        settings.addProperty("device_password", d.password);
        settings.addProperty("camera_spk_loudness", "");
        settings.addProperty("ir_settings", "");
        settings.addProperty("camera_mic_sensitivity", "");
        settings.addProperty("device_env", "");
        settings.addProperty("ftp_address", "");
        settings.addProperty("ftp_port", "");
        settings.addProperty("ftp_username", "");
        settings.addProperty("ftp_password", "");
        settings.addProperty("continuous_video", "0");
        settings.addProperty("call_video_enable", "1");
        o.add("settings", settings);

        Plan p = d.plan;
        long now = System.currentTimeMillis();
        JsonObject pack = new JsonObject();
        pack.addProperty("device_pack_UUID", d.packUuid);
        pack.addProperty("product_name", "Camera " + d.hardware.productId);
        pack.addProperty("package_name", p.name);
        pack.addProperty("package_UUID", p.uuid);
        pack.addProperty("no_of_user", p.noOfUser);
        pack.addProperty("two_way_comn", "1");
        pack.addProperty("img_store_day", p.storeDays);
        pack.addProperty("buffer_day", "3");
        pack.addProperty("video_store_day", p.storeDays);
        pack.addProperty("motion_notify", "1");
        pack.addProperty("call_center", p.callCenter);
        pack.addProperty("remains", String.valueOf(Math.max(0, (d.packExpire - now + DAY_MS - 1) / DAY_MS)));
        pack.addProperty("expire_date", format("yyyy-MM-dd HH:mm:ss", d.packExpire));
        pack.addProperty("start_date", format("yyyy-MM-dd HH:mm:ss", d.packStart));
        pack.addProperty("current_date", format("yyyy-MM-dd HH:mm:ss", now));
        pack.addProperty("validity", p.validity);
        pack.addProperty("is_expired", isExpired(d) ? 1 : 0);
        pack.addProperty("package_price", p.price);
        pack.addProperty("vat", p.vat);
        pack.addProperty("shipping_charge", "0");
        pack.addProperty("install_free", "0");
        pack.addProperty("insurance_amount", "0");
        pack.addProperty("package_priority", p.priority);
        o.add("package", pack);
        return o;
    }

    /** One uploaded event as a timeline item, or (media=true) as a download/archive item. */
    JsonObject eventJson(Event e, boolean media) {
        JsonObject o = new JsonObject();
        o.addProperty("file_type", e.fileType);
        o.addProperty("file_url", e.fileUrl);
        if (media) {
            o.addProperty("file_thumb", e.thumbUrl);
            o.addProperty("file_size", fileSize(e.fileSize));
        } else {
            o.addProperty("id", e.id);
            o.addProperty("thumb_url", e.thumbUrl);
            o.addProperty("message", e.message);
            o.addProperty("device_name", e.device.name);
            o.addProperty("device_UID", e.device.hardware.uid);
            o.addProperty("device_core_id", String.valueOf(e.device.coreId));
        }
        o.addProperty("timestamp", String.valueOf(e.timestamp));
        o.addProperty("taken_date", format("dd-MM-yyyy", e.timestamp * 1000));
        o.addProperty("taken_time", format("hh:mm a", e.timestamp * 1000));
        return o;
    }

    static String fileSize(long bytes) {
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.2f MB", bytes / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2f KB", bytes / 1024.0);
    }
}
