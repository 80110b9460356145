/*
 * Stand-in for the partner-chat server whose address the lobby (ChatBackend, data.server) hands out: a TCP
 * server on StubServer.ADDRESS, one JSON message a line in MessageServer's codec. It pairs registered clients
 * whose level, member group and filters (Condition against the other's Profile) agree, relays their messages,
 * ends conversations, and lets a dropped client reconnect to its partner within GRACE_MS.
 */
package stub.server;

import com.elvetra.libs.chat.entry.Condition;
import com.elvetra.libs.chat.entry.Profile;
import com.elvetra.libs.chat.message.ClientConversation;
import com.elvetra.libs.chat.message.ClientReconnect;
import com.elvetra.libs.chat.message.ClientRegister;
import com.elvetra.libs.chat.message.MessageServer;
import com.elvetra.libs.chat.message.Other;
import com.elvetra.libs.chat.message.ServerConversation;
import com.elvetra.libs.chat.message.ServerPartnerReconnect;
import com.elvetra.libs.chat.message.ServerReconnect;
import com.elvetra.libs.chat.message.ServerStart;
import com.elvetra.libs.chat.message.ServerWaiting;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ChatServer {
  public static final int PORT = 5050;
  static final long GRACE_MS = 5000;

  final List<Client> waiting = new ArrayList<>();
  final Map<String, Client> sessions = new HashMap<>();

  final class Client {
    final Socket socket;
    final PrintWriter out;
    String session;
    Condition condition;
    Profile profile;
    Client partner;
    boolean dropped;

    Client(Socket socket) throws IOException {
      this.socket = socket;
      out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
    }

    synchronized void send(int type, Object payload) {
      out.println(new MessageServer(type, payload).toJsonString());
    }
  }

  void start() throws IOException {
    ServerSocket server = new ServerSocket();
    server.bind(new InetSocketAddress(StubServer.ADDRESS, PORT));
    daemon(() -> {
      while (true) {
        try {
          Socket socket = server.accept();
          Client client = new Client(socket);
          daemon(() -> serve(client));
        } catch (IOException e) {
          return;
        }
      }
    });
  }

  static void daemon(Runnable r) {
    Thread t = new Thread(r, "chat-server");
    t.setDaemon(true);
    t.start();
  }

  void serve(Client c) {
    try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = in.readLine()) != null; ) {
        MessageServer m = MessageServer.getFromJson(line);
        if (m != null) handle(c, m);
      }
    } catch (IOException ignored) {
      // the connection dropped
    }
    dropped(c);
  }

  synchronized void handle(Client c, MessageServer m) {
    switch (m.type) {
      case MessageServer.MESSAGE_TYPE_CLIEN_REGISTER:
        ClientRegister register = (ClientRegister) m.getMessage();
        c.condition = register.condition;
        c.profile = register.profile;
        c.session = UUID.randomUUID().toString();
        sessions.put(c.session, c);
        c.send(MessageServer.MESSAGE_TYPE_SERVER_WATING, new ServerWaiting(c.session, System.currentTimeMillis()));
        for (Client w : waiting) {
          if (accepts(c, w) && accepts(w, c)) {
            waiting.remove(w);
            c.partner = w;
            w.partner = c;
            c.send(MessageServer.MESSAGE_TYPE_SERVER_START, new ServerStart(w.session, w.profile));
            w.send(MessageServer.MESSAGE_TYPE_SERVER_START, new ServerStart(c.session, c.profile));
            return;
          }
        }
        waiting.add(c);
        break;
      case MessageServer.MESSAGE_TYPE_CLIEN_CONVERSATION:
        ClientConversation said = (ClientConversation) m.getMessage();
        if (c.partner != null) {
          c.partner.send(MessageServer.MESSAGE_TYPE_SERVER_CONVERSATION,
              new ServerConversation(said.message_content, c.session, System.currentTimeMillis()));
        }
        break;
      case MessageServer.MESSAGE_TYPE_CLIEN_END:
        waiting.remove(c);
        c.send(MessageServer.MESSAGE_TYPE_SERVER_END, new Other());
        if (c.partner != null) {
          c.partner.send(MessageServer.MESSAGE_TYPE_SERVER_END, new Other());
          c.partner.partner = null;
          c.partner = null;
        }
        break;
      case MessageServer.MESSAGE_TYPE_CLIEN_RECONNECT:
        Client old = sessions.get(((ClientReconnect) m.getMessage()).old_session);
        if (old == null || !old.dropped || old.partner == null) {
          c.send(MessageServer.MESSAGE_TYPE_SERVER_DISCONECT, new Other());
          break;
        }
        sessions.remove(old.session);
        c.session = UUID.randomUUID().toString();
        sessions.put(c.session, c);
        c.condition = old.condition;
        c.profile = old.profile;
        c.partner = old.partner;
        c.partner.partner = c;
        old.partner = null;
        c.send(MessageServer.MESSAGE_TYPE_SERVER_RECONNECT, new ServerReconnect(c.session));
        c.partner.send(MessageServer.MESSAGE_TYPE_SERVER_PARTNER_RECONNECT, new ServerPartnerReconnect(c.session));
        break;
      default:
        break;
    }
  }

  /** a dropped client's partner hears of it once the client has not come back within GRACE_MS */
  synchronized void dropped(Client c) {
    c.dropped = true;
    waiting.remove(c);
    if (c.partner == null) {
      sessions.remove(c.session);
      return;
    }
    daemon(() -> {
      try {
        Thread.sleep(GRACE_MS);
      } catch (InterruptedException ignored) {
      }
      synchronized (this) {
        Client partner = c.partner;
        sessions.remove(c.session);
        if (partner != null && partner.partner == c) {
          partner.partner = null;
          c.partner = null;
          partner.send(MessageServer.MESSAGE_TYPE_SERVER_DISCONECT, new Other());
        }
      }
    });
  }

  /** whether a's filter takes b as a partner */
  static boolean accepts(Client a, Client b) {
    Condition f = a.condition;
    Profile p = b.profile;
    return f.getCondition_level() == b.condition.getCondition_level()
        && f.getCondition_member() == b.condition.getCondition_member()
        && (f.getCondition_gender() == 2 || f.getCondition_gender() == p.gender)
        && (p.age == 0 || p.age >= f.getCondition_age_min() && p.age <= f.getCondition_age_max())
        && (f.getCondition_country() == 0 || !p.country.equalsIgnoreCase(a.profile.country));
  }

  /** clients connected now (waiting or talking) per level 1..3 */
  synchronized int online(int level) {
    int n = 0;
    for (Client c : sessions.values()) {
      if (!c.dropped && c.condition.getCondition_level() == level) n++;
    }
    return n;
  }
}
