/*
 * Stand-in for the video files the web service's videos point at (http://site.example/video/<id>.mp4,
 * stubs/data/webservice/videos.txt): each listed video is served as a small MP4 container (ftyp and
 * a movie header of one second, no media track) that the server writes itself; other paths are 404.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class VideoFiles implements StubServer.Backend {

  @Override
  public void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    for (String line : Files.readAllLines(new File("stubs/data/webservice/videos.txt").toPath(), StandardCharsets.UTF_8)) {
      String[] row = line.split("\\|");
      if (!line.startsWith("#") && row.length > 3 && row[3].endsWith(path)) {
        StubServer.send(ex, 200, "video/mp4", mp4());
        return;
      }
    }
    StubServer.send(ex, 404, "text/plain", "no such video");
  }

  static byte[] mp4() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] ftyp = box("ftyp", ByteBuffer.allocate(16).put("isom".getBytes()).putInt(512).put("isommp41".getBytes()).array());
    ByteBuffer mvhd = ByteBuffer.allocate(100);
    mvhd.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(1000); // version+flags, created, modified, timescale, duration
    mvhd.putInt(0x00010000).putShort((short) 0x0100).position(mvhd.position() + 10);
    for (int v : new int[] {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) mvhd.putInt(v);
    mvhd.position(mvhd.position() + 24).putInt(1);
    out.writeBytes(ftyp);
    out.writeBytes(box("moov", box("mvhd", mvhd.array())));
    return out.toByteArray();
  }

  static byte[] box(String type, byte[] content) {
    return ByteBuffer.allocate(8 + content.length).putInt(8 + content.length).put(type.getBytes()).put(content).array();
  }
}
