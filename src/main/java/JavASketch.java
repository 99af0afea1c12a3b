/*
 * Runs a drawing-toy applet in which keys move a pen 4 pixels at a time and each move draws a
 * black segment into an offscreen image that `update` copies to the screen. The image, its
 * graphics context, the direction flags and the last point are fields shared by the event handler,
 * the drawing helpers and `update`. `update` builds the buffer on the first paint or after a
 * resize, redraws the frame and knobs when `updateSketch` is set, and then copies the buffer out.
 * Space calls `shake`, which makes the next `update` jiggle the old picture before the frame
 * redraw wipes its lines.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

public class JavASketch extends Applet {
  protected int x, y;
  /**
   * Flags for direction keys held down; a press on the other axis also steps along any held
   * direction, giving diagonal lines.
   */
  protected boolean up, down, left, right;
  protected Image img;
  protected Dimension dim;
  protected Graphics gra;
  protected int w, h;
  /**
   * Previous pen point; `addPoint` draws from here to the new point.
   */
  protected int lastx, lasty;
  protected boolean gotFirstPoint;
  /**
   * When true, the next `update` repaints the frame into the buffer, which erases every drawn
   * line.
   */
  protected boolean updateSketch = true;
  protected boolean shaken;
  protected float leftKnobAngle, rightKnobAngle;
  
  public void init() {
    setBackground(Color.white);
    x = 200;
    y = 100;
    // `gotFirstPoint` is still false, so this only records (200,100) and never touches `gra`,
    // which stays null until the first `update`.
    addPoint(x, y);
    
    showStatus("Jav A Sketch written by Dana Whitfield");
  }
  
  public String getAppletInfo() {
    return "JavASketch by Dana Whitfield";
  }
  
  public boolean handleEvent(Event e) {
    switch (e.id) {
      case Event.KEY_PRESS:
      case Event.KEY_ACTION:
        // Key code 32 is space. The `addPoint` call moves `lastx`/`lasty` to the pen; any segment
        // it draws is erased when the pending frame redraw runs.
        if (e.key == 32) {
          showStatus("Shaking Jav A Sketch");
          shake();
          addPoint(x, y);
          repaint();
          break;
        } 

        if (e.key == 'l' || e.key == 'L' || e.key == Event.UP) {
          draw("UP", true);
        } else if (e.key == 'k' || e.key == 'K' || e.key == Event.DOWN) {
          draw("DOWN", true);
        } else if (e.key == 'a' || e.key == 'A' || e.key == Event.LEFT) {
          draw("LEFT", true);
        } else if (e.key == 's' || e.key == 'S' || e.key == Event.RIGHT) {
          draw("RIGHT", true);
        }
        break;
        
      case Event.KEY_RELEASE:
      case Event.KEY_ACTION_RELEASE:
        if (e.key == 'a' || e.key == 'A' || e.key == Event.LEFT) {
          draw("LEFT", false);
        } else if (e.key == 's' || e.key == 'S' || e.key == Event.RIGHT) {
          draw("RIGHT", false);
        } else if (e.key == 'k' || e.key == 'K' || e.key == Event.DOWN) {
          draw("DOWN", false);
        } else if (e.key == 'l' || e.key == 'L' || e.key == Event.UP) {
          draw("UP", false);
        }
        break;

      case Event.MOUSE_DOWN:
        showStatus("a = left, s = right, k = down, l = up, and " +
                   "space = erase");
        break;
    }
    
    // Every event is reported as handled.
    return true;
  }
  
  public void paint(Graphics g) {
    update(g);
  }
  
  public void update(Graphics g) {
    Dimension newDim = size();
    // The `img==null` test comes first, so the null `dim` is never read on the first call.
    if (img==null || newDim.width!=dim.width || newDim.height!=dim.height) {
      w = newDim.width;
      h = newDim.height;
      img = createImage(w, h);
      dim = newDim;
      gra = img.getGraphics();
      updateSketch = true;
    }
    
    // The offset takes the values 40, 30 and 20. Each pass draws the image stepping upward from 0
    // to -100, down to 100 and back; with 40 the y values are 0,-40,-80, then -100,-60,…,100, then
    // 100,60,20.
    if (shaken) {
      // Jiggle the old picture up and down before it is wiped
      int offset = 50;
      for (int j = 0; j < 3; j++) {
        offset -= 10;
      
        for (int i = 0; i >= -100; i -= offset) {
          g.drawImage(img, 0, i, null);
        }

        for (int i = -100; i <= 100; i += offset) {
          g.drawImage(img, 0, i, null);
        }

        for (int i = 100; i >= 0; i -= offset) {
          g.drawImage(img, 0, i, null);
        }
      }
      shaken = false;
    }

    if (updateSketch) {
      drawSketch();
      updateSketch = false;
    }
    
    g.drawImage(img, 0, 0, null);
  }

  public void drawSketch() {
    gra.setColor(Color.red);
    gra.fillRoundRect(0, 0, w, h, 80, 80);

    gra.setColor(Color.gray);
    // The inner light-gray area spans x 43 to w-43 and y 43 to h-93, roughly the bounds that
    // `checkAndAdd` enforces.
    gra.fillRoundRect(40, 40, w-80, h-130, 20, 20);

    gra.setColor(Color.lightGray);
    gra.fillRoundRect(43, 43, w-86, h-136, 20, 20);        

    Color arrowColor = new Color(253, 208, 23);
    gra.setColor(arrowColor);

    Polygon leftArrow = new Polygon();
    Polygon rightArrow = new Polygon();
    Polygon downArrow = new Polygon();
    Polygon upArrow = new Polygon();

    leftArrow.addPoint(10, h-95);
    leftArrow.addPoint(20, h-105);
    leftArrow.addPoint(20, h-85);

    rightArrow.addPoint(34, h-95);
    rightArrow.addPoint(24, h-105);
    rightArrow.addPoint(24, h-85);

    downArrow.addPoint(w-20, h-85);
    downArrow.addPoint(w-10, h-95);
    downArrow.addPoint(w-30, h-95);

    upArrow.addPoint(w-20, h-109);
    upArrow.addPoint(w-10, h-99);
    upArrow.addPoint(w-30, h-99);

    gra.fillPolygon(leftArrow);
    gra.fillPolygon(rightArrow);
    gra.fillPolygon(downArrow);
    gra.fillPolygon(upArrow);

    // Both knobs are 80 pixels wide, in the bottom corners, drawn at their stored angles.
    drawKnob(0, h-80, 80, leftKnobAngle);

    drawKnob(w-80, h-80, 80, rightKnobAngle);

    Font f = new Font("Dialog", Font.ITALIC, 25);
    gra.setFont(f);

    FontMetrics fm = gra.getFontMetrics();
    int stringWidth = fm.stringWidth("Jav A Sketch");
    gra.drawString("Jav A Sketch", (w-stringWidth)/2, 25);

    if (!shaken) {
      showStatus("Jav A Sketch written by Dana Whitfield");
    }
  }

  public void shake() {
    shaken = true;
    updateSketch = true;
    up = down = left = right = false;
    repaint();
  }

  /**
   * The white disc covers the spokes except for a 4 px rim, so only their ends show.
   */
  public void drawKnob(int x, int y, int diameter, float angleOffset) {
    Color save = gra.getColor();
    gra.setColor(Color.lightGray);
    gra.fillOval(x, y, diameter, diameter);

    float r = diameter/2.0f;
    int cx = x+(int)r;
    int cy = y+(int)r;

    gra.setColor(Color.gray);
    // Spokes are drawn every 10 degrees, 37 in all, because both the first and the last angle are
    // included.
    for (float angle = angleOffset; angle <= 360+angleOffset; angle += 10) {
      int x2 = cx + (int)(r*(float)Math.cos(Math.toRadians(angle)));
      int y2 = cy + (int)(r*(float)Math.sin(Math.toRadians(angle)));
      gra.drawLine(cx, cy, x2, y2);
    }

    gra.setColor(Color.white);
    gra.fillOval(x+4, y+4, diameter-8, diameter-8);

    gra.setColor(Color.lightGray);
    gra.fillOval(cx-1, cy-1, 2, 2);

    gra.setColor(save);
  }

  public void turnLeftKnob(String dir) {
    if (dir.equalsIgnoreCase("RIGHT")) {
      // The angle is only wrapped going up; it can go negative, which cos and sin accept.
      leftKnobAngle -= 2.5;
    } else {
      leftKnobAngle += 2.5;
    }
    
    if (leftKnobAngle >= 360) {
      leftKnobAngle = 0;
    }
    
    // The knob is redrawn straight into the buffer, without a frame redraw, so drawn lines stay.
    drawKnob(0, h-80, 80, leftKnobAngle);
  }
  
  public void turnRightKnob(String dir) {
    if (dir.equalsIgnoreCase("UP")) {
      rightKnobAngle -= 2.5;
    } else {
      rightKnobAngle += 2.5;
    }
    
    if (rightKnobAngle >= 360) {
      rightKnobAngle = 0;
    }
    
    drawKnob(w-80, h-80, 80, rightKnobAngle);
  }

  public void checkAndAdd(int x, int y) {
    int margin = 45;
    int bottomMargin = 95;
    // The bounds are strict and keep the pen inside the inner area. Outside them no segment is
    // drawn and the pen field is clamped 2 pixels inside; with w=400, x=356 exceeds 355 and
    // becomes 353.
    if (x > margin && x < w - margin && y > margin && y < h-bottomMargin) {
      addPoint(x, y);
      repaint();
      
    } else { 
      if (x < margin) {
        // `this.x` is needed because the parameter hides the field.
        this.x = margin+2;
      } else if (x > w - margin) {
        this.x = w-margin-2;
      }
      if (y < margin) {
        this.y = margin+2;
      } else if (y > h-bottomMargin) {
        this.y = h-bottomMargin-2;
      }
    }
  }

  public void addPoint(int x, int y) {
    // The first call only stores the point, because there is no previous point to join.
    if (gotFirstPoint) {

      gra.setColor(Color.black);
      gra.drawLine(x, y, lastx, lasty);

      gra.setColor(Color.lightGray);
      // A zero-length line marks the new end pixel in light gray over the black segment.
      gra.drawLine(x, y, x, y);
    }

    lastx = x;
    lasty = y;
    gotFirstPoint = true;
  }
 
  public void draw(String dir, boolean keyIsPressed) {
    if (keyIsPressed) {

      // A vertical press sets its flag, clears the opposite one, steps 4 pixels and turns the
      // right knob; if a horizontal flag is held, it also steps along x.
      if (dir.equalsIgnoreCase("UP") || dir.equalsIgnoreCase("DOWN")) {
        if (dir.equalsIgnoreCase("UP")) {
          up = true;
          down = false;
          y -= 4;
          turnRightKnob("UP");
        } else {
          down = true;
          up = false;
          y += 4;
          turnRightKnob("DOWN");
        }
        
        if (left) {
          x -= 4;
          turnLeftKnob("LEFT");
        } else if (right) {
          x += 4;
          turnLeftKnob("RIGHT");
        } 
        
      } else if (dir.equalsIgnoreCase("LEFT") || 
                 dir.equalsIgnoreCase("RIGHT")) {
        if (dir.equalsIgnoreCase("LEFT")) {
          left = true;
          right = false;
          x -= 4;
          turnLeftKnob("LEFT");
        } else {
          right = true;
          left = false;
          x += 4;
          turnLeftKnob("RIGHT");
        }

        if (up) {
          y -= 4;
          turnRightKnob("UP");
        } else if (down) {
          y += 4;
          turnRightKnob("DOWN");
        } 
      } 
      // The moved position is drawn only if it passes the bounds check.
      checkAndAdd(x, y);
      
    } else if (dir.equalsIgnoreCase("UP")) {
      up = false;
    } else if (dir.equalsIgnoreCase("DOWN")) {
      down = false;
    } else if (dir.equalsIgnoreCase("LEFT")) {
      left = false;
    } else if (dir.equalsIgnoreCase("RIGHT")) {
      right = false;
    } 
  }
  
}
