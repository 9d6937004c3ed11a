/*
 * Turns every Graphics call into the subclass primitives. Lines are clipped segment by segment
 * with Liang-Barsky, fills are cut to the clip with Sutherland-Hodgman, and ovals and arcs become
 * polylines. m_Filled is state shared with the subclass: fillPath sets it around its one polyline
 * so that endPolyline fills, and strokePath clears it. create returns this, so colour, font and
 * clip changes made through any sub-context change this one object.
 */
package MH.AeroTools.Plot;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;
import java.util.Arrays;

/**
 * A Graphics that writes a drawing into a file format. Every drawing call ends in the primitives
 * of the subclass: beginPolyline, addVertex, endPolyline, selectColor and drawString. Lines are
 * clipped to the clip rectangle as the screen clips them; text is not clipped. What a vector file
 * cannot hold (images, XOR mode, copyArea) is left out, and so are the filled ovals, arcs and
 * rounded rectangles that the plot never draws.
 */
public abstract class ExportGraphics extends Graphics {
  /**
   * Set by each subclass constructor; empty here.
   */
  protected String m_Type;
  protected Font m_Font;
  /**
   * Gives the font metrics.
   */
  protected Component m_Canvas;
  /**
   * The drawing rectangle.
   */
  protected Rectangle m_Sheet;
  /**
   * Set while a fill call draws its outline, so endPolyline fills it.
   */
  protected boolean m_Filled;
  /**
   * Kept so that getColor and clearRect can give back the colour last set.
   */
  protected Color m_Color;
  /**
   * Null means nothing is clipped; clipRect and setClip replace or narrow it.
   */
  private Rectangle m_Clip;
  private String m_Name;
  private String m_Creator;

  public ExportGraphics(int x, int y, int width, int height) {
    this(null, x, y, width, height);
  }

  public ExportGraphics(Component theCanvas, int x, int y, int width, int height) {
    // A new Canvas is used only to answer getFontMetrics when no component is given.
    m_Canvas = (theCanvas != null) ? theCanvas : new Canvas();
    m_Sheet = new Rectangle(x, y, width, height);
    m_Type = "";
    m_Font = new Font("SansSerif", Font.PLAIN, 10);
    m_Color = Color.black;
    m_Filled = false;
    m_Clip = null;
  }

  abstract void beginPolyline();

  abstract void addVertex(int x, int y);

  abstract void endPolyline();

  public abstract void selectColor(int Red, int Green, int Blue);

  public void setName(String sName) {
    m_Name = sName;
  }

  public String getName() {
    return m_Name;
  }

  public void setCreator(String sCreator) {
    m_Creator = sCreator;
  }

  public String getCreator() {
    return m_Creator;
  }

  public Graphics create() {
    // one document: a sub-context draws into it too
    return this;
  }

  public void translate(int x, int y) {
  }

  public Color getColor() {
    return m_Color;
  }

  public void setColor(Color c) {
    if (c != null) {
      m_Color = c;
      // Writes a colour command on every call, even for the colour already current; null is
      // ignored.
      selectColor(c.getRed(), c.getGreen(), c.getBlue());
    }
  }

  public void setPaintMode() {
  }

  public void setXORMode(Color c) {
  }

  public Font getFont() {
    return m_Font;
  }

  public void setFont(Font font) {
    if (font != null) {
      m_Font = font;
    }
  }

  public FontMetrics getFontMetrics(Font f) {
    return m_Canvas.getFontMetrics(f);
  }

  public Rectangle getClipBounds() {
    // A copy, so a caller that changes the returned rectangle does not change the clip.
    return (m_Clip == null) ? null : new Rectangle(m_Clip);
  }

  public void clipRect(int x, int y, int width, int height) {
    Rectangle r = new Rectangle(x, y, width, height);
    // The first clipRect sets the clip; each later one narrows it to the intersection with the
    // current clip.
    m_Clip = (m_Clip == null) ? r : m_Clip.intersection(r);
  }

  public void setClip(int x, int y, int width, int height) {
    m_Clip = new Rectangle(x, y, width, height);
  }

  public Shape getClip() {
    return getClipBounds();
  }

  public void setClip(Shape clip) {
    // Only the bounding rectangle of the shape is kept.
    m_Clip = (clip == null) ? null : clip.getBounds();
  }

  public void copyArea(int x, int y, int width, int height, int dx, int dy) {
  }

  public void drawLine(int x1, int y1, int x2, int y2) {
    strokePath(new int[] {x1, x2}, new int[] {y1, y2}, 2);
  }

