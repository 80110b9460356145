/*
 * Stand-in for the app icons on http://download.example/icons/<icon>.png: a 48x48 PNG in one colour
 * made from the icon's name, for each app of stubs/data/webservice/apps.txt.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

final class AppIcons implements StubServer.Backend {
  @Override
  public void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    for (String[] app : WebService.rows("apps.txt")) {
      if (path.equals("/icons/" + app[2] + ".png")) {
        BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = app[2].hashCode() & 0x7f7f7f | 0x404040;
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) icon.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(icon, "png", png);
        StubServer.send(ex, 200, "image/png", png.toByteArray());
        return;
      }
    }
    StubServer.send(ex, 404, "text/plain", "no such icon");
  }
}
