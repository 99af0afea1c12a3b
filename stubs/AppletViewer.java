/*
 * Stand-in for the applet host (a browser's Java plug-in or an applet viewer), which JDK 11 and
 * later no longer ship. It does the host's part and no more: it puts JavASketch in a Frame with a
 * status line below it, hands it this stub and context, and starts and stops it.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletViewer extends Frame implements AppletStub, AppletContext {
  protected JavASketch applet = new JavASketch();
  protected Label status = new Label();

  public AppletViewer() {
    setTitle(applet.getAppletInfo());
    applet.setPreferredSize(new Dimension(400, 300));
    add("Center", applet);
    add("South", status);
    applet.setStub(this);
    applet.init();
    pack();
    setVisible(true);
    applet.start();
    applet.requestFocus();
  }

  public static void main(String[] args) {
    new AppletViewer();
  }

  public boolean handleEvent(Event e) {
    if (e.id == Event.WINDOW_DESTROY) {
      applet.stop();
      applet.destroy();
      System.exit(0);
    }
    return super.handleEvent(e);
  }

  public void showStatus(String status) {
    this.status.setText(status);
  }

  public AppletContext getAppletContext() {
    return this;
  }

  public URL getDocumentBase() { return null; }
  public URL getCodeBase() { return null; }
  public String getParameter(String name) { return null; }
  public void appletResize(int width, int height) { }
  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return null; }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return null; }
  public void showDocument(URL url) { }
  public void showDocument(URL url, String target) { }
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return null; }
}
