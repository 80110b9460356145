/*
 * Stand-in for graph.facebook.com's profile pictures (UserData.getFacebookAvatar):
 * GET /<user id>/picture answers a PNG in a colour of its own for each user.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

final class FacebookGraphBackend implements StubServer.Backend {
  @Override
  public void handle(HttpExchange ex) throws IOException {
    String[] parts = ex.getRequestURI().getPath().split("/");
    if (parts.length != 3 || !parts[2].equals("picture") || parts[1].isEmpty()) {
      StubServer.send(ex, 404, "text/plain", "no such picture");
      return;
    }
    BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    int rgb = parts[1].hashCode() & 0x7f7f7f;
    for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) image.setRGB(x, y, rgb);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(image, "png", png);
    StubServer.send(ex, 200, "image/png", png.toByteArray());
  }
}
