// Part of the stand-in for the app's backend (the REST API and push relay); see StubServer.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;

import stubserver.Store.Device;
import stubserver.Store.Event;
import stubserver.Store.Firmware;
import stubserver.Store.Hardware;
import stubserver.Store.Link;
import stubserver.Store.Plan;
import stubserver.Store.User;

/**
 * One method per endpoint: each reads the request, checks and changes the store, and answers in the
 * shapes the app reads (HTTP 200 with "status" "success"/"failed" and a "message"; HTTP 401 for a bad
 * token; validation errors as "error":[{field: text}]).
 */
class Api {

    static final String CONTACTS_SECRET = "SEEMO_SECRET_PLACEHOLDER";
    static final String FIRMWARE_SECRET = "YOUR_FIRMWARE_API_KEY";

    /** An HTTP answer. */
    static class Reply {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        String location;
    }

    final Store s;

    Api(Store s) {
        this.s = s;
    }

    // ---------------------------------------------------------------- answers

    static Reply json(int code, JsonObject o) {
        Reply r = new Reply();
        r.code = code;
        r.body = o.toString().getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static Reply html(int code, String title, String body) {
        Reply r = new Reply();
        r.code = code;
        r.type = "text/html; charset=utf-8";
        r.body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body><h2>" + esc(title) + "</h2>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    static Reply ok(String message) {
        return json(200, status("success", message));
    }

    static Reply ok(String message, JsonElement data) {
        JsonObject o = status("success", message);
        o.add("data", data);
        return json(200, o);
    }

    static Reply failed(String message) {
        return json(200, status("failed", message));
    }

    /** A validation failure: error[0] maps each field to its text; message is the first text. */
    static JsonObject invalid(Map<String, String> errors) {
        JsonObject o = status("failed", errors.values().iterator().next());
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, String> e : errors.entrySet()) {
            fields.addProperty(e.getKey(), e.getValue());
        }
        JsonArray list = new JsonArray();
        list.add(fields);
        o.add("error", list);
        return o;
    }

    static JsonObject invalid(String field, String text) {
        Map<String, String> errors = new LinkedHashMap<>();
        errors.put(field, text);
        return invalid(errors);
    }

    static Reply unauthorized() {
        JsonObject o = status("failed", "Unauthorized");
        JsonObject error = new JsonObject();
        error.addProperty("error_code", 401);
        o.add("error", error);
        return json(401, o);
    }

    static Reply notFound() {
        return json(404, status("failed", "Not found"));
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The user whose token the authorization header carries, or null when it carries none of the
     * issued tokens or the request names another user.
     */
    User caller(Request r) {
        User u = s.userByAuthorization(r.authorization);
        if (u == null) {
            return null;
        }
        for (String name : new String[]{"user_id", "my_user_id", "owner_id"}) {
            String v = r.text(name);
            if (!v.isEmpty() && !v.equals(String.valueOf(u.id))) {
                return null;
            }
        }
        return u;
    }

    /** The caller's link to the camera, when the caller has added it. */
    Link added(User u, Device d) {
        Link l = d == null ? null : s.link(u, d);
        return l != null && l.added ? l : null;
    }

    static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static boolean validMobile(String mobile) {
        return mobile.matches("\\+?[0-9]{6,15}");
    }

    static Date parseDate(String text, String... patterns) {
        for (String pattern : patterns) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
            f.setLenient(false);
            try {
                return f.parse(text.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /** The list under "all_device" in a form field holding {"all_device":[...]}, or null. */
    static JsonArray allDevice(String text) {
        try {
            return new JsonParser().parse(text).getAsJsonObject().getAsJsonArray("all_device");
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String extension(String fileName, String fallback) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? fallback : fileName.substring(dot).toLowerCase().replaceAll("[^.a-z0-9]", "");
    }

    // ---------------------------------------------------------------- accounts

    Reply registration(Request r) {
        String emailOrPhone = r.text("email_or_phone");
        String email = r.text("email");
        String mobile = r.text("mobile_no");
        String password = r.get("password") == null ? "" : r.get("password");
        Map<String, String> errors = new LinkedHashMap<>();
        if (r.text("full_name").isEmpty()) {
            errors.put("full_name", "The full name field is required.");
        }
        if (!emailOrPhone.equals("1") && !emailOrPhone.equals("2")) {
            errors.put("email_or_phone", "The email or phone field must be 1 or 2.");
        } else if (emailOrPhone.equals("1") && !validEmail(email)) {
            errors.put("email", "The email must be a valid email address.");
        } else if (emailOrPhone.equals("2") && !validMobile(mobile)) {
            errors.put("mobile_no", "The mobile no must be a valid phone number.");
        }
        if (password.length() < 4) {
            errors.put("password", "The password must be at least 4 characters.");
        }
        if (!errors.isEmpty()) {
            JsonObject o = invalid(errors);
            o.addProperty("next", "failed");
            return json(200, o);
        }
        boolean byEmail = emailOrPhone.equals("1");
        String account = byEmail ? email : mobile;
        User u = s.userByAccount(account);
        if (u != null && u.verified) {
            JsonObject o = invalid(byEmail ? "email" : "mobile_no",
                    "The " + (byEmail ? "email" : "mobile no") + " has already been taken. Please login.");
            o.addProperty("next", "login");
            return json(200, o);
        }
        if (u == null) {
            u = new User();
            u.id = s.users.size() + 1;
            u.emailOrPhone = emailOrPhone;
            if (byEmail) {
                u.email = email;
            } else {
                u.mobile = mobile;
            }
            s.users.add(u);
            s.issueToken(u);
        }
        u.fullName = r.text("full_name");
        u.password = password;
        u.gender = r.text("gender").equals("2") ? "2" : "1";
        u.gcmId = r.text("gcm_id");
        u.imei = r.text("imei");
        s.sendPin(u, "Registration");
        JsonObject o = status("success", "A verification PIN has been sent to " + account + ".");
        o.addProperty("next", "verify");
        o.add("data", s.userJson(u));
        return json(200, o);
    }

    Reply login(Request r) {
        boolean byEmail = !r.text("email_or_phone").equals("2");
        String field = byEmail ? "email" : "mobile_no";
        String account = r.text(field);
        String password = r.get("password") == null ? "" : r.get("password");
        Map<String, String> errors = new LinkedHashMap<>();
        if (account.isEmpty()) {
            errors.put(field, "The " + (byEmail ? "email" : "mobile no") + " field is required.");
        }
        if (password.isEmpty()) {
            errors.put("password", "The password field is required.");
        }
        User u = errors.isEmpty() ? s.userByAccount(account) : null;
        if (errors.isEmpty() && (u == null || !u.password.equals(password))) {
            errors.put(field, "These credentials do not match our records.");
        }
        if (!errors.isEmpty()) {
            JsonObject o = invalid(errors);
            o.addProperty("next", "failed");
            return json(200, o);
        }
        s.issueToken(u);
        if (!u.verified) {
            s.sendPin(u, "Login");
            JsonObject o = status("failed", "Your account is not verified yet. A verification PIN has been sent to "
                    + Store.account(u) + ".");
            o.addProperty("next", "verify");
            o.add("data", s.userJson(u));
            return json(200, o);
        }
        JsonObject o = status("success", "Login successful.");
        o.addProperty("next", "login");
        o.add("data", s.userJson(u));
        return json(200, o);
    }

    Reply verify(Request r) {
        User u = s.userById(r.text("user_id"));
        if (u == null) {
            return failed("No account was found for this user.");
        }
        if (r.text("pin_code").isEmpty()) {
            return json(200, invalid("pin_code", "The pin code field is required."));
        }
        if (u.pin == null || !u.pin.equals(r.text("pin_code"))) {
            return json(200, invalid("pin_code", "The PIN is not correct."));
        }
        u.verified = true;
        s.issueToken(u);
        return ok("Your account has been verified.", s.userJson(u));
    }

    Reply resendVerificationCode(Request r) {
        User u = s.userById(r.text("user_id"));
        if (u == null) {
            return failed("No account was found for this user.");
        }
        s.sendPin(u, "Resent");
        return ok("A new verification PIN has been sent to " + Store.account(u) + ".");
    }

    Reply forgotPassword(Request r) {
        boolean byEmail = !r.text("email_or_phone").equals("2");
        String field = byEmail ? "email" : "mobile_no";
        String account = r.text(field);
        if (account.isEmpty()) {
            return json(200, invalid(field, "The " + (byEmail ? "email" : "mobile no") + " field is required."));
        }
        User u = s.userByAccount(account);
        if (u == null) {
            return json(200, invalid(field, "We can't find an account with " + account + "."));
        }
        s.sendPin(u, "Password reset");
        s.issueToken(u);
        JsonObject data = s.userJson(u);
        data.addProperty("pin_code", u.pin);
        return ok("A PIN has been sent to " + account + ".", data);
    }

    Reply resetPassword(Request r) {
        User u = s.userById(r.text("user_id"));
        if (u == null) {
            return failed("No account was found for this user.");
        }
        String password = r.get("password") == null ? "" : r.get("password");
        if (u.pin == null || !u.pin.equals(r.text("pin_code"))) {
            return json(200, invalid("pin_code", "The PIN is not correct."));
        }
        if (password.length() < 4) {
            return json(200, invalid("password", "The password must be at least 4 characters."));
        }
        u.password = password;
        u.pin = null;
        return ok("Your password has been reset. Please login with the new password.");
    }

    Reply confirmUser(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        if (!u.password.equals(r.get("password"))) {
            return json(200, invalid("password", "The password is not correct."));
        }
        return ok("Password confirmed.");
    }

    Reply updateProfile(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        Map<String, String> errors = new LinkedHashMap<>();
        if (r.text("full_name").isEmpty()) {
            errors.put("full_name", "The full name field is required.");
        }
        String gender = r.text("gender");
        if (!gender.isEmpty() && !gender.equals("1") && !gender.equals("2")) {
            errors.put("gender", "The gender must be 1 or 2.");
        }
        String birth = r.text("date_of_birth");
        if (!birth.isEmpty() && (!birth.matches("\\d{4}-\\d{2}-\\d{2}") || parseDate(birth, "yyyy-MM-dd") == null)) {
            errors.put("date_of_birth", "The date of birth must be a date in the form yyyy-MM-dd.");
        }
        if (!errors.isEmpty()) {
            return json(200, invalid(errors));
        }
        u.fullName = r.text("full_name");
        if (!gender.isEmpty()) {
            u.gender = gender;
        }
        if (!birth.isEmpty()) {
            u.dateOfBirth = birth;
        }
        Request.Upload image = r.files.get("profile_image");
        if (image != null && image.data.length > 0) {
            String name = "profile_" + u.id + "_" + (s.media.size() + 1) + extension(image.fileName, ".jpg");
            s.putMedia(name, image.contentType, image.data);
            u.profileImage = name;
        }
        return ok("Your profile has been updated.", s.userJson(u));
    }

    /** The change-password screen sends user_id, old_password and password. */
    Reply updatePassword(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        String old = r.get("old_password") == null ? "" : r.get("old_password");
        String password = r.get("password") == null ? "" : r.get("password");
        if (!old.equals(u.password)) {
            return json(200, invalid("old_password", "The current password is not correct."));
        }
        if (password.length() < 4) {
            return json(200, invalid("password", "The password must be at least 4 characters."));
        }
        u.password = password;
        return ok("Your password has been changed.");
    }

    Reply userDeviceTokenUpdate(Request r) {
        User u = r.authorization == null ? s.userById(r.text("user_id")) : caller(r);
        if (u == null) {
            return r.authorization == null ? failed("No account was found for this user.") : unauthorized();
        }
        String token = r.text("device_token");
        if (token.isEmpty()) {
            return failed("The device token field is required.");
        }
        for (User other : s.users) {
            other.deviceTokens.remove(token);
        }
        u.deviceTokens.put(token, r.text("type").isEmpty() ? "a" : r.text("type"));
        return ok("Device token updated.");
    }

    // ---------------------------------------------------------------- cameras

    Reply devices(Request r, String userId) {
        User u = caller(r);
        if (u == null || !userId.equals(String.valueOf(u.id))) {
            return unauthorized();
        }
        JsonArray list = new JsonArray();
        for (Link l : s.addedLinks(u)) {
            list.add(s.deviceJson(l));
        }
        return ok(list.size() == 0 ? "You have not added any camera yet." : list.size() + " camera(s) found.", list);
    }

    /** Why the user may not add the camera now, or null when the user may. */
    String addRefusal(User u, String uid) {
        Device d = s.deviceByUid(uid);
        if (d == null) {
            return null;
        }
        Link l = s.link(u, d);
        if (l == null) {
            return "This camera belongs to another account. Ask its admin to give you access.";
        }
        return l.added ? "This camera is already in your list." : null;
    }

    Reply deviceCheck(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        String uid = r.text("device_UID");
        if (uid.length() != 20) {
            return json(200, invalid("device_UID", "The device UID must be 20 characters."));
        }
        if (!r.text("config_type").equals("1") && !r.text("config_type").equals("2")) {
            return json(200, invalid("config_type", "The config type must be 1 or 2."));
        }
        Hardware h = s.hardware.get(uid);
        if (h == null) {
            return failed("No camera with this UID is known. Check the UID and try again.");
        }
        String refusal = addRefusal(u, uid);
        if (refusal != null) {
            return failed(refusal);
        }
        Device d = s.deviceByUid(uid);
        JsonObject data = new JsonObject();
        data.addProperty("device_password", d != null ? d.password : h.defaultPassword);
        data.addProperty("product_id", h.productId);
        return ok("This camera can be added.", data);
    }

    Reply deviceAdd(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        String uid = r.text("device_UID");
        String name = r.text("device_name");
        String password = r.text("device_password");
        Map<String, String> errors = new LinkedHashMap<>();
        if (s.hardware.get(uid) == null) {
            errors.put("device_UID", "The selected device UID is invalid.");
        } else if (addRefusal(u, uid) != null) {
            errors.put("device_UID", addRefusal(u, uid));
        }
        if (name.isEmpty() || name.length() > 50) {
            errors.put("device_name", "The device name must be 1 to 50 characters.");
        }
        if (password.isEmpty()) {
            errors.put("device_password", "The device password field is required.");
        }
        if (!errors.isEmpty()) {
            JsonObject o = invalid(errors);
            o.addProperty("message", "The camera could not be added.");
            return json(200, o);
        }
        Device d = s.deviceByUid(uid);
        Link l;
        if (d == null) {
            d = new Device();
            d.coreId = ++s.lastDeviceId;
            d.hardware = s.hardware.get(uid);
            d.name = name;
            d.password = password;
            d.plan = s.plans.get("basic");
            s.setPaid(d, false);
            s.devices.add(d);
            l = new Link();
            l.id = ++s.lastLinkId;
            l.device = d;
            l.user = u;
            l.isAdmin = "1";
            l.owner = true;
            s.links.add(l);
        } else {
            l = s.link(u, d);
        }
        l.sortOrder = s.addedLinks(u).size();
        l.added = true;
        l.viewedNtId = s.latestEventId(d);
        return ok("Camera added successfully.", s.deviceJson(l));
    }

    Reply deviceEdit(Request r, String coreId) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        Device d = s.deviceByCoreId(coreId);
        Link l = added(u, d);
        if (l == null || (!r.text("device_UID").isEmpty() && !r.text("device_UID").equals(d.hardware.uid))) {
            return failed("This camera is not in your list.");
        }
        String name = r.get("device_name");
        String password = r.get("device_password");
        if (name == null && password == null) {
            return failed("Nothing to update.");
        }
        if (name != null && (name.trim().isEmpty() || name.trim().length() > 50)) {
            return json(200, invalid("device_name", "The device name must be 1 to 50 characters."));
        }
        if (password != null && password.isEmpty()) {
            return json(200, invalid("device_password", "The device password field is required."));
        }
        if (name != null) {
            d.name = name.trim();
        }
        if (password != null) {
            d.password = password;
        }
        return ok(name != null ? "Camera name changed successfully." : "Camera password updated successfully.",
                s.deviceJson(l));
    }

    Reply deviceDelete(Request r, String coreId) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        Device d = s.deviceByCoreId(coreId);
        Link l = added(u, d);
        if (l == null) {
            return failed("This camera is not in your list.");
        }
        if (l.owner) {
            s.links.removeAll(s.linksOf(d));
            s.events.removeAll(s.eventsOf(d));
            s.devices.remove(d);
            return ok("Camera deleted. It has been removed for every user.");
        }
        s.links.remove(l);
        return ok("Camera removed from your list.");
    }

    Reply deviceByUid(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        Link l = added(u, s.deviceByUid(r.text("device_UID")));
        if (l == null) {
            return failed("This camera is not in your list.");
        }
        return ok("Camera details.", s.deviceJson(l));
    }

    Reply deviceSort(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        List<String> order = r.array("device_UID");
        if (order.isEmpty()) {
            return json(200, invalid("device_UID", "The device UID list is required."));
        }
        List<Link> mine = s.addedLinks(u);
        List<Link> sorted = new ArrayList<>();
        for (String uid : order) {
            Link l = added(u, s.deviceByUid(uid));
            if (l == null) {
                return failed("Camera " + uid + " is not in your list.");
            }
            if (!sorted.contains(l)) {
                sorted.add(l);
            }
        }
        for (Link l : mine) {
            if (!sorted.contains(l)) {
                sorted.add(l);
            }
        }
        for (int i = 0; i < sorted.size(); i++) {
            sorted.get(i).sortOrder = i;
        }
        return ok("Camera order saved.");
    }

    Reply deviceSettings(Request r, String coreId) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        Device d = s.deviceByCoreId(coreId);
        if (added(u, d) == null || (!r.text("device_UID").isEmpty() && !r.text("device_UID").equals(d.hardware.uid))) {
            return failed("This camera is not in your list.");
        }
        String motion = r.text("device_motion");
        if (!motion.matches("0|25|50|75|100")) {
            return json(200, invalid("device_motion", "The device motion must be 0, 25, 50, 75 or 100."));
        }
        d.motion = motion;
        return ok("Motion sensitivity saved.");
    }

    Reply getHeartbeat(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        Device d = s.deviceByUid(r.text("device_UID"));
        if (added(u, d) == null) {
            return failed("This camera is not in your list.");
        }
        if (d.hardware.onlineAt == null) {
            return failed("This camera has not reported a heartbeat yet.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("online_at", d.hardware.onlineAt);
        return ok("Last heartbeat of the camera.", data);
    }

    // ---------------------------------------------------------------- sharing

    Reply deviceUsers(Request r, String userId) {
        User u = caller(r);
        if (u == null || !userId.equals(String.valueOf(u.id))) {
            return unauthorized();
        }
        JsonArray list = new JsonArray();
        for (Link l : s.addedLinks(u)) {
            if (!"1".equals(l.isAdmin)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("device_core_id", String.valueOf(l.device.coreId));
            o.addProperty("device_UID", l.device.hardware.uid);
            o.addProperty("device_name", l.device.name);
            o.addProperty("is_enable", "1");
            o.addProperty("is_super_admin", l.owner ? "1" : "0");
            JsonArray map = new JsonArray();
            for (Link m : s.linksOf(l.device)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("dvuser_map_id", String.valueOf(m.id));
                entry.addProperty("user_id", String.valueOf(m.user.id));
                entry.addProperty("is_admin", m.isAdmin);
                entry.addProperty("full_name", m.user.fullName);
                entry.addProperty("profile_image_url", s.userJson(m.user).get("profile_image_url").getAsString());
                map.add(entry);
            }
            o.add("user_map", map);
            list.add(o);
        }
        return ok(list.size() == 0 ? "You are not an admin of any camera." : "Users of your cameras.", list);
    }

    Reply deviceUserAdd(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        Device d = s.deviceByCoreId(r.text("device_core_id"));
        Link l = added(u, d);
        if (l == null || !"1".equals(l.isAdmin)) {
            return failed("Only an admin of this camera can give access to it.");
        }
        boolean byEmail = !r.text("email_or_phone").equals("2");
        String who = r.text(byEmail ? "email" : "mobile_no");
        if (who.isEmpty()) {
            return json(200, invalid("mobile_no", "The mobile no or email field is required."));
        }
        if (byEmail ? !validEmail(who) : !validMobile(who)) {
            return json(200, invalid(byEmail ? "email" : "mobile_no", byEmail
                    ? "The email must be a valid email address." : "The mobile no must be a valid phone number."));
        }
        User invitee = s.userByAccount(who);
        if (invitee == null) {
            return failed("No account is registered with " + who + ".");
        }
        if (s.link(invitee, d) != null) {
            return failed(invitee == u ? "This camera is already yours." : invitee.fullName + " already has access to this camera.");
        }
        Link m = new Link();
        m.id = ++s.lastLinkId;
        m.device = d;
        m.user = invitee;
        m.isAdmin = "1".equals(r.text("is_admin")) ? "1" : "0";
        s.links.add(m);
        return ok(invitee.fullName + " has been given access to " + d.name + ". The camera can now be added from that account.");
    }

    // ---------------------------------------------------------------- events and media

    Reply timeline(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        List<Link> from = new ArrayList<>();
        if (r.text("type").equals("1")) {
            Link l = added(u, s.deviceByUid(r.text("UID")));
            if (l == null) {
                return failed("This camera is not in your list.");
            }
            from.add(l);
        } else if (r.text("type").equals("2")) {
            from.addAll(s.addedLinks(u));
        } else {
            return json(200, invalid("type", "The type must be 1 or 2."));
        }
        Date start = parseDate(r.text("from_date"), "yyyy-MM-dd", "MMM dd, yyyy");
        Date end = parseDate(r.text("to_date"), "yyyy-MM-dd", "MMM dd, yyyy");
        if (start == null || end == null) {
            return json(200, invalid(start == null ? "from_date" : "to_date", "The date is not a valid date."));
        }
        List<Event> found = new ArrayList<>();
        for (Link l : from) {
            for (Event e : s.eventsOf(l.device)) {
                long t = e.timestamp * 1000;
                if (t >= start.getTime() && t < end.getTime() + Store.DAY_MS) {
                    found.add(e);
                }
            }
            l.viewedNtId = s.latestEventId(l.device);
        }
        if (found.isEmpty()) {
            return failed("No event was found in this period.");
        }
        found.sort((a, b) -> a.timestamp != b.timestamp ? Long.compare(b.timestamp, a.timestamp) : b.id - a.id);
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (Event e : found) {
            String day = Store.format("yyyy-MM-dd", e.timestamp * 1000);
            if (!days.containsKey(day)) {
                days.put(day, new JsonArray());
            }
            days.get(day).add(s.eventJson(e, false));
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("date", day.getKey());
            group.add("item", day.getValue());
            data.add(group);
        }
        return ok(found.size() + " event(s) found.", data);
    }

    /** The caller's recordings of one camera, newest first; null when the camera is not the caller's. */
    List<Event> recordings(User u, Device d) {
        if (added(u, d) == null) {
            return null;
        }
        List<Event> list = new ArrayList<>();
        for (Event e : s.eventsOf(d)) {
            if (e.fileType.equals("recording")) {
                list.add(e);
            }
        }
        list.sort((a, b) -> Long.compare(b.timestamp, a.timestamp));
        return list;
    }

    Reply download(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        List<Event> list = recordings(u, s.deviceByUid(r.text("UID")));
        if (list == null) {
            return failed("This camera is not in your list.");
        }
        if (list.isEmpty()) {
            return failed("No cloud recording was found for this camera.");
        }
        JsonArray data = new JsonArray();
        for (Event e : list) {
            data.add(s.eventJson(e, true));
        }
        return ok(list.size() + " recording(s) found.", data);
    }

    Reply archive(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        Device d = s.deviceByUid(r.text("UID"));
        List<Event> list = recordings(u, d == null ? s.deviceByCoreId(r.text("device_core_id")) : d);
        if (list == null) {
            return failed("This camera is not in your list.");
        }
        if (list.isEmpty()) {
            return failed("No cloud recording was found for this camera.");
        }
        JsonObject data = new JsonObject();
        for (Event e : list) {
            String day = Store.format("dd-MM-yyyy", e.timestamp * 1000);
            if (!data.has(day)) {
                data.add(day, new JsonArray());
            }
            data.getAsJsonArray(day).add(s.eventJson(e, true));
        }
        return ok(list.size() + " recording(s) found.", data);
    }

    /** A camera's upload: a snapshot, doorbell press, recording or message becomes an event. */
    Reply upload(Request r) {
        String uid = r.text("device_UID").isEmpty() ? r.text("UID") : r.text("device_UID");
        if (s.hardware.get(uid) == null) {
            return json(200, invalid("device_UID", "Unknown camera UID."));
        }
        Device d = s.deviceByUid(uid);
        if (d == null) {
            return failed("This camera is not added to any account.");
        }
        String type = r.text("type");
        String fileType = type.equals("snapshot") ? "motion" : type.equals("doorbell") ? "dorebell"
                : type.equals("recording") ? "recording" : type.equals("message") ? "message" : null;
        if (fileType == null) {
            return json(200, invalid("type", "The type must be snapshot, doorbell, recording or message."));
        }
        Request.Upload file = r.files.get("file");
        if (file == null && !fileType.equals("message")) {
            return json(200, invalid("file", "The file field is required."));
        }
        if (file == null && r.text("message").isEmpty()) {
            return json(200, invalid("message", "The message field is required."));
        }
        Event e = new Event();
        e.id = ++s.lastEventId;
        e.device = d;
        e.fileType = fileType;
        e.timestamp = r.text("timestamp").matches("\\d{1,12}") ? Long.parseLong(r.text("timestamp"))
                : System.currentTimeMillis() / 1000;
        if (file != null) {
            e.fileUrl = s.putMedia("event_" + e.id + extension(file.fileName, ".bin"), file.contentType, file.data);
            e.fileSize = file.data.length;
        }
        Request.Upload thumb = r.files.get("thumb");
        if (thumb != null) {
            e.thumbUrl = s.putMedia("event_" + e.id + "_thumb" + extension(thumb.fileName, ".jpg"), thumb.contentType, thumb.data);
        } else {
            e.thumbUrl = fileType.equals("recording") || fileType.equals("message") ? d.lastSnapshot : e.fileUrl;
        }
        String[] defaults = {"motion", "Motion detected at " + d.name, "dorebell", "Someone is at the door of " + d.name,
                "recording", "New recording from " + d.name, "message", "New message from " + d.name};
        for (int i = 0; i < defaults.length; i += 2) {
            if (defaults[i].equals(fileType)) {
                e.message = r.text("message").isEmpty() ? defaults[i + 1] : r.text("message");
            }
        }
        if (fileType.equals("motion") || fileType.equals("dorebell")) {
            d.lastSnapshot = e.fileUrl;
            d.lastSnapshotTime = Store.format("dd-MM-yyyy hh:mm a", e.timestamp * 1000);
        }
        s.events.add(e);
        notifyUsers(e);
        JsonObject data = new JsonObject();
        data.addProperty("id", e.id);
        data.addProperty("file_url", e.fileUrl);
        data.addProperty("thumb_url", e.thumbUrl);
        return ok("Event stored.", data);
    }

    /**
     * The pushes an event would send: one per phone token of each user who added the camera, when
     * that user's push schedule allows it; a high alert number in its window gets a text (printed).
     */
    void notifyUsers(Event e) {
        String time = Store.format("HH:mm:ss", e.timestamp * 1000);
        String dateTime = Store.format("yyyy-MM-dd HH:mm:ss", e.timestamp * 1000);
        for (Link l : s.linksOf(e.device)) {
            if (!l.added) {
                continue;
            }
            boolean inWindow = l.pushStart.compareTo(l.pushEnd) <= 0
                    ? time.compareTo(l.pushStart) >= 0 && time.compareTo(l.pushEnd) <= 0
                    : time.compareTo(l.pushStart) >= 0 || time.compareTo(l.pushEnd) <= 0;
            if (l.pushEnable == 2 || (l.pushEnable == 1 && inWindow)) {
                for (String token : l.user.deviceTokens.keySet()) {
                    Map<String, String> push = new LinkedHashMap<>();
                    push.put("to", token);
                    push.put("event_type", e.fileType.equals("dorebell") ? "200" : e.fileType.equals("motion") ? "1" : "2");
                    push.put("Device", e.device.hardware.uid);
                    push.put("session_id", String.valueOf(e.id));
                    push.put("message", e.message);
                    s.pushes.add(push);
                }
            }
            if (l.alertEnable == 1 && !l.user.highAlertNo.isEmpty() && l.alertStart != null
                    && dateTime.compareTo(l.alertStart) >= 0 && dateTime.compareTo(l.alertEnd) <= 0) {
                System.out.println("[stub server] High alert text to " + l.user.highAlertNo + ": " + e.message);
            }
        }
    }

    /** The camera's own heartbeat report (the address the app writes to the camera). */
    Reply heartbeat(Request r) {
        String uid = r.text("device_UID").isEmpty() ? r.text("uid") : r.text("device_UID");
        Hardware h = s.hardware.get(uid);
        if (h == null) {
            return failed("Unknown camera UID.");
        }
        h.onlineAt = Store.format("dd-MM-yyyy hh:mm:ss a", System.currentTimeMillis());
        return ok("Heartbeat received.");
    }

    // ---------------------------------------------------------------- contacts, push and alert settings

    Reply emergencyContacts(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        if (!CONTACTS_SECRET.equals(r.get("seemo"))) {
            return json(200, invalid("seemo", "The seemo key is not valid."));
        }
        JsonArray list = new JsonArray();
        for (Map<String, String> c : s.contacts) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> f : c.entrySet()) {
                o.addProperty(f.getKey(), f.getValue());
            }
            list.add(o);
        }
        JsonObject o = status("success", list.size() + " emergency contact(s).");
        o.add("data", list);
        o.add("contactData", list);
        return json(200, o);
    }

    /** A key for a camera in a settings list: its name, or name and UID when the name is taken. */
    static String groupName(JsonObject data, Device d) {
        return data.has(d.name) ? d.name + " (" + d.hardware.uid + ")" : d.name;
    }

    /**
     * A settings save's all_device list: when every entry names a camera in the user's list, with its
     * start and end in this form and an is_enable this pattern takes, each is applied; else the refusal.
     */
    Reply saveEach(User u, String allDevice, String start, String end, String form, String enable,
            BiConsumer<Link, JsonObject> apply) {
        JsonArray list = allDevice(allDevice);
        if (list == null) {
            return failed("The all device field must be JSON holding an all_device list.");
        }
        for (JsonElement item : list) {
            JsonObject o = item.getAsJsonObject();
            if (added(u, s.deviceByUid(str(o, "device_UID"))) == null) {
                return failed("Camera " + str(o, "device_UID") + " is not in your list.");
            }
            if (parseDate(str(o, start), form) == null || parseDate(str(o, end), form) == null) {
                return failed(start + " and " + end + " must be in the form " + form + ".");
            }
            if (!str(o, "is_enable").matches(enable)) {
                return failed("is_enable must be one of " + enable + ".");
            }
        }
        for (JsonElement item : list) {
            apply.accept(added(u, s.deviceByUid(str(item.getAsJsonObject(), "device_UID"))), item.getAsJsonObject());
        }
        return null;
    }

    Reply pushSettingList(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        JsonObject data = new JsonObject();
        for (Link l : s.addedLinks(u)) {
            JsonObject o = new JsonObject();
            o.addProperty("device_UID", l.device.hardware.uid);
            o.addProperty("start_time", l.pushStart);
            o.addProperty("end_time", l.pushEnd);
            o.addProperty("is_enable", l.pushEnable);
            data.add(groupName(data, l.device), o);
        }
        return ok("Push notification settings.", data);
    }

    Reply pushSettings(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        Reply refused = saveEach(u, r.text("all_device"), "start_time", "end_time", "HH:mm:ss", "[012]", (l, o) -> {
            l.pushStart = str(o, "start_time");
            l.pushEnd = str(o, "end_time");
            l.pushEnable = Integer.parseInt(str(o, "is_enable"));
        });
        return refused != null ? refused : ok("Push notification settings saved.");
    }

    Reply highAlertSettingList(Request r) {
        User u = s.userById(r.text("user_id"));
        if (u == null) {
            return failed("No account was found for this user.");
        }
        long now = System.currentTimeMillis();
        JsonObject all = new JsonObject();
        for (Link l : s.addedLinks(u)) {
            if (!"1".equals(l.isAdmin)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("device_UID", l.device.hardware.uid);
            o.addProperty("start_date", l.alertStart != null ? l.alertStart : Store.format("yyyy-MM-dd 00:00:00", now));
            o.addProperty("end_date", l.alertEnd != null ? l.alertEnd : Store.format("yyyy-MM-dd 23:59:59", now));
            o.addProperty("is_enable", l.alertEnable);
            all.add(groupName(all, l.device), o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("high_alert_no", u.highAlertNo);
        data.add("all_device", all);
        return ok("High alert settings.", data);
    }

    Reply highAlertSettings(Request r) {
        User u = s.userById(r.text("user_id"));
        if (u == null) {
            return failed("No account was found for this user.");
        }
        String number = r.text("high_alert_no");
        if (!number.isEmpty() && number.length() != 11) {
            return failed("The high alert number must be 11 characters.");
        }
        Reply refused = saveEach(u, r.text("all_device"), "start_date", "end_date", "yyyy-MM-dd HH:mm:ss", "[01]", (l, o) -> {
            l.alertStart = str(o, "start_date");
            l.alertEnd = str(o, "end_date");
            l.alertEnable = Integer.parseInt(str(o, "is_enable"));
        });
        if (refused != null) {
            return refused;
        }
        u.highAlertNo = number;
        return ok("High alert settings saved.");
    }

    // ---------------------------------------------------------------- packages and payment

    Reply userPackages(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (Link l : s.addedLinks(u)) {
            Device d = l.device;
            JsonObject o = new JsonObject();
            o.addProperty("device_UID", d.hardware.uid);
            o.addProperty("device_name", d.name);
            o.addProperty("device_pack_id", d.packUuid);
            o.addProperty("package_id", d.plan.uuid);
            o.addProperty("package_name", d.plan.name);
            o.addProperty("package_price", d.plan.price);
            o.addProperty("activation_date", Store.format("yyyy-MM-dd HH:mm:ss", d.packStart));
            o.addProperty("current_date", Store.format("yyyy-MM-dd HH:mm:ss", now));
            o.addProperty("expire_date", Store.format("yyyy-MM-dd HH:mm:ss", d.packExpire));
            o.addProperty("is_expire", s.isExpired(d) ? 1 : 0);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("package_list", list);
        return ok("Your packages.", data);
    }

    /** Places an order; its payment goes through only for cameras whose package has been paid. */
    Reply checkout(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        JsonArray items;
        try {
            items = new JsonParser().parse(r.text("data")).getAsJsonArray();
        } catch (RuntimeException e) {
            items = null;
        }
        if (items == null || items.size() == 0) {
            return json(200, invalid("data", "The data field must be a JSON list of packages."));
        }
        List<Object[]> lines = new ArrayList<>();
        boolean paid = true;
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            Plan p = s.plans.get(str(o, "package_UUID"));
            Link l = added(u, s.deviceByUid(str(o, "device_UID")));
            if (p == null) {
                return failed("Package " + str(o, "package_UUID") + " does not exist.");
            }
            if (l == null) {
                return failed("Camera " + str(o, "device_UID") + " is not in your list.");
            }
            paid &= !s.isExpired(l.device);
            lines.add(new Object[]{l.device, p});
        }
        Map<String, String> order = new LinkedHashMap<>();
        order.put("order_id", String.valueOf(s.orders.size() + 1));
        order.put("user_id", String.valueOf(u.id));
        order.put("data", r.text("data"));
        order.put("check_out_total", r.text("check_out_total"));
        order.put("payment_method", r.text("payment_method"));
        order.put("status", paid ? "paid" : "unpaid");
        s.orders.add(order);
        if (!paid) {
            return failed("Payment failed: order " + order.get("order_id") + " was not paid.");
        }
        for (Object[] line : lines) {
            ((Device) line[0]).plan = (Plan) line[1];
        }
        return ok("Order " + order.get("order_id") + " is paid. Your packages are active.");
    }

    /** The payment web pages the app opens at package_renew/{user_UUID}/3. */
    Reply packageRenew(Request r, String userUuid, String step) {
        User u = null;
        for (User each : s.users) {
            if (each.uuid.equals(userUuid)) {
                u = each;
            }
        }
        if (u == null) {
            return html(404, "Unknown account", "<p>No account matches this link.</p>");
        }
        String base = s.apiBase + "package_renew/" + userUuid;
        if (step.equals("3")) {
            StringBuilder rows = new StringBuilder();
            for (Link l : s.addedLinks(u)) {
                Device d = l.device;
                rows.append("<tr><td>").append(esc(d.name)).append("</td><td>").append(esc(d.plan.name))
                        .append("</td><td>").append(Store.format("yyyy-MM-dd", d.packExpire)).append("</td><td>")
                        .append(s.isExpired(d) ? "Expired" : "Active").append("</td><td><a href=\"").append(base)
                        .append("/pay?device_UID=").append(d.hardware.uid).append("\">Renew (BDT ")
                        .append(d.plan.price).append(")</a></td></tr>");
            }
            return html(200, "Packages", rows.length() == 0 ? "<p>You have no camera.</p>"
                    : "<table><tr><th>Camera</th><th>Package</th><th>Expires</th><th>Status</th><th></th></tr>" + rows + "</table>");
        }
        if (step.equals("pay")) {
            Link l = added(u, s.deviceByUid(r.text("device_UID")));
            boolean paid = l != null && !s.isExpired(l.device);
            Reply reply = html(302, "Payment", "");
            reply.location = base + "/result?device_UID=" + r.text("device_UID") + "&tran_type=" + (paid ? "success" : "Failed");
            return reply;
        }
        if (step.equals("result")) {
            boolean success = "success".equals(r.get("tran_type"));
            return html(200, success ? "Payment successful" : "Payment failed",
                    "<p>" + (success ? "The package is paid." : "The payment was not completed.") + "</p>"
                            + "<meta http-equiv=\"refresh\" content=\"1;url=" + base + "\">"
                            + "<p><a href=\"" + base + "\">Back</a></p>");
        }
        if (step.isEmpty()) {
            return html(200, "Packages", "<p>You may go back to the app.</p>");
        }
        return html(404, "Not found", "");
    }

    // ---------------------------------------------------------------- firmware, Wi-Fi, push relay

    static int compareVersions(String a, String b) {
        String[] x = a.split("[.:]");
        String[] y = b.split("[.:]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d{1,9}") && q.matches("\\d{1,9}") ? Integer.compare(Integer.parseInt(p), Integer.parseInt(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    Reply getFirmware(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        if (!FIRMWARE_SECRET.equals(r.get("seemo"))) {
            return json(200, invalid("seemo", "The seemo key is not valid."));
        }
        String previous = r.text("prev_version");
        Firmware latest = null;
        for (Firmware f : s.firmware) {
            if (f.productId.equals(r.text("product_id")) && f.hwVersion.equals(r.text("hw_version"))
                    && (latest == null || compareVersions(f.version, latest.version) > 0)) {
                latest = f;
            }
        }
        boolean upgrade = latest != null && compareVersions(latest.version, previous) > 0;
        JsonObject data = new JsonObject();
        data.addProperty("is_upgrade", upgrade);
        data.addProperty("upgrade_url", upgrade ? latest.url : "");
        data.addProperty("recover_url", latest != null ? latest.url : "");
        data.addProperty("current_version", latest != null ? latest.version : previous);
        return ok(upgrade ? "Firmware " + latest.version + " is available." : "Your camera firmware is up to date.", data);
    }

    Reply routerSsid(Request r) {
        User u = caller(r);
        if (u == null) {
            return unauthorized();
        }
        if (u.ssids.isEmpty()) {
            return failed("No Wi-Fi network is saved for your account.");
        }
        JsonArray list = new JsonArray();
        for (String ssid : u.ssids) {
            list.add(ssid);
        }
        return ok("Saved Wi-Fi networks.", list);
    }

    /** The legacy push relay: phones register, bind to camera UIDs and clear their alarms. */
    Reply pushRelay(Request r) {
        String cmd = r.text("cmd");
        String appId = r.text("appid");
        if (cmd.isEmpty() && !r.text("aPhoneid").isEmpty()) {
            s.pushClients.remove(r.text("aPhoneid"));
            for (List<String> ids : s.pushMappings.values()) {
                ids.remove(r.text("aPhoneid"));
            }
            return ok("Phone unregistered.");
        }
        if (appId.isEmpty()) {
            return failed("The appid parameter is required.");
        }
        String uid = r.text("uid");
        if (cmd.equals("reg_client")) {
            if (!s.pushClients.contains(appId)) {
                s.pushClients.add(appId);
            }
            return ok("Phone registered.");
        }
        if (cmd.equals("reg_mapping") || cmd.equals("unreg_mapping")) {
            if (uid.isEmpty()) {
                return failed("The uid parameter is required.");
            }
            if (!s.pushMappings.containsKey(uid)) {
                s.pushMappings.put(uid, new ArrayList<String>());
            }
            List<String> ids = s.pushMappings.get(uid);
            ids.remove(appId);
            if (cmd.equals("reg_mapping")) {
                ids.add(appId);
            }
            return ok(cmd.equals("reg_mapping") ? "Camera bound." : "Camera unbound.");
        }
        if (cmd.equals("clr_nty")) {
            s.pushes.removeIf(p -> appId.equals(p.get("to")));
            return ok("Alarms cleared.");
        }
        return failed("Unknown command " + cmd + ".");
    }
}
