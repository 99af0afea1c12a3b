/*
 * JUnit tests that drive JavASketch inside an AppletViewer frame by sending synthetic key and
 * mouse events on the AWT event thread. They then check the pen position, the status line and
 * pixels of the applet's image. Each test gets a fresh viewer from start, which also paints once,
 * and close disposes of it. The helpers build up in layers: key sends one event, press pairs a
 * press with a release, and assertMoves measures the pen's change across one press.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JavASketchTest {
  /**
   * Arrow keys carry no character, so their events use this value.
   */
  protected static final char NONE = KeyEvent.CHAR_UNDEFINED;
  protected AppletViewer viewer;
  protected JavASketch applet;

  @Before
  public void start() throws Exception {
    // The viewer is built on the event thread because its constructor lays out the frame and calls
    // the applet's init and start.
    EventQueue.invokeAndWait(() -> viewer = new AppletViewer());
    // invokeAndWait has returned by now, so viewer is already set.
    applet = viewer.applet;
    paint();
  }

  @After
  public void close() throws Exception {
    EventQueue.invokeAndWait(viewer::dispose);
  }

  /** Paints once the window system's pending events, such as the size it gave the frame, are in. */
  protected void paint() throws Exception {
    new Robot().waitForIdle();
    EventQueue.invokeAndWait(() -> applet.update(applet.getGraphics()));
  }

  /** Sends a key event to the applet and returns the status line right after it. */
  protected String key(int id, int code, char ch) throws Exception {
    // This is a one-element array because the lambda cannot assign a local variable. The text is
    // read inside the same task, before any later queued event can change it.
    String[] status = new String[1];
    EventQueue.invokeAndWait(() -> {
      applet.dispatchEvent(new KeyEvent(applet, id, System.currentTimeMillis(), 0, code, ch));
      status[0] = viewer.status.getText();
    });
    return status[0];
  }

  protected void press(int code, char ch) throws Exception {
    key(KeyEvent.KEY_PRESSED, code, ch);
    key(KeyEvent.KEY_RELEASED, code, ch);
  }

  protected void assertMoves(int code, char ch, int dx, int dy) throws Exception {
    // The pen is captured before the press so the change can be checked relative to it.
    int x = applet.x, y = applet.y;
    press(code, ch);
    assertPen(x + dx, y + dy);
  }

  protected void assertPen(int x, int y) {
    assertEquals(x, applet.x);
    assertEquals(y, applet.y);
  }

  protected Color pixel(int x, int y) {
    // Pixels come from the applet's image rather than the screen, so the frame does not have to be
    // repainted first.
    return new Color(((BufferedImage) applet.img).getRGB(x, y));
  }

  /** Checks that the knob centred at cx shows a spoke end at offset + 10k degrees and none between. */
  protected void assertSpokes(int cx, int offset) {
    int cy = applet.h - 40;
    for (int angle = offset; angle < 360 + offset; angle += 5) {
      boolean spoke = false;
      double a = Math.toRadians(angle);
      // This samples the point 38 pixels from the knob centre. For example, cx 40 and angle 0 give
      // (78, cy).
      int px = cx + (int) Math.round(38 * Math.cos(a)), py = cy + (int) Math.round(38 * Math.sin(a));
      // A 3x3 neighbourhood absorbs the rounding of the sampled point.
      for (int i = -1; i <= 1; i++) {
        for (int j = -1; j <= 1; j++) {
          spoke |= pixel(px + i, py + j).equals(Color.gray);
        }
      }
      // With offset 5, a spoke is expected at 5 and 15 but not at 10.
      assertEquals("spoke at " + angle, (angle - offset) % 10 == 0, spoke);
    }
  }

  @Test
  public void startShowsSketchAndAuthorship() {
    assertEquals("JavASketch by Dana Whitfield", viewer.getTitle());
    assertEquals("Jav A Sketch written by Dana Whitfield", viewer.status.getText());
    assertEquals(400, applet.img.getWidth(null));
    assertEquals(300, applet.img.getHeight(null));
    assertEquals(Color.red, pixel(5, 150));
    assertEquals(Color.lightGray, pixel(200, 150));
    assertPen(200, 100);
  }

  @Test
  public void keysDrawLinesAndTurnKnobs() throws Exception {
    assertSpokes(40, 0);
    assertMoves(KeyEvent.VK_S, 's', 4, 0);
    assertMoves(KeyEvent.VK_RIGHT, NONE, 4, 0);
    assertEquals(Color.black, pixel(204, 100));
    // One horizontal press moves the spokes of the knob at x 40 on by 5 degrees. The knob at 360
    // is still at 0 until a vertical key is pressed.
    assertSpokes(40, 5);
    assertSpokes(360, 0);
    assertMoves(KeyEvent.VK_L, 'l', 0, -4);
    assertMoves(KeyEvent.VK_UP, NONE, 0, -4);
    assertSpokes(360, 5);
    assertMoves(KeyEvent.VK_S, 'S', 4, 0);
    assertMoves(KeyEvent.VK_A, 'a', -4, 0);
    assertMoves(KeyEvent.VK_A, 'A', -4, 0);
    assertMoves(KeyEvent.VK_LEFT, NONE, -4, 0);
    assertMoves(KeyEvent.VK_K, 'k', 0, 4);
    assertMoves(KeyEvent.VK_K, 'K', 0, 4);
    assertMoves(KeyEvent.VK_DOWN, NONE, 0, 4);
    assertMoves(KeyEvent.VK_L, 'L', 0, -4);
    // A key with no binding leaves the pen where it was.
    assertMoves(KeyEvent.VK_X, 'x', 0, 0);
  }

  @Test
  public void heldKeyMovesDiagonallyUntilReleased() throws Exception {
    // Only the press is sent, so a is held and every later l moves the pen diagonally.
    key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a');
    assertMoves(KeyEvent.VK_L, 'l', -4, -4);
    assertMoves(KeyEvent.VK_L, 'l', -4, -4);
    assertEquals(Color.black, pixel(190, 94));
    key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'a');
    assertMoves(KeyEvent.VK_L, 'l', 0, -4);
  }

  @Test
  public void penStaysOnScreenFaceInBothCorners() throws Exception {
    key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a');
    for (int i = 0; i < 60; i++) {
      press(KeyEvent.VK_L, 'l');
    }
    // Sixty diagonal steps of 4 would take the pen from (200, 100) well past zero, so it must stop
    // at 47.
    assertPen(47, 47);
    key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'a');
    key(KeyEvent.KEY_PRESSED, KeyEvent.VK_S, 's');
    for (int i = 0; i < 80; i++) {
      press(KeyEvent.VK_K, 'k');
    }
    assertPen(353, 203);
  }

  @Test
  public void spaceShakesAwayLinesAndHeldKeys() throws Exception {
    press(KeyEvent.VK_S, 's');
    key(KeyEvent.KEY_PRESSED, KeyEvent.VK_S, 's');
    assertEquals(Color.black, pixel(202, 100));
    assertEquals("Shaking Jav A Sketch", key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE, ' '));
    // The shaking message shows at once, and the authorship line is back after the repaint.
    paint();
    assertEquals("Jav A Sketch written by Dana Whitfield", viewer.status.getText());
    assertEquals(Color.lightGray, pixel(202, 100));
    // Only vertical movement follows, which shows the held s was cleared by the space.
    assertMoves(KeyEvent.VK_L, 'l', 0, -4);
    assertEquals(Color.black, pixel(208, 98));
  }

  @Test
  public void clickShowsKeyHelp() throws Exception {
    EventQueue.invokeAndWait(() -> applet.dispatchEvent(new MouseEvent(applet,
        MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 100, 100, 1, false)));
    assertEquals("a = left, s = right, k = down, l = up, and space = erase", viewer.status.getText());
  }

  @Test
  public void resizeRebuildsPictureToFit() throws Exception {
    EventQueue.invokeAndWait(() -> {
      // Growing the frame by 100 each way and validating gives the applet 500 by 400.
      viewer.setSize(viewer.getWidth() + 100, viewer.getHeight() + 100);
      viewer.validate();
    });
    paint();
    assertEquals(500, applet.img.getWidth(null));
    assertEquals(400, applet.img.getHeight(null));
    assertEquals(Color.lightGray, pixel(450, 300));
    // The right-hand knob moves to 460, which is 40 in from the new width, just as it was at 360
    // for width 400.
    assertSpokes(460, 0);
  }
}
