/*
 * Stand-in for the chat lobby web service (https://chat.example): /v2/chat/online answers the clients online
 * per level on the chat server it starts (ChatServer), the app's update status and that server's address.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

final class ChatBackend implements StubServer.Backend {
  /** the newest app version ("lasted") and the oldest one the chat still serves */
  static final int LATEST_VERSION = 3;
  static final int OLDEST_VERSION = 1;

  final ChatServer chat = new ChatServer();

  ChatBackend() {
    try {
      chat.start();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public void handle(HttpExchange ex) throws IOException {
    if (!ex.getRequestURI().getPath().equals("/v2/chat/online")) {
      StubServer.send(ex, 404, "text/plain", "not found");
      return;
    }
    Map<String, String> q = StubServer.query(ex);
    int version;
    try {
      version = Integer.parseInt(q.get("version"));
    } catch (RuntimeException e) {
      StubServer.send(ex, 200, "application/json", "{\"code\":400}");
      return;
    }
    String reply = "{\"code\":200,\"data\":{\"level_1\":" + chat.online(1) + ",\"level_2\":" + chat.online(2)
        + ",\"level_3\":" + chat.online(3) + ",\"version\":{\"status\":" + (version < OLDEST_VERSION ? 1 : 0)
        + ",\"lasted\":" + LATEST_VERSION + "},\"server\":\"chat.example:" + ChatServer.PORT + "\"}}";
    StubServer.send(ex, 200, "application/json", reply);
  }
}
