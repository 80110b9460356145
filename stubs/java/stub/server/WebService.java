/*
 * Stand-in for the app's web service (http://api.site.example/ws, com.expansion.downloader.me.control.WebserviceTask): POST form
 * mess=<id>, data=<JSON>. 4 video categories, 5 videos of a category, 7 translation word by word
 * from a small word list, 8 the "more apps" list, 99/100 add/remove words of the learned set it keeps.
 * Its lists are the text files of stubs/data/webservice.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers requests to /ws according to their mess parameter, parses the data parameter as JSON and
 * replies with JSON built by Gson from the pipe-separated lists in stubs/data/webservice, which
 * are reread on each request. A wrong path or a missing mess gives 404. An unlisted mess, or any
 * runtime failure while answering, gives 400 "bad message"; such failures include a non-numeric
 * mess, a missing field or a dictionary file that does not exist. The learned set lives only in
 * this instance, is guarded by its own lock and is reported in full after each 99 or 100 message.
 */
final class WebService implements StubServer.Backend {
  static final File DATA = new File("stubs/data/webservice");
  final TreeSet<String> learned = new TreeSet<>();

  @Override
  public void handle(HttpExchange ex) throws IOException {
    Map<String, String> q = StubServer.query(ex);
    if (!ex.getRequestURI().getPath().equals("/ws") || q.get("mess") == null) {
      StubServer.send(ex, 404, "text/plain", "no such service");
      return;
    }
    String data = q.get("data");
    Object reply;
    try {
      reply = answer(Integer.parseInt(q.get("mess")), data == null ? null : JsonParser.parseString(data));
    } catch (RuntimeException e) {
      reply = null;
    }
    if (reply == null) StubServer.send(ex, 400, "text/plain", "bad message");
    else StubServer.send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(reply));
  }

  Object answer(int mess, JsonElement data) throws IOException {
    switch (mess) {
      case 4: {
        JsonArray out = new JsonArray();
        for (String[] c : rows("video-categories.txt")) {
          JsonObject o = new JsonObject();
          o.addProperty("id", Integer.parseInt(c[0]));
          o.addProperty("name", c[1]);
          o.addProperty("count", videos(c[0]).size());
          out.add(o);
        }
        return out;
      }
      case 5: {
        JsonArray out = new JsonArray();
        for (String[] v : videos(data.getAsString())) {
          JsonObject o = new JsonObject();
          o.addProperty("id", Integer.parseInt(v[0]));
          o.addProperty("cate_id", Integer.parseInt(v[1]));
          o.addProperty("name", v[2]);
          o.addProperty("url_low", v[3]);
          o.addProperty("size_file", Long.parseLong(v[4]));
          out.add(o);
        }
        return out;
      }
      case 7: {
        JsonObject in = data.getAsJsonObject();
        String word = in.get("word").getAsString(), to = in.get("to").getAsString();
        File list = new File(DATA, "dictionary-" + in.get("from").getAsString() + "-" + to.toLowerCase(Locale.ROOT) + ".txt");
        if (!list.isFile()) return null;
        JsonObject o = new JsonObject();
        o.addProperty("word", word);
        o.addProperty("from", in.get("from").getAsString());
        o.addProperty("to", to);
        o.addProperty("mean", translate(word, list));
        return o;
      }
      case 8: {
        JsonArray out = new JsonArray();
        for (String[] a : rows("apps.txt")) {
          JsonObject o = new JsonObject();
          o.addProperty("pkg", a[0]);
          o.addProperty("appname", a[1]);
          o.addProperty("icon", "/icons/" + a[2] + ".png");
          o.addProperty("des", a[3]);
          out.add(o);
        }
        return out;
      }
      case 99:
      case 100: {
        JsonArray entries = data.getAsJsonArray();
        synchronized (learned) {
          for (JsonElement e : entries) {
            JsonObject w = e.getAsJsonObject();
            String word = (w.has("word") ? w.get("word") : w.get("name")).getAsString();
            if (mess == 99) learned.add(word);
            else learned.remove(word);
          }
          JsonObject o = new JsonObject();
          o.addProperty("mess", mess);
          o.addProperty("count", entries.size());
          o.add("learned", new Gson().toJsonTree(learned));
          return o;
        }
      }
      default:
        return null;
    }
  }

  /** each word of the text replaced by its meaning where the list has it; "" when it has none */
  static String translate(String text, File list) throws IOException {
    java.util.HashMap<String, String> words = new java.util.HashMap<>();
    for (String[] r : rows(list)) words.put(r[0].toLowerCase(Locale.ROOT), r[1]);
    Matcher m = Pattern.compile("[A-Za-z']+").matcher(text);
    StringBuilder out = new StringBuilder();
    boolean known = false;
    while (m.find()) {
      String mean = words.get(m.group().toLowerCase(Locale.ROOT));
      known |= mean != null;
      m.appendReplacement(out, Matcher.quoteReplacement(mean != null ? mean : m.group()));
    }
    m.appendTail(out);
    return known ? out.toString() : "";
  }

  static List<String[]> videos(String categoryId) throws IOException {
    List<String[]> out = new ArrayList<>();
    for (String[] v : rows("videos.txt")) if (v[1].equals(categoryId)) out.add(v);
    return out;
  }

  static List<String[]> rows(String name) throws IOException {
    return rows(new File(DATA, name));
  }

  /** the lines of a data file split at "|", without blank and # lines */
  static List<String[]> rows(File file) throws IOException {
    List<String[]> out = new ArrayList<>();
    for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
      if (!line.isBlank() && !line.startsWith("#")) out.add(line.split("\\|", -1));
    }
    return out;
  }
}