  public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
    strokePath(xPoints, yPoints, nPoints);
  }

  public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
    // A closing vertex equal to the first is appended, so a triangle becomes 4 points and 3
    // stroked segments including the closing edge.
    if (nPoints > 1) {
      int[] x = new int[nPoints + 1];
      int[] y = new int[nPoints + 1];
      System.arraycopy(xPoints, 0, x, 0, nPoints);
      System.arraycopy(yPoints, 0, y, 0, nPoints);
      x[nPoints] = xPoints[0];
      y[nPoints] = yPoints[0];
      strokePath(x, y, nPoints + 1);
    }
  }

  public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
    // Doubles let clipPolygon place cut points between pixels; fillPath drops the polygon if fewer
    // than 3 points remain.
    double[] x = new double[nPoints];
    double[] y = new double[nPoints];
    for (int i = 0; i < nPoints; i++) {
      x[i] = xPoints[i];
      y[i] = yPoints[i];
    }
    fillPath(x, y, nPoints);
  }

  public void drawRect(int x, int y, int width, int height) {
    drawPolygon(new int[] {x, x + width, x + width, x}, new int[] {y, y, y + height, y + height}, 4);
  }

  public void fillRect(int x, int y, int width, int height) {
    fillPolygon(new int[] {x, x + width, x + width, x}, new int[] {y, y, y + height, y + height}, 4);
  }

  public void clearRect(int x, int y, int width, int height) {
    // Fills white, then restores the earlier colour through setColor, which writes a second colour
    // command.
    Color c = m_Color;
    setColor(Color.white);
    fillRect(x, y, width, height);
    setColor(c);
  }

  public void drawOval(int x, int y, int width, int height) {
    drawArc(x, y, width, height, 0, 360);
  }

  public void fillOval(int x, int y, int width, int height) {
  }

  public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    double[][] pts = arcPoints(x, y, width, height, startAngle, arcAngle);
    // Arc points are rounded to whole units before they are stroked.
    strokePath(round(pts[0]), round(pts[1]), pts[0].length);
  }

  public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
  }

  public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
  }

  public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
  }

  public void drawString(AttributedCharacterIterator iterator, int x, int y) {
    StringBuilder sb = new StringBuilder();
    // Only the characters are kept; their attributes are dropped.
    for (char c = iterator.first(); c != AttributedCharacterIterator.DONE; c = iterator.next()) {
      sb.append(c);
    }
    drawString(sb.toString(), x, y);
  }

  public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
    // Images are not written; true tells the caller the image is complete.
    return true;
  }

  public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
    return true;
  }

  public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
    return true;
  }

  public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
                           ImageObserver observer) {
    return true;
  }

  public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
                           ImageObserver observer) {
    return true;
  }

  public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
                           Color bgcolor, ImageObserver observer) {
    return true;
  }

  public void dispose() {
  }

  /**
   * Draws the path as polylines, each segment clipped; a segment that leaves the clip rectangle
   * ends the polyline, and the next one that enters it starts a new one.
   */
  private void strokePath(int[] x, int[] y, int n) {
    m_Filled = false;
    boolean bOpen = false;
    for (int i = 1; i < n; i++) {
      double[] s = clipLine(x[i - 1], y[i - 1], x[i], y[i]);
      // A segment wholly outside ends any open polyline.
      if (s == null) {
        if (bOpen) {
          endPolyline();
          bOpen = false;
        }
        continue;
      }
      // The first visible segment after a gap starts a new polyline at its clipped start.
      if (!bOpen) {
        beginPolyline();
        addVertex((int) Math.round(s[0]), (int) Math.round(s[1]));
        bOpen = true;
      }
      addVertex((int) Math.round(s[2]), (int) Math.round(s[3]));
      // An end point moved by the clip means the path leaves the rectangle here, so the polyline
      // is closed and the next visible segment starts another. Without a clip t1 stays 1.0, so the
      // end equals the given point.
      if (s[2] != x[i] || s[3] != y[i]) {
        endPolyline();
        bOpen = false;
      }
    }
    if (bOpen) {
      endPolyline();
    }
  }

  /**
   * The segment's part inside the clip rectangle (Liang-Barsky) as {x1, y1, x2, y2}, or null.
   */
  double[] clipLine(double x1, double y1, double x2, double y2) {
    if (m_Clip == null) {
      return new double[] {x1, y1, x2, y2};
    }
    double dx = x2 - x1;
    double dy = y2 - y1;
    // For the left, right, top and bottom edges in turn, the point at parameter t is inside edge i
    // when p[i]*t <= q[i].
    double[] p = {-dx, dx, -dy, dy};
    double[] q = {x1 - m_Clip.x, m_Clip.x + m_Clip.width - x1, y1 - m_Clip.y, m_Clip.y + m_Clip.height - y1};
    double t0 = 0.0;
    double t1 = 1.0;
    for (int i = 0; i < 4; i++) {
      // A segment parallel to an edge and outside it has no visible part.
      if (p[i] == 0.0) {
        if (q[i] < 0.0) {
          return null;
        }
      } else {
        double t = q[i] / p[i];
        // Where p < 0 the segment enters through the edge, which raises t0; where p > 0 it leaves,
        // which lowers t1. Example: with a clip of 0..100 by 0..100, the segment from (-50,50) to
        // (50,50) gives p = {-100,100,0,0} and q = {-50,150,50,50}. That makes t0 = 0.5 and t1 =
        // 1, so the result is (0,50) to (50,50).
        if (p[i] < 0.0) {
          t0 = Math.max(t0, t);
        } else {
          t1 = Math.min(t1, t);
        }
      }
    }
    // An entry after the exit means the segment misses the rectangle.
    if (t0 > t1) {
      return null;
    }
    return new double[] {x1 + t0 * dx, y1 + t0 * dy, x1 + t1 * dx, y1 + t1 * dy};
  }

  /**
   * Fills the polygon, cut to the clip rectangle (Sutherland-Hodgman), and closes its outline.
   */
  private void fillPath(double[] x, double[] y, int n) {
    // Trims the arrays to the first n points.
    double[][] pts = {Arrays.copyOf(x, n), Arrays.copyOf(y, n)};
    if (m_Clip != null) {
      // The four half-planes are x >= clip.x, x <= clip.x + width, y >= clip.y and y <= clip.y +
      // height, each written as sign * coordinate <= limit.
      pts = clipPolygon(pts, 0, -1, -m_Clip.x);
      pts = clipPolygon(pts, 0, 1, m_Clip.x + m_Clip.width);
      pts = clipPolygon(pts, 1, -1, -m_Clip.y);
      pts = clipPolygon(pts, 1, 1, m_Clip.y + m_Clip.height);
    }
    n = pts[0].length;
    // Fewer than 3 points, given or left after clipping, draw nothing and leave m_Filled unset.
    if (n < 3) {
      return;
    }
    m_Filled = true;
    beginPolyline();
    // The loop runs to n inclusive, and i % n comes back to the first vertex to close the outline.
    for (int i = 0; i <= n; i++) {
      addVertex((int) Math.round(pts[0][i % n]), (int) Math.round(pts[1][i % n]));
    }
    endPolyline();
    m_Filled = false;
  }

  /**
   * Keeps the part of the polygon where sign times coordinate nAxis is at most dLimit.
   */
  private static double[][] clipPolygon(double[][] pts, int nAxis, int sign, double dLimit) {
    int n = pts[0].length;
    // Each edge adds at most two points, so 2n is enough room.
    double[] x = new double[2 * n];
    double[] y = new double[2 * n];
    int m = 0;
    for (int i = 0; i < n; i++) {
      int j = (i + 1) % n;
      // a and b are how far each end lies beyond the limit; zero or less is inside.
      double a = sign * pts[nAxis][i] - dLimit;
      double b = sign * pts[nAxis][j] - dLimit;
      // A vertex inside or on the boundary is kept.
      if (a <= 0) {
        x[m] = pts[0][i];
        y[m++] = pts[1][i];
      }
      // Only an edge that crosses strictly from one side to the other adds a cut point. With the
      // limit x <= 100, i at x = 50 (a = -50) and j at x = 150 (b = 50) give t = 0.5 and x = 100.
      if ((a < 0 && b > 0) || (a > 0 && b < 0)) {
        double t = a / (a - b);
        x[m] = pts[0][i] + t * (pts[0][j] - pts[0][i]);
        y[m++] = pts[1][i] + t * (pts[1][j] - pts[1][i]);
      }
    }
    return new double[][] {Arrays.copyOf(x, m), Arrays.copyOf(y, m)};
  }

  /**
   * Points along an arc of the ellipse in the rectangle, angles in degrees counter-clockwise from
   * 3 o'clock as Graphics takes them.
   */
  private static double[][] arcPoints(int x, int y, int width, int height, int startAngle, int arcAngle) {
    // One step per 10 degrees and at least 2: 360 degrees gives 36 steps and 37 points, 15 degrees
    // gives 2 steps. A negative arcAngle runs clockwise.
    int nSteps = Math.max(2, Math.abs(arcAngle) / 10);
    double[][] pts = new double[2][nSteps + 1];
    for (int i = 0; i <= nSteps; i++) {
      double a = Math.toRadians(startAngle + (double) arcAngle * i / nSteps);
      pts[0][i] = x + width / 2.0 * (1.0 + Math.cos(a));
      // Minus the sine, because screen y grows downward.
      pts[1][i] = y + height / 2.0 * (1.0 - Math.sin(a));
    }
    return pts;
  }

  private static int[] round(double[] a) {
    int[] r = new int[a.length];
    for (int i = 0; i < a.length; i++) {
      r[i] = (int) Math.round(a[i]);
    }
    return r;
  }
}
