/* The back ends of the stand-in server (StubServer), one line a host. */
package stub.server;

final class Backends {
  static void register() {
    StubServer.route("api.site.example", new WebService());
    StubServer.route("download.example", new AppIcons());
  }
}
