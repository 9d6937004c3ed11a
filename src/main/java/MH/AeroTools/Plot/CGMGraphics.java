package MH.AeroTools.Plot;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the drawing as a binary CGM (ISO 8632-3): one picture of polylines, filled polygons and
 * texts in direct colour, with 16-bit integer coordinates, y upward.
 */
public class CGMGraphics extends ExportGraphics {
  private ByteArrayOutputStream m_Body;
  private ByteArrayOutputStream m_Points;
  private double m_Scale;

  /**
   * The drawing space is 1000 times the view's size; the file has ten units a pixel, fewer for a
   * view too large for 16 bits.
   */
  public CGMGraphics(Component theCanvas, int width, int height) {
    super(theCanvas, 0, 0, width * 1000, height * 1000);
    m_Type = "CGM";
    m_Scale = Math.min(0.01, 32000.0 / Math.max(1000, Math.max(m_Sheet.width, m_Sheet.height)));
    m_Body = new ByteArrayOutputStream();
  }

  private static void word(ByteArrayOutputStream bos, int n) {
    bos.write((n >> 8) & 255);
    bos.write(n & 255);
  }

  /**
   * One element: the header word with class, id and parameter length (the long form past 30
   * bytes, in partitions of at most 32766), then the parameters padded to a whole word.
   */
  private static void element(ByteArrayOutputStream bos, int nClass, int nId, byte[] p) {
    int nHeader = (nClass << 12) | (nId << 5);
    if (p.length < 31) {
      word(bos, nHeader | p.length);
      bos.write(p, 0, p.length);
    } else {
      word(bos, nHeader | 31);
      int nOffset = 0;
      do {
        int n = Math.min(p.length - nOffset, 32766);
        word(bos, ((nOffset + n < p.length) ? 0x8000 : 0) | n);
        bos.write(p, nOffset, n);
        nOffset += n;
      } while (nOffset < p.length);
    }
    if (p.length % 2 == 1) {
      bos.write(0);
    }
  }

  private static byte[] words(int... n) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    for (int i : n) {
      word(bos, i);
    }
    return bos.toByteArray();
  }

  private static byte[] string(String s) {
    byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
    int n = Math.min(b.length, 254);
    byte[] p = new byte[n + 1];
    p[0] = (byte) n;
    System.arraycopy(b, 0, p, 1, n);
    return p;
  }

  private int x(int x) {
    return (int) Math.round(m_Scale * x);
  }

  private int y(int y) {
    return (int) Math.round(m_Scale * (m_Sheet.height - y));
  }

  public void selectColor(int Red, int Green, int Blue) {
    byte[] rgb = {(byte) Red, (byte) Green, (byte) Blue};
    element(m_Body, 5, 4, rgb);   // LINE COLOUR
    element(m_Body, 5, 23, rgb);  // FILL COLOUR
    element(m_Body, 5, 14, rgb);  // TEXT COLOUR
  }

  void beginPolyline() {
    m_Points = new ByteArrayOutputStream();
  }

  void addVertex(int x, int y) {
    word(m_Points, x(x));
    word(m_Points, y(y));
  }

  void endPolyline() {
    // POLYGON fills with the fill colour, POLYLINE strokes with the line colour
    element(m_Body, 4, m_Filled ? 7 : 1, m_Points.toByteArray());
  }

  public void drawString(String s, int x, int y) {
    // CHARACTER HEIGHT, the height of the capitals: about 0.7 of the font size
    element(m_Body, 5, 15, words((int) Math.round(0.7 * m_Font.getSize() * 1000 * m_Scale)));
    ByteArrayOutputStream p = new ByteArrayOutputStream();
    word(p, x(x));
    word(p, y(y));
    word(p, 1);  // final text
    byte[] b = string(s);
    p.write(b, 0, b.length);
    element(m_Body, 4, 4, p.toByteArray());
  }

  public byte[] toByteArray() {
    String sName = (getName() != null) ? getName() : "";
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    element(bos, 0, 1, string(sName));                 // BEGIN METAFILE
    element(bos, 1, 1, words(1));                      // METAFILE VERSION
    if (getCreator() != null) {
      element(bos, 1, 2, string(getCreator()));        // METAFILE DESCRIPTION
    }
    element(bos, 1, 11, words(1, -1 & 0xffff, 1));     // METAFILE ELEMENT LIST: drawing plus control set
    ByteArrayOutputStream fonts = new ByteArrayOutputStream();
    byte[] f = string("Helvetica");
    fonts.write(f, 0, f.length);
    element(bos, 1, 13, fonts.toByteArray());          // FONT LIST
    element(bos, 0, 3, string(sName));                 // BEGIN PICTURE
    element(bos, 2, 2, words(1));                      // COLOUR SELECTION MODE: direct
    element(bos, 2, 6, words(0, 0, x(m_Sheet.width), (int) Math.round(m_Scale * m_Sheet.height)));  // VDC EXTENT
    element(bos, 0, 4, new byte[0]);                   // BEGIN PICTURE BODY
    element(bos, 5, 22, words(1));                     // INTERIOR STYLE: solid
    element(bos, 5, 18, words(1, 4, 0, 0, 0, 0));      // TEXT ALIGNMENT: left, baseline
    byte[] body = m_Body.toByteArray();
    bos.write(body, 0, body.length);
    element(bos, 0, 5, new byte[0]);                   // END PICTURE
    element(bos, 0, 2, new byte[0]);                   // END METAFILE
    return bos.toByteArray();
  }
}
