/*
 * Holds a curve's points in world units. One of the setScale methods must turn them into the pixel
 * arrays that drawPolyline and hitTest read. Those arrays are empty at first and change only when
 * setScale is called again, so points added later or changed axes show only after it. drawPolyline
 * paints in the curve's colour: the fill first, then the line, then a symbol at each point.
 */
package MH.AeroTools.Plot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.Vector;

/**
 * A curve of an XYCanvas: points in world units, drawn as a line, a filled area and symbols.
 */
public class PolyLine {
  /**
   * A symbol value other than these four draws no symbol.
   */
  public static final int NONE = 0, SQUARE = 1, CIRCLE = 2, TRIANGLE = 3, CROSS = 4;
  // a click this many pixels from a point hits it
  private static final int HIT_DISTANCE = 4;

  private Vector<double[]> m_Points = new Vector<double[]>();
  /**
   * Pixel positions, one per point, filled by setScale.
   */
  private int[] m_xPixel = new int[0];
  private int[] m_yPixel = new int[0];
  private String m_Name = "";
  private Color m_Color = Color.black;
  private int m_Symbol = NONE;
  private int m_SymbolSize = 6;
  private double m_Width = 1.0;
  private boolean m_Fill = false;
  private boolean m_LineMode = true;

  public void add(double x, double y) {
    m_Points.addElement(new double[] {x, y});
  }

  /**
   * Maps the points to pixels of the plot rectangle as RenderImage maps world units: xAxis.Min at
   * the left edge, yAxis.Max at the top.
   */
  public void setScale(Rectangle thePlot, Axis xAxis, Axis yAxis) {
    double xScale = thePlot.width / (xAxis.Max - xAxis.Min);
    // Negative, so larger values go up. For a plot at y = 50 with height 200 and an axis from 0 to
    // 10, yScale is -20: y = 10 maps to 50 and y = 0 maps to 250.
    double yScale = -(double) thePlot.height / (yAxis.Max - yAxis.Min);
    int n = m_Points.size();
    m_xPixel = new int[n];
    m_yPixel = new int[n];
    for (int i = 0; i < n; i++) {
      double[] pt = m_Points.elementAt(i);
      // The cast truncates toward zero instead of rounding.
      m_xPixel[i] = thePlot.x + (int) ((pt[0] - xAxis.Min) * xScale);
      m_yPixel[i] = thePlot.y + (int) ((pt[1] - yAxis.Max) * yScale);
    }
  }

  /**
   * Takes the points as pixels, as the legend's sample line is built.
   */
  public void setScale() {
    int n = m_Points.size();
    m_xPixel = new int[n];
    m_yPixel = new int[n];
    for (int i = 0; i < n; i++) {
      double[] pt = m_Points.elementAt(i);
      m_xPixel[i] = (int) Math.round(pt[0]);
      m_yPixel[i] = (int) Math.round(pt[1]);
    }
  }

  public void drawPolyline(Graphics g) {
    int n = m_xPixel.length;
    g.setColor(m_Color);
    // The fill needs at least 3 points and the line at least 2.
    if (m_Fill && n > 2) {
      g.fillPolygon(m_xPixel, m_yPixel, n);
    }
    if (m_LineMode && n > 1) {
      // The stroke width is set only on a Graphics2D and restored afterwards. ExportGraphics is a
      // plain Graphics, so it takes the else branch and draws without the width.
      if (g instanceof Graphics2D) {
        Graphics2D g2 = (Graphics2D) g;
        Stroke oldStroke = g2.getStroke();
        g2.setStroke(new BasicStroke((float) m_Width));
        g.drawPolyline(m_xPixel, m_yPixel, n);
        g2.setStroke(oldStroke);
      } else {
        g.drawPolyline(m_xPixel, m_yPixel, n);
      }
    }
    // Integer half size: a size of 7 gives h = 3 and symbols 6 pixels across.
    int h = m_SymbolSize / 2;
    for (int i = 0; i < n; i++) {
      int x = m_xPixel[i];
      int y = m_yPixel[i];
      if (m_Symbol == SQUARE) {
        g.drawRect(x - h, y - h, 2 * h, 2 * h);
      } else if (m_Symbol == CIRCLE) {
        g.drawOval(x - h, y - h, 2 * h, 2 * h);
      } else if (m_Symbol == TRIANGLE) {
        // The triangle points up: its base lies at y + h and its apex at y - h.
        g.drawPolygon(new int[] {x - h, x + h, x}, new int[] {y + h, y + h, y - h}, 3);
      } else if (m_Symbol == CROSS) {
        g.drawLine(x - h, y - h, x + h, y + h);
        g.drawLine(x - h, y + h, x + h, y - h);
      }
    }
  }

  /**
   * The index of the first point within a few pixels of thePoint, else -1.
   */
  public int hitTest(Point thePoint) {
    // The larger of 4 pixels and half the symbol size, tested on each axis separately, so the hit
    // area is a square. The first point in curve order wins.
    int nDistance = Math.max(HIT_DISTANCE, m_SymbolSize / 2);
    for (int i = 0; i < m_xPixel.length; i++) {
      if (Math.abs(m_xPixel[i] - thePoint.x) <= nDistance && Math.abs(m_yPixel[i] - thePoint.y) <= nDistance) {
        return i;
      }
    }
    return -1;
  }

  public String getName() {
    return m_Name;
  }

  public void setName(String sName) {
    // Null is stored as the empty name.
    m_Name = (sName != null) ? sName : "";
  }

  public Color getColor() {
    return m_Color;
  }

  public void setColor(Color theColor) {
    m_Color = theColor;
  }

  public int getSymbol() {
    return m_Symbol;
  }

  public void setSymbol(int nSymbol) {
    m_Symbol = nSymbol;
  }

  public int getSymbolSize() {
    return m_SymbolSize;
  }

  public void setSymbolSize(int nSymbolSize) {
    m_SymbolSize = nSymbolSize;
  }

  public double getWidth() {
    return m_Width;
  }

  public void setWidth(double dWidth) {
    m_Width = dWidth;
  }

  public void setFill(boolean isFilled) {
    m_Fill = isFilled;
  }

  public void setLineMode(boolean isLineDrawn) {
    m_LineMode = isLineDrawn;
  }
}
