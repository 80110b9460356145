/*
 * Stand-in for the app's web back ends: one server on this machine (127.0.0.1, ports 80 and 443)
 * that answers for every host of stubs/hosts. The JVM reaches it through -Djdk.net.hosts.file=stubs/hosts
 * and trusts its self-signed certificate through -Djavax.net.ssl.trustStore (see pom.xml, README).
 * Each back end is a Backend registered for its host in Backends.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every request on one loopback address, over HTTP on port 80 and HTTPS on port 443, and
 * picks a Backend by the Host header with any port suffix removed. start registers the back ends
 * through Backends.register and builds the TLS context from a PKCS12 keystore. If that keystore is
 * absent, it first creates it with keytool, using every host name in stubs/hosts, and then runs
 * both servers on daemon threads. dispatch answers 404 for an unknown host and 500 for a runtime
 * exception, and while offline is set it drops the request unanswered. query, body and send are
 * the helpers the back ends use to read form parameters and write replies.
 */
public final class StubServer {
  public interface Backend {
    void handle(HttpExchange ex) throws IOException;
  }

  public static final String KEYSTORE = "target/stub-server/keystore.p12";
  /** the loopback address stubs/hosts names (another one only to run two builds side by side) */
  public static final String ADDRESS = System.getProperty("stub.address", "127.0.0.1");
  static final Map<String, Backend> BACKENDS = new LinkedHashMap<>();
  static boolean started;
  /** no network on the device (the start's network:off): every request is dropped unanswered */
  public static volatile boolean offline;

  public static void route(String host, Backend backend) {
    BACKENDS.put(host, backend);
  }

  /** Starts the server once per JVM; later calls do nothing. */
  public static synchronized void start() throws Exception {
    if (started) return;
    Backends.register();
    HttpServer http = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 50);
    HttpsServer https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 50);
    https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
    for (HttpServer s : new HttpServer[] {http, https}) {
      s.createContext("/", StubServer::dispatch);
      s.setExecutor(Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
      }));
      s.start();
    }
    started = true;
  }

  static void dispatch(HttpExchange ex) throws IOException {
    try {
      if (offline) return; // closed below with no answer
      String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
      Backend b = BACKENDS.get(host);
      if (b == null) send(ex, 404, "text/plain", "no back end for " + host);
      else b.handle(ex);
    } catch (RuntimeException e) {
      send(ex, 500, "text/plain", String.valueOf(e));
    } finally {
      ex.close();
    }
  }

  /** a self-signed certificate for every host of stubs/hosts, made with keytool on first use */
  static SSLContext sslContext() throws Exception {
    File ks = new File(KEYSTORE);
    if (!ks.exists()) {
      ks.getParentFile().mkdirs();
      StringBuilder san = new StringBuilder("SAN=");
      for (String line : java.nio.file.Files.readAllLines(new File("stubs/hosts").toPath())) {
        if (line.startsWith("#") || line.isBlank()) continue;
        String[] fields = line.trim().split("\\s+");
        for (int i = 1; i < fields.length; i++) san.append(san.length() > 4 ? "," : "").append("dns:").append(fields[i]);
      }
      Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub",
          "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=stub-server", "-ext", san.toString(), "-validity", "3650",
          "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "changeit", "-keypass", "changeit")
          .inheritIO().start();
      if (p.waitFor() != 0) throw new IOException("keytool failed");
    }
    KeyStore store = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(ks)) {
      store.load(in, "changeit".toCharArray());
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(store, "changeit".toCharArray());
    SSLContext ctx = SSLContext.getInstance("TLS");
    ctx.init(kmf.getKeyManagers(), null, null);
    return ctx;
  }

  public static Map<String, String> query(HttpExchange ex) throws IOException {
    Map<String, String> q = new LinkedHashMap<>();
    String raw = ex.getRequestURI().getRawQuery();
    String body = "POST".equals(ex.getRequestMethod())
        && String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")
        ? new String(body(ex), StandardCharsets.UTF_8) : null;
    for (String part : new String[] {raw, body}) {
      if (part == null || part.isEmpty()) continue;
      for (String kv : part.split("&")) {
        int eq = kv.indexOf('=');
        String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
        q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
      }
    }
    return q;
  }

  public static byte[] body(HttpExchange ex) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ex.getRequestBody().transferTo(out);
    return out.toByteArray();
  }

  public static void send(HttpExchange ex, int code, String type, String text) throws IOException {
    send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
  }

  public static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
    try (OutputStream o = ex.getResponseBody()) {
      o.write(data);
    }
  }

  public static void main(String[] args) throws Exception {
    start();
    System.out.println("stub server on " + ADDRESS + ":80 and :443 for " + BACKENDS.keySet());
    Thread.currentThread().join();
  }
}
