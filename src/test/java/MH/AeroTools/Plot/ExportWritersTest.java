package MH.AeroTools.Plot;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Each writer draws what RenderImage draws, at 1000 times a 400 by 300 view, and is read back as
 * its format's reader would.
 */
class ExportWritersTest {
  private static final Color BACK = new Color(255, 255, 179);

  private static <T extends ExportGraphics> T draw(T g) {
    g.setName("Polar");
    g.setCreator("Tester");
    g.setClip(0, 0, 400000, 300000);
    g.setColor(BACK);
    g.fill3DRect(0, 0, 400000, 300000, true);
    g.setColor(Color.red);
    g.drawLine(40000, 150000, 360000, 150000);
    g.setColor(Color.blue);
    g.fillPolygon(new int[] {250000, 330000, 330000}, new int[] {200000, 200000, 270000}, 3);
    g.setFont(new Font("SansSerif", Font.PLAIN, 12));
    g.setColor(Color.magenta);
    g.drawString("x/c", 330000, 140000);
    return g;
  }

  @Test
  void dxfHasPolylinesAndTextsWithYUpward() {
    String s = draw(new DXFGraphics(400, 300)).toString();
    assertTrue(s.startsWith("0\nSECTION\n2\nENTITIES\n"));
    assertTrue(s.endsWith("0\nENDSEC\n0\nEOF\n"));
    assertTrue(s.contains("0\nPOLYLINE\n8\n0\n62\n1\n420\n16711680\n"), "red line");
    assertTrue(s.contains("10\n40.000\n20\n150.000\n30\n0.0\n0\nVERTEX\n8\n0\n10\n360.000\n20\n150.000\n"));
    assertTrue(s.contains("62\n5\n420\n255\n"), "blue polygon");
    assertTrue(s.contains("0\nTEXT\n8\n0\n62\n6\n420\n16711935\n10\n330.000\n20\n160.000\n"));
    assertTrue(s.contains("1\nx/c\n"));
  }

  @Test
  void epsHasItsBoundingBoxAndPostScriptStrings() {
    EPSGraphics g = draw(new EPSGraphics(400, 300));
    g.drawString("p (\u03b1)", 0, 0);
    String s = g.toString();
    assertTrue(s.startsWith("%!PS-Adobe-3.0 EPSF-3.0\n%%BoundingBox: 0 0 400 300\n%%Title: Polar\n"));
    assertTrue(s.contains("1.000 0.000 0.000 setrgbcolor\nnewpath\n40.000 150.000 moveto\n360.000 150.000 lineto\nstroke\n"));
    assertTrue(s.contains("0.000 0.000 1.000 setrgbcolor\nnewpath\n250.000 100.000 moveto\n"));
    assertTrue(s.contains("250.000 100.000 lineto\ngsave fill grestore stroke\n"));
    assertTrue(s.contains("330.000 160.000 moveto\n/Helvetica findfont 12 scalefont setfont (x/c) show\n"));
    assertTrue(s.contains("/Helvetica findfont 12 scalefont setfont (p \\() show\n/Symbol findfont 12 scalefont setfont (a) show\n"
        + "/Helvetica findfont 12 scalefont setfont (\\)) show\n"));
    assertTrue(s.endsWith("showpage\n%%EOF\n"));
  }

