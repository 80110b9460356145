/* The back ends of the stand-in server (StubServer), one line a host. */
package stub.server;

final class Backends {
  static void register() {
    StubServer.route("chat.example", new ChatBackend());
    StubServer.route("api.dictapp.example", new AccountBackend());
    StubServer.route("graph.facebook.com", new FacebookGraphBackend());
    PackageFiles files = new PackageFiles();
    StubServer.route("download.dictionary.example", files);
    StubServer.route("download4.dictionary.example", files);
    StubServer.route("download.vocab.example", files);
    StubServer.route("audio.vocab.example", files);
    StubServer.route("audio.site.example", files);
    StubServer.route("api.site.example", new WebService());
    StubServer.route("site.example", new VideoFiles());
    StubServer.route("download.example", new AppIcons());
  }
}
