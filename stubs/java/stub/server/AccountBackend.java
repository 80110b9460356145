/*
 * Stand-in for the account server https://api.dictapp.example/v2/ (User, ApiUrl): keeps users,
 * their sessions, backups (per app and version, with their update time) and avatars.
 *   POST user/social (Basic "android:<nonce>"; provider_id, provider, email, image, full_name)
 *   POST user/signup (email, password, full_name, language)   POST user/login (email, password)
 *   GET  user/logout?access_token                               POST user/avatar?access_token (image: base64)
 *   GET  user/avatar/<user id>                                  (the stored picture)
 *   GET  backup?access_token&app_id&version                     POST backup/post?access_token (data, app_id, version)
 * Replies are JSON with "status" 1 (done) or 0 and a "message".
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import com.google.gson.Gson;
import java.util.LinkedHashMap;

final class AccountBackend implements StubServer.Backend {
  static final class Account {
    int id;
    String provider = "", providerId = "", email = "", password = "", fullName = "", image = "", location = "", mobile = "", language = "";
    int gender = 2, coin;
    long birthday;
    double star = 5.0;
    byte[] avatar;
    final Map<String, Map<String, Object>> backups = new HashMap<>();
  }

  private final Map<Integer, Account> users = new HashMap<>();
  private final Map<String, Account> sessions = new HashMap<>();

  @Override
  public synchronized void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath().replaceFirst("^/v2/", "");
    Map<String, String> q = StubServer.query(ex);
    if (path.startsWith("user/avatar/") && "GET".equals(ex.getRequestMethod())) {
      Account a = users.get(Integer.valueOf(path.substring(12).replaceAll("\\D", "0")));
      if (a == null || a.avatar == null) StubServer.send(ex, 404, "text/plain", "no avatar");
      else StubServer.send(ex, 200, a.avatar[0] == (byte) 0x89 ? "image/png" : "image/jpeg", a.avatar);
      return;
    }
    Map<String, Object> reply;
    switch (path) {
      case "user/social": reply = social(ex, q); break;
      case "user/signup": reply = signup(q); break;
      case "user/login": reply = login(q); break;
      default: {
        Account a = sessions.get(q.getOrDefault("access_token", ""));
        if (!path.matches("user/logout|user/avatar|backup|backup/post")) {
          StubServer.send(ex, 404, "text/plain", "no such call " + path);
          return;
        }
        reply = a == null ? fail("invalid access token") : withSession(path, a, q);
      }
    }
    StubServer.send(ex, 200, "application/json", new Gson().toJson(reply));
  }

  private Map<String, Object> social(HttpExchange ex, Map<String, String> q) {
    String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
    String credentials = auth.startsWith("Basic ")
        ? new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8) : "";
    if (!credentials.startsWith("android:") || credentials.length() == 8) return fail("unknown client");
    String provider = q.getOrDefault("provider", ""), providerId = q.getOrDefault("provider_id", "");
    if (providerId.isEmpty()) return fail("provider_id missing");
    for (Account a : users.values())
      if (a.provider.equals(provider) && a.providerId.equals(providerId)) return session(a);
    Account a = create(provider, q);
    a.providerId = providerId;
    a.image = q.getOrDefault("image", "");
    return session(a);
  }

  private Map<String, Object> signup(Map<String, String> q) {
    String email = q.getOrDefault("email", ""), password = q.getOrDefault("password", "");
    if (!email.contains("@") || password.length() < 6) return fail("invalid e-mail or password");
    for (Account a : users.values()) if (a.email.equalsIgnoreCase(email)) return fail("e-mail already registered");
    Account a = create("normal", q);
    a.password = password;
    a.language = q.getOrDefault("language", "");
    @SuppressWarnings("unchecked")
    Map<String, Object> data = (Map<String, Object>) session(a).get("data");
    data.put("user_id", a.id);
    data.remove("profile");
    return obj("status", 1, "data", data);
  }

  private Map<String, Object> login(Map<String, String> q) {
    for (Account a : users.values())
      if (a.provider.equals("normal") && a.email.equalsIgnoreCase(q.getOrDefault("email", ""))
          && a.password.equals(q.getOrDefault("password", ""))) return session(a);
    return fail("wrong e-mail or password");
  }

  private Map<String, Object> withSession(String path, Account a, Map<String, String> q) {
    switch (path) {
      case "user/logout":
        sessions.values().remove(a);
        return obj("status", 1);
      case "user/avatar": {
        byte[] image;
        try {
          image = Base64.getDecoder().decode(q.getOrDefault("image", ""));
        } catch (IllegalArgumentException e) {
          image = new byte[0];
        }
        if (image.length == 0) return fail("no image");
        a.avatar = image;
        a.image = "https://api.dictapp.example/v2/user/avatar/" + a.id + "?v=" + System.nanoTime();
        return obj("status", 1, "data", obj("image", a.image));
      }
      case "backup/post": {
        String data = q.getOrDefault("data", "");
        if (data.isEmpty()) return fail("no data");
        a.backups.put(q.getOrDefault("app_id", "") + "/" + q.getOrDefault("version", ""),
            obj("data", data, "updated", System.currentTimeMillis()));
        return obj("status", 1);
      }
      default: {
        Map<String, Object> backup = a.backups.get(q.getOrDefault("app_id", "") + "/" + q.getOrDefault("version", ""));
        if (backup == null) return obj("status", 1, "message", "no backup");
        return obj("status", 1, "data", obj("data", backup.get("data")), "updated", backup.get("updated"));
      }
    }
  }

  private Account create(String provider, Map<String, String> q) {
    Account a = new Account();
    a.id = 1000 + users.size();
    a.provider = provider;
    a.email = q.getOrDefault("email", "");
    a.fullName = q.getOrDefault("full_name", "");
    users.put(a.id, a);
    return a;
  }

  private Map<String, Object> session(Account a) {
    String token = UUID.randomUUID().toString();
    sessions.put(token, a);
    Map<String, Object> profile = obj("user_id", String.valueOf(a.id), "coin", a.coin, "birthday", a.birthday,
        "star", a.star, "full_name", a.fullName, "location", a.location, "mobile", a.mobile, "gender", a.gender, "image", a.image);
    return obj("status", 1, "data", obj("expires_in", 3600, "access_token", token,
        "refresh_token", UUID.randomUUID().toString(), "profile", profile));
  }

  private static Map<String, Object> fail(String message) {
    return obj("status", 0, "message", message);
  }

  private static Map<String, Object> obj(Object... keysAndValues) {
    Map<String, Object> map = new LinkedHashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    return map;
  }
}