  @Test
  void pdfContentIsCompressedAndIndexed() throws Exception {
    PDFGraphics g = draw(new PDFGraphics(400.0, 300.0));
    g.drawString("(a\\b) \u00b0", 0, 0);
    byte[] pdf = g.toByteArray();
    String s = new String(pdf, StandardCharsets.ISO_8859_1);
    assertTrue(s.startsWith("%PDF-1.4"));
    assertTrue(s.contains("/MediaBox [0.000 0.000 400.000 300.000]"));
    int nXref = Integer.parseInt(s.substring(s.indexOf("startxref") + 10).trim().split("\\s+")[0]);
    assertTrue(s.startsWith("xref", nXref));
    int nStart = s.indexOf("stream", s.indexOf("/FlateDecode")) + 6 + System.lineSeparator().length();
    Matcher m = Pattern.compile("/Length (\\d+) /Filter /FlateDecode").matcher(s);
    assertTrue(m.find());
    int nLength = Integer.parseInt(m.group(1));
    Inflater inflater = new Inflater();
    inflater.setInput(pdf, nStart, nLength);
    byte[] content = new byte[100000];
    String c = new String(content, 0, inflater.inflate(content), StandardCharsets.ISO_8859_1).replace(System.lineSeparator(), "\n");
    assertTrue(c.contains("0.000 1.000 1.000 0.000 K\n40.000 150.000 m\n360.000 150.000 l\nS\n"));
    assertTrue(c.contains("250.000 100.000 l\nB\n"));
    assertTrue(c.contains("330.000 160.000 Td\n/F1 12.000 Tf (x/c) Tj\n"));
    assertTrue(c.contains("/F1 12.000 Tf (\\(a\\\\b\\) ) Tj\n/F2 12.000 Tf (\\260) Tj\n"));
  }

