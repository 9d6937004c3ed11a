package MH.AeroTools.Plot;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A text of an XYCanvas at a point in world units, with its font size, alignment and colour.
 */
public class XYLabel {
  public static final int LEFT = 0, CENTER = 1, RIGHT = 2;

  private String m_Label;
  private double m_x;
  private double m_y;
  private double m_Size;
  private int m_Align;
  private Color m_Color;
  private Point m_Pixel = new Point();
  // where the text was drawn last, for hitTest
  private Rectangle m_Bounds = new Rectangle();

  public XYLabel(String sLabel, double x, double y, double Size) {
    this(sLabel, x, y, Size, LEFT, Color.black);
  }

  public XYLabel(String sLabel, double x, double y, double Size, int Align) {
    this(sLabel, x, y, Size, Align, Color.black);
  }

  public XYLabel(String sLabel, double x, double y, double Size, int Align, Color theColor) {
    m_Label = sLabel;
    m_x = x;
    m_y = y;
    m_Size = Size;
    m_Align = Align;
    m_Color = theColor;
  }

  public String getLabel() {
    return m_Label;
  }

  /**
   * Maps the position to pixels of the plot rectangle as PolyLine.setScale does.
   */
  public void setScale(Rectangle thePlot, Axis xAxis, Axis yAxis) {
    double xScale = thePlot.width / (xAxis.Max - xAxis.Min);
    double yScale = -(double) thePlot.height / (yAxis.Max - yAxis.Min);
    m_Pixel = new Point(thePlot.x + (int) ((m_x - xAxis.Min) * xScale), thePlot.y + (int) ((m_y - yAxis.Max) * yScale));
  }

  /**
   * Draws the text at its size with the canvas's styles; its width counts in the canvas's pixel
   * scale, as the canvas's own texts do.
   */
  public void drawLabel(XYCanvas theCanvas, Graphics g) {
    Font oldFont = g.getFont();
    g.setFont(new Font(oldFont.getName(), oldFont.getStyle(), (int) Math.round(m_Size)));
    FontMetrics fm = g.getFontMetrics();
    int nWidth = fm.stringWidth(m_Label) * theCanvas.getPixelScale();
    int x = m_Pixel.x;
    if (m_Align == CENTER) {
      x -= nWidth / 2;
    } else if (m_Align == RIGHT) {
      x -= nWidth;
    }
    g.setColor(m_Color);
    theCanvas.drawStyledString(g, fm, m_Label, x, m_Pixel.y);
    m_Bounds = new Rectangle(x, m_Pixel.y - fm.getAscent() * theCanvas.getPixelScale(), nWidth,
        fm.getHeight() * theCanvas.getPixelScale());
    g.setFont(oldFont);
  }

  /**
   * 0 when thePoint lies on the text as it was drawn last, else -1.
   */
  public int hitTest(Point thePoint) {
    return m_Bounds.contains(thePoint) ? 0 : -1;
  }
}
