/* The back ends of the stand-in server (StubServer), one line a host. */
package stub.server;

final class Backends {
  static void register() {
    StubServer.route("api.dictapp.example", new AccountBackend());
    StubServer.route("graph.facebook.com", new FacebookGraphBackend());
  }
}
