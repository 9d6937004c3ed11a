/*
 * Drives an XYCanvas shown in a real Frame through painting, styled SVG text, file and clipboard
 * export, the import dialog and mouse handling. Results are checked by counting exact pixel colors
 * in offscreen images, by searching SVG text and by reading the events handed to listeners. Each
 * test gets a fresh canvas from show, and close disposes of its frame. Dialogs opened by the
 * canvas are found and operated by helper threads that poll the window list, while the test thread
 * makes the call that opens them and then joins the helper.
 */
package MH.AeroTools.Plot;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The canvas in a shown Frame, 400 by 300 pixels, x and y from 0 to 1 with no insets.
 */
class XYCanvasTest {
  private Frame m_Frame;
  private XYCanvas m_Canvas;

  @BeforeEach
  void show() throws Exception {
    m_Canvas = new XYCanvas();
    m_Canvas.setPreferredSize(400, 300);
    m_Frame = new Frame("XYCanvasTest");
    m_Frame.add(m_Canvas);
    m_Frame.pack();
    m_Frame.setVisible(true);
    // Waits at most 100 times 20 ms for the frame to come up; the empty invokeAndWait then lets
    // events already queued by showing the frame finish before the scale is set.
    for (int i = 0; i < 100 && !m_Canvas.isShowing(); i++) {
      Thread.sleep(20);
    }
    EventQueue.invokeAndWait(() -> { });
    // With this scale x spans 400 pixels and y spans 300 pixels counted from the bottom, so (0.5,
    // 0.5) is pixel (200, 150) and (0.25, 0.75) is pixel (100, 75).
    m_Canvas.setScale(0, 1, 0, 1);
  }

  @AfterEach
  void close() {
    m_Frame.dispose();
  }

  /**
   * A red curve with a point at (0.5, 0.5), its legend entry and a blue label added after a paint.
   */
  private void plot() throws Exception {
    // on the event thread, so no screen paint runs in between
    EventQueue.invokeAndWait(() -> {
      m_Canvas.beginPolygon(Color.red, PolyLine.SQUARE, "curve");
      m_Canvas.addPoints(new double[] {0.1, 0.5, 0.9}, new double[] {0.2, 0.5, 0.2});
      m_Canvas.setLineWidth(3);
      m_Canvas.endPolygon();
      m_Canvas.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
      m_Canvas.addLabel("Label", 0.2, 0.8, 20, XYLabel.LEFT, Color.blue);
      m_Canvas.setLegendVisible(true);
    });
  }

  /**
   * Counts pixels exactly equal to c, alpha included, in the half-open rectangle from (x0, y0) to
   * (x1, y1); TYPE_INT_RGB pixels read back as opaque, like the opaque Color constants they are
   * compared with.
   */
  private static int count(BufferedImage img, Color c, int x0, int y0, int x1, int y1) {
    int n = 0;
    for (int x = x0; x < x1; x++) {
      for (int y = y0; y < y1; y++) {
        n += (img.getRGB(x, y) == c.getRGB()) ? 1 : 0;
      }
    }
    return n;
  }

  @Test
  void paintsCurveLabelAndLegend() throws Exception {
    plot();
    m_Canvas.setAxis('x', "x/c");
    // For the range 0 to 1 the axis is expected to pick ticks every 0.1, shown with one decimal.
    assertEquals(0.1, m_Canvas.xAxis.TickStep, 1e-12);
    assertEquals(1, m_Canvas.xAxis.Digits);
    BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    m_Canvas.paint(img.getGraphics());
    // the curve's middle point at pixel (200, 150), the label from (80, 60) up, the legend top right
    assertTrue(count(img, Color.red, 195, 145, 205, 155) > 10);
    assertTrue(count(img, Color.blue, 80, 40, 140, 62) > 20);
    assertTrue(count(img, Color.red, 300, 0, 400, 40) > 5);
    // The segment from (200, 150) to (360, 240) passes x = 300 near pixel y 206, so (300, 250)
    // lies off the curve and away from the label and legend.
    assertEquals(new Color(1.0f, 1.0f, 0.7f).getRGB(), img.getRGB(300, 250));
  }

  @Test
  void styledStringsShiftAndBreak() {
    SVGGraphics g = new SVGGraphics(400, 300);
    java.awt.FontMetrics fm = m_Canvas.getFontMetrics(g.getFont());
    // The Java literal holds single backslashes, so the canvas receives the sequences \_, \^ and
    // \n in its text.
    m_Canvas.drawStyledString(g, fm, "c\\_p\\^ x\\^2\\_\\nnext", 10, 100);
    String s = g.toString();
    int nHalf = fm.getAscent() / 2;
    // SVGGraphics writes pixel coordinates divided by 1000 with three decimals, so the start point
    // (10, 100) appears as 0.010 and 0.100, and the first run c is drawn there.
    assertTrue(s.contains("x=\"0.010\" y=\"0.100\"") && s.contains(">c</text>"));
    // Some run is expected lower by half the ascent, at y = 100 + ascent / 2.
    assertTrue(s.contains("y=\"" + String.format(java.util.Locale.US, "%.3f", (100 + nHalf) / 1000.0) + "\""), s);
    // Text after the line break is expected back at x 10 and one font height lower.
    assertTrue(s.contains("x=\"0.010\" y=\"" + String.format(java.util.Locale.US, "%.3f", (100 + fm.getHeight()) / 1000.0)
        + "\" font-family=\"SansSerif, sans-serif\" font-size=\"10\" fill=\"#000000\">next</text>"), s);
  }