  private static Element svg(String s) throws Exception {
    Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)));
    return d.getDocumentElement();
  }

  private static Element find(Element svg, String sTag, String sAttribute, String sValue) {
    for (int i = 0; i < svg.getElementsByTagName(sTag).getLength(); i++) {
      Element e = (Element) svg.getElementsByTagName(sTag).item(i);
      if (e.getAttribute(sAttribute).equals(sValue)) {
        return e;
      }
    }
    return fail("no " + sTag + " with " + sAttribute + " " + sValue);
  }

  @Test
  void svgHasPolylinesPolygonsAndTexts() throws Exception {
    Element svg = svg(draw(new SVGGraphics(400, 300)).toString());
    assertEquals("400", svg.getAttribute("width"));
    assertEquals("Polar", svg.getElementsByTagName("title").item(0).getTextContent());
    Element line = find(svg, "polyline", "stroke", "#ff0000");
    assertEquals("40.000,150.000 360.000,150.000", line.getAttribute("points"));
    assertEquals("#ff0000", line.getAttribute("stroke"));
    assertEquals("none", line.getAttribute("fill"));
    Element fill = find(svg, "polygon", "fill", "#0000ff");
    assertEquals("250.000,200.000 330.000,200.000 330.000,270.000 250.000,200.000", fill.getAttribute("points"));
    Element text = (Element) svg.getElementsByTagName("text").item(0);
    assertEquals("x/c", text.getTextContent());
    assertEquals("330.000", text.getAttribute("x"));
    assertEquals("140.000", text.getAttribute("y"));
    assertEquals("#ff00ff", text.getAttribute("fill"));
  }

  @Test
  void htmlPageHoldsTheDrawing() throws Exception {
    String s = draw(new HTMLGraphics(400, 300)).toString();
    assertTrue(s.startsWith("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>Polar</title>"));
    assertTrue(s.endsWith("</svg>\n</body>\n</html>\n"));
    Element svg = svg(s.substring(s.indexOf("<svg"), s.indexOf("</body>")));
    assertEquals("40.000,150.000 360.000,150.000", find(svg, "polyline", "stroke", "#ff0000").getAttribute("points"));
  }

  @Test
  void hpglHasAPenPerColourAndLabels() {
    String s = draw(new HPGLGraphics(400, 300)).toString();
    // pens: black, the background, its two edge shades, red, blue, magenta
    assertTrue(s.startsWith("IN;\nNP7;\nPC1,0,0,0;\nPC2,255,255,179;\n"));
    assertTrue(s.contains("PC5,255,0,0;\nPC6,0,0,255;\nPC7,255,0,255;\n"));
    assertTrue(s.contains("SP5;\nPU400,1500;\nPD3600,1500;\nPU;\n"));
    assertTrue(s.contains("SP7;\nSI0.126,0.210;PU3300,1600;LBx/c\u0003;\n"));
  }

  @Test
  void bmpIsTheDrawnImage() throws Exception {
    BMPGraphics g = draw(new BMPGraphics(new Canvas(), 400, 300));
    BufferedImage img = ImageIO.read(new ByteArrayInputStream(g.toByteArray()));
    assertEquals(400, img.getWidth());
    assertEquals(300, img.getHeight());
    assertEquals(Color.red.getRGB(), img.getRGB(200, 150));
    assertEquals(Color.blue.getRGB(), img.getRGB(320, 220));
    assertEquals(BACK.getRGB(), img.getRGB(100, 100));
    assertTrue(g.isDataFlavorSupported(DataFlavor.imageFlavor));
    BufferedImage clip = (BufferedImage) g.getTransferData(DataFlavor.imageFlavor);
    assertEquals(Color.red.getRGB(), clip.getRGB(200, 150));
  }

  /**
   * The elements of a binary CGM as {class, id, parameters}.
   */
  private static List<Object[]> cgmElements(byte[] b) {
    List<Object[]> list = new ArrayList<>();
    int i = 0;
    while (i < b.length) {
      int h = ((b[i] & 255) << 8) | (b[i + 1] & 255);
      int n = h & 31;
      i += 2;
      ByteArrayOutputStream p = new ByteArrayOutputStream();
      boolean bMore = (n == 31);
      if (!bMore) {
        p.write(b, i, n);
        i += n;
      }
      while (bMore) {
        int w = ((b[i] & 255) << 8) | (b[i + 1] & 255);
        bMore = (w & 0x8000) != 0;
        n = w & 0x7fff;
        p.write(b, i + 2, n);
        i += 2 + n;
      }
      i += n % 2;
      list.add(new Object[] {h >> 12, (h >> 5) & 127, p.toByteArray()});
    }
    return list;
  }

  private static byte[] cgmFind(List<Object[]> list, int nClass, int nId, int nSkip) {
    for (Object[] e : list) {
      if ((Integer) e[0] == nClass && (Integer) e[1] == nId && nSkip-- == 0) {
        return (byte[]) e[2];
      }
    }
    return null;
  }

  @Test
  void cgmIsAWellFormedBinaryPicture() {
    List<Object[]> list = cgmElements(draw(new CGMGraphics(new Canvas(), 400, 300)).toByteArray());
    assertArrayEquals(new Object[] {0, 1}, new Object[] {list.get(0)[0], list.get(0)[1]});
    assertArrayEquals(new Object[] {0, 2}, new Object[] {list.get(list.size() - 1)[0], list.get(list.size() - 1)[1]});
    assertNotNull(cgmFind(list, 0, 4, 0), "picture body");
    assertArrayEquals(new byte[] {0, 0, 0, 0, 0x0f, (byte) 0xa0, 0x0b, (byte) 0xb8}, cgmFind(list, 2, 6, 0), "VDC extent 4000 by 3000");
    // the red line at ten units a pixel, y upward: (400, 1500) to (3600, 1500), after its colour
    byte[] red = {(byte) 255, 0, 0};
    byte[] line = {0x01, (byte) 0x90, 0x05, (byte) 0xdc, 0x0e, 0x10, 0x05, (byte) 0xdc};
    int nRed = -1;
    int nLine = -1;
    for (int i = 0; i < list.size(); i++) {
      if ((Integer) list.get(i)[0] == 5 && (Integer) list.get(i)[1] == 4 && Arrays.equals(red, (byte[]) list.get(i)[2])) {
        nRed = i;
      }
      if ((Integer) list.get(i)[0] == 4 && (Integer) list.get(i)[1] == 1 && Arrays.equals(line, (byte[]) list.get(i)[2])) {
        nLine = i;
      }
    }
    assertTrue(nRed >= 0 && nLine > nRed);
    assertEquals(4 * 4, cgmFind(list, 4, 7, 1).length, "the blue triangle, closed");
    byte[] text = cgmFind(list, 4, 4, 0);
    assertEquals("x/c", new String(text, 7, text[6], StandardCharsets.ISO_8859_1));
  }

  /**
   * The records of an EMF as {type, data}.
   */
  private static List<ByteBuffer> emfRecords(byte[] b) {
    List<ByteBuffer> list = new ArrayList<>();
    ByteBuffer all = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    for (int i = 0; i < b.length; i += all.getInt(i + 4)) {
      list.add(ByteBuffer.wrap(b, i, all.getInt(i + 4)).slice().order(ByteOrder.LITTLE_ENDIAN));
    }
    return list;
  }

  @Test
  void emfIsAWellFormedMetafile() {
    byte[] b = draw(new EMFGraphics(new Canvas(), 400, 300)).toByteArray();
    List<ByteBuffer> list = emfRecords(b);
    ByteBuffer header = list.get(0);
    assertEquals(1, header.getInt(0));
    assertEquals(0x464D4520, header.getInt(40));
    assertEquals(b.length, header.getInt(48));
    assertEquals(list.size(), header.getInt(52));
    assertEquals(399, header.getInt(16));
    assertEquals(14, list.get(list.size() - 1).getInt(0));
    List<Integer> pens = new ArrayList<>();
    ByteBuffer line = null;
    ByteBuffer text = null;
    int nPolygons = 0;
    for (ByteBuffer r : list) {
      int nType = r.getInt(0);
      if (nType == 38) {
        pens.add(r.getInt(24));
      } else if (nType == 4 && r.getInt(24) == 2 && r.getInt(28) == 40) {
        line = r;
      } else if (nType == 3) {
        nPolygons++;
      } else if (nType == 84) {
        text = r;
      }
    }
    assertTrue(pens.contains(0x0000ff), "a red pen, as COLORREF");
    assertArrayEquals(new int[] {40, 150, 360, 150}, new int[] {line.getInt(28), line.getInt(32), line.getInt(36), line.getInt(40)});
    assertTrue(nPolygons >= 2, "background and triangle are filled");
    assertEquals(330, text.getInt(36));
    assertEquals(140, text.getInt(40));
    assertEquals("x/c", "" + StandardCharsets.UTF_16LE.decode(
        ByteBuffer.wrap(text.array(), text.arrayOffset() + text.getInt(48), 2 * text.getInt(44))));
  }

  @Test
  void linesAndFillsAreClippedButTextIsNot() throws Exception {
    SVGGraphics g = new SVGGraphics(400, 300);
    g.setClip(100000, 100000, 100000, 100000);
    g.drawLine(0, 150000, 300000, 150000);
    g.drawLine(0, 50000, 300000, 50000);
    // leaves the rectangle and comes back: two pieces
    g.drawPolyline(new int[] {120000, 120000, 180000, 180000}, new int[] {150000, 250000, 250000, 150000}, 4);
    g.fillRect(150000, 150000, 100000, 100000);
    g.drawString("label", 300000, 50000);
    Element svg = svg(g.toString());
    assertEquals(3, svg.getElementsByTagName("polyline").getLength());
    assertEquals("100.000,150.000 200.000,150.000",
        ((Element) svg.getElementsByTagName("polyline").item(0)).getAttribute("points"));
    assertEquals("120.000,150.000 120.000,200.000",
        ((Element) svg.getElementsByTagName("polyline").item(1)).getAttribute("points"));
    assertEquals("150.000,150.000 200.000,150.000 200.000,200.000 150.000,200.000 150.000,150.000",
        ((Element) svg.getElementsByTagName("polygon").item(0)).getAttribute("points"));
    assertEquals("300.000", ((Element) svg.getElementsByTagName("text").item(0)).getAttribute("x"));
  }

  @Test
  void translateTableEscapesAndMapsToSymbol() {
    PSTranslateTable t = new PSTranslateTable();
    StringBuilder sb = new StringBuilder();
    for (char c : "()\\\u03b1\u03a9\u00b0".toCharArray()) {
      for (PSTranslateTable.Entry e : t.translationTable) {
        if (e.c == c) {
          sb.append(e.font).append(e.t).append(' ');
        }
      }
    }
    assertEquals("1\\( 1\\) 1\\\\ 2a 2W 2\\260 ", sb.toString());
  }
}
