// Stand-in for the account API (api.app.example/v2): social sign-in, logout and the backup upload and download, kept in memory.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Every answer is JSON with "status" 1 or, with HTTP 400, "status" 0 and a "message". A user is kept per
 * provider and provider id, a session per access token, a backup per user and app id.
 */
final class AccountApi {
    private static final Map<String, JSONObject> PROFILES = new HashMap<>();
    private static final Map<String, JSONObject> SESSIONS = new HashMap<>();
    private static final Map<String, JSONObject> BACKUPS = new HashMap<>();

    private AccountApi() {
    }

    /**
     * POST /user/social, HTTP Basic "android", form provider_id, provider and optional email, image, full_name:
     * the user of that provider id, made on its first sign-in, with a new session.
     */
    static synchronized void social(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String credential = authorization == null || !authorization.startsWith("Basic ") ? ""
                : new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.ISO_8859_1);
        if (!credential.startsWith("android:") || credential.length() == "android:".length()) {
            answer(exchange, 401, failure("Unauthorized"));
            return;
        }
        Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String providerId = form.get("provider_id");
        String provider = form.get("provider");
        if (providerId == null || providerId.isEmpty() || provider == null) {
            answer(exchange, 400, failure("provider_id and provider are required"));
            return;
        }
        try {
            JSONObject profile = PROFILES.get(provider + "/" + providerId);
            if (profile == null) {
                profile = new JSONObject().put("user_id", String.valueOf(PROFILES.size() + 1)).put("coin", 0)
                        .put("birthday", 0L).put("star", 0.0).put("full_name", "").put("location", "")
                        .put("gender", 2).put("mobile", "").put("image", "");
                PROFILES.put(provider + "/" + providerId, profile);
            }
            if (form.containsKey("full_name")) profile.put("full_name", form.get("full_name"));
            if (form.containsKey("image")) profile.put("image", form.get("image"));
            String token = UUID.randomUUID().toString().replace("-", "");
            SESSIONS.put(token, profile);
            answer(exchange, 200, new JSONObject().put("status", 1).put("data", new JSONObject()
                    .put("access_token", token).put("refresh_token", UUID.randomUUID().toString().replace("-", ""))
                    .put("expires_in", 30 * 24 * 3600).put("profile", profile)));
        } catch (JSONException e) {
            answer(exchange, 500, failure(e.getMessage()));
        }
    }

    /** GET /user/logout?access_token=: ends the session. */
    static synchronized void logout(HttpExchange exchange) throws IOException {
        if (SESSIONS.remove(fields(exchange.getRequestURI().getRawQuery()).get("access_token")) == null) {
            answer(exchange, 400, failure("Invalid access token"));
        } else {
            answer(exchange, 200, ok());
        }
    }

    /** POST /backup/post-data?access_token=, form data, app_id, version: keeps the backup with its time. */
    static synchronized void postData(HttpExchange exchange) throws IOException {
        JSONObject profile = SESSIONS.get(fields(exchange.getRequestURI().getRawQuery()).get("access_token"));
        Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (profile == null || form.get("data") == null || form.get("app_id") == null) {
            answer(exchange, 400, failure(profile == null ? "Invalid access token" : "data and app_id are required"));
            return;
        }
        try {
            long updated = System.currentTimeMillis();
            BACKUPS.put(profile.getString("user_id") + "/" + form.get("app_id"),
                    new JSONObject().put("data", form.get("data")).put("version", form.get("version")).put("updated", updated));
            answer(exchange, 200, ok().put("updated", updated));
        } catch (JSONException e) {
            answer(exchange, 500, failure(e.getMessage()));
        }
    }

    /** GET /backup/get-data?access_token=&app_id=&version=: the user's backup of that app. */
    static synchronized void getData(HttpExchange exchange) throws IOException {
        Map<String, String> query = fields(exchange.getRequestURI().getRawQuery());
        JSONObject profile = SESSIONS.get(query.get("access_token"));
        JSONObject backup = profile == null ? null : BACKUPS.get(profile.optString("user_id") + "/" + query.get("app_id"));
        if (backup == null) {
            answer(exchange, 400, failure(profile == null ? "Invalid access token" : "No backup"));
            return;
        }
        try {
            answer(exchange, 200, ok().put("updated", backup.getLong("updated"))
                    .put("data", new JSONObject().put("data", backup.getString("data")).put("version", backup.optString("version"))));
        } catch (JSONException e) {
            answer(exchange, 500, failure(e.getMessage()));
        }
    }

    private static JSONObject ok() {
        try {
            return new JSONObject().put("status", 1);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject failure(String message) {
        try {
            return new JSONObject().put("status", 0).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fields of a query string or a form body (application/x-www-form-urlencoded). */
    private static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, int code, JSONObject json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