  /**
   * Runs action on another thread once a shown dialog matches, then closes that dialog with its
   * first button.
   */
  private Thread closeDialog(Predicate<Dialog> match, AtomicReference<Dialog> found) {
    // Polls every window up to 250 times at 20 ms, about five seconds, because the dialog only
    // opens from the call the test thread makes after starting this thread.
    Thread t = new Thread(() -> {
      for (int i = 0; i < 250 && found.get() == null; i++) {
        for (Window w : Window.getWindows()) {
          if (w instanceof Dialog && w.isShowing() && match.test((Dialog) w)) {
            found.set((Dialog) w);
          }
        }
        try {
          Thread.sleep(20);
        } catch (InterruptedException x) {
          return;
        }
      }
      // If nothing matched in time, found stays null, so the caller's assertNotNull fails instead
      // of this thread waiting forever.
      if (found.get() != null) {
        Button b = find(found.get(), Button.class).get(0);
        // The click is sent on the event thread, like real input, to the first Button in
        // depth-first order.
        EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "")));
      }
    });
    t.start();
    return t;
  }

  /**
   * Depth-first: each child is listed before the components nested inside it.
   */
  private static <T extends Component> List<T> find(Container c, Class<T> type) {
    List<T> list = new ArrayList<>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) {
        list.add(type.cast(child));
      }
      if (child instanceof Container) {
        list.addAll(find((Container) child, type));
      }
    }
    return list;
  }

  private void assertMessage(String sFormat, String sFile, String sMessage) throws Exception {
    AtomicReference<Dialog> found = new AtomicReference<>();
    Thread t = closeDialog(d -> d.getTitle().equals("Error"), found);
    // The error dialog appears during this call; join makes sure the watcher has found it and sent
    // the click before its label is read.
    m_Canvas.ExportView(sFormat, sFile);
    t.join();
    assertNotNull(found.get());
    assertEquals(sMessage, find(found.get(), Label.class).get(0).getText());
  }

  @Test
  void exportsToFilesAndReportsWhatItCannot(@TempDir Path dir) throws Exception {
    plot();
    File svg = dir.resolve("plot.svg").toFile();
    File bmp = dir.resolve("plot.bmp").toFile();
    m_Canvas.ExportView("SVG", svg.getPath());
    m_Canvas.ExportView("BMP", bmp.getPath());
    String s = Files.readString(svg.toPath());
    assertTrue(s.contains("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"400\" height=\"300\""));
    assertTrue(s.contains("stroke=\"#ff0000\"") && s.contains(">Label</text>") && s.contains(">curve</text>"));
    BufferedImage img = ImageIO.read(bmp);
    assertEquals(400, img.getWidth());
    assertTrue(count(img, Color.red, 195, 145, 205, 155) > 5);
    assertEquals(6, m_Canvas.getSymbolSize(), "the symbol size is restored after the export");

    // the popup's Copy items
    m_Canvas.actionPerformed(new ActionEvent(m_Canvas, ActionEvent.ACTION_PERFORMED, "C_SVG"));
    // C_SVG is expected to leave the SVG text on the system clipboard as a string, and C_IMG a 400
    // pixel wide image.
    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    assertTrue(((String) clipboard.getData(DataFlavor.stringFlavor)).contains(">Label</text>"));
    m_Canvas.actionPerformed(new ActionEvent(m_Canvas, ActionEvent.ACTION_PERFORMED, "C_IMG"));
    assertEquals(400, ((BufferedImage) clipboard.getData(DataFlavor.imageFlavor)).getWidth());

    // An unknown format reports an error and writes no file; a path whose parent directory does
    // not exist makes the write fail.
    assertMessage("XYZ", dir.resolve("plot.xyz").toString(), "Unknown graphics format.");
    assertFalse(dir.resolve("plot.xyz").toFile().exists());
    assertMessage("SVG", dir.resolve("missing").resolve("plot.svg").toString(), "The file could not be written.");
  }

  @Test
  void importDialogAddsTypedPairs() throws Exception {
    AtomicReference<Dialog> found = new AtomicReference<>();
    // Works like closeDialog, but fills the ImportForm's fields on the event thread before
    // pressing OK.
    Thread t = new Thread(() -> {
      for (int i = 0; i < 250 && found.get() == null; i++) {
        for (Window w : Window.getWindows()) {
          if (w instanceof ImportForm && w.isShowing()) {
            found.set((Dialog) w);
          }
        }
        try {
          Thread.sleep(20);
        } catch (InterruptedException x) {
          return;
        }
      }
      ImportForm f = (ImportForm) found.get();
      EventQueue.invokeLater(() -> {
        // Four lines: one with a comma as decimal separator, one with a tab between the numbers
        // and one with no numbers; the checks below expect three pairs, (0, 0), (0.5, 1.5) and (1,
        // 2).
        f.m_Data.setText("0 0\n0,5 1.5\nnot a pair\n1\t2\n");
        f.m_Lines.setState(false);
        // Index 1 of the color choice is expected to give red.
        f.m_Color.select(1);
        f.m_Symbol.select(PolyLine.CIRCLE);
        f.m_Name.setText("imported");
        f.m_OK.dispatchEvent(new ActionEvent(f.m_OK, ActionEvent.ACTION_PERFORMED, ""));
      });
    });
    t.start();
    // the popup menu's Import item
    m_Canvas.actionPerformed(new ActionEvent(m_Canvas, ActionEvent.ACTION_PERFORMED, "IMPORT"));
    t.join();
    assertFalse(found.get().isDisplayable(), "OK closes the dialog");
    assertEquals(1, m_Canvas.getPolyLines().size());
    PolyLine p = (PolyLine) m_Canvas.getPolyLines().get(0);
    assertEquals("imported", p.getName());
    assertEquals(Color.red, p.getColor());
    assertEquals(PolyLine.CIRCLE, p.getSymbol());
    // the three pairs are the curve's points: (0.5, 1.5) lies at pixel (200, 0)
    m_Canvas.setScale(0, 1, 0, 1.5);
    BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    m_Canvas.paint(img.getGraphics());
    // With y up to 1.5 the point (0.5, 1.5) maps to the top row, so the circle around (200, 0)
    // puts red pixels into rows 0 to 5.
    assertTrue(count(img, Color.red, 195, 0, 205, 6) > 3);

    // A second form, shown directly, whose text holds no pair: OK still closes it and adds no
    // curve, leaving only the one from before.
    ImportForm f = new ImportForm(new Frame(), m_Canvas);
    f.setVisible(true);
    f.m_Data.setText("nothing here");
    f.m_OK.dispatchEvent(new ActionEvent(f.m_OK, ActionEvent.ACTION_PERFORMED, ""));
    assertFalse(f.isDisplayable());
    assertEquals(1, m_Canvas.getPolyLines().size());
  }

  // on the event thread, as the canvas gets them
  private void mouse(int id, int x, int y) throws Exception {
    // One click, button 1 and no modifiers; dispatchEvent passes the event through the canvas's
    // own mouse handling.
    EventQueue.invokeAndWait(() -> m_Canvas.dispatchEvent(
        new MouseEvent(m_Canvas, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
  }

  @Test
  void mouseEventsReachEveryListenerInWorldCoordinates() throws Exception {
    plot();
    List<XYCanvasEvent> first = new ArrayList<>();
    List<XYCanvasEvent> second = new ArrayList<>();
    XYActionListener l2 = second::add;
    m_Canvas.addXYCanvasListener(first::add);
    m_Canvas.addXYCanvasListener(l2);
    BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    m_Canvas.paint(img.getGraphics());

    mouse(MouseEvent.MOUSE_MOVED, 100, 75);
    // A move over empty space is expected as event id 4 at world point (0.25, 0.75), from pixel
    // (100, 75).
    assertEquals(4, first.get(0).getID());
    assertEquals(0.25, first.get(0).getPoint().dX, 0.01);
    assertEquals(0.75, first.get(0).getPoint().dY, 0.01);
    // Both listeners receive the same event object.
    assertSame(first.get(0), second.get(0));

    // the curve's middle point, then a drag and the release
    mouse(MouseEvent.MOUSE_PRESSED, 201, 149);
    mouse(MouseEvent.MOUSE_DRAGGED, 220, 149);
    mouse(MouseEvent.MOUSE_RELEASED, 220, 149);
    assertEquals(List.of(4, 3, 5, 6), second.stream().map(XYCanvasEvent::getID).toList());
    assertEquals("curve", second.get(1).getName());
    // Index 0 names the only curve, and detail 1 is the middle of its three points.
    assertEquals(0, second.get(1).getIndex());
    assertEquals(1, second.get(1).getDetail());
    // Dragged to pixel x 220, which is 220 / 400 = 0.55.
    assertEquals(0.55, second.get(2).getPoint().dX, 0.01);
    assertEquals(1, second.get(3).getDetail());

    // the label, dragged: still the label
    mouse(MouseEvent.MOUSE_PRESSED, 85, 55);
    mouse(MouseEvent.MOUSE_DRAGGED, 90, 55);
    mouse(MouseEvent.MOUSE_DRAGGED, 95, 55);
    assertEquals(List.of(2, 5, 5), second.subList(4, 7).stream().map(XYCanvasEvent::getID).toList());
    for (XYCanvasEvent e : second.subList(4, 7)) {
      assertEquals("Label", e.getName());
      assertEquals(0, e.getIndex());
    }

    // After removal only the first listener gets the release, giving 8 events against 7.
    m_Canvas.removeXYCanvasListener(l2);
    mouse(MouseEvent.MOUSE_RELEASED, 95, 55);
    assertEquals(8, first.size());
    assertEquals(7, second.size());
  }
}
