/*
 * Draws polylines and text labels, given in world coordinates, on a canvas with optional axes,
 * tick labels, grid, legend and caption, and exports that rendering to files or the clipboard in
 * several vector and bitmap formats. Callers build each curve by calling beginPolygon and then
 * addPoint or the per-curve setters, which always act on the most recently begun polyline. The
 * isDirty flag is the shared handshake: scale, size, inset and content changes set it, and the
 * next RenderImage pushes the plot rectangle and axes into every polyline and label before
 * clearing it. Mouse presses set m_ClickPoint and render offscreen so RenderImage can hit-test,
 * and the resulting m_HitIndex is reused by drag and release events until release clears it.
 */
package MH.AeroTools.Plot;

import MH.AeroTools.Airfoils.DoublePoint;
import MH.AeroTools.Util.MessageBox;
import MH.AeroTools.Util.MyFilter;
import MH.MHPackageGlobals;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Vector;


/**
 * Acts as its own listener for the popup menu and for mouse events, so all interaction is routed
 * through the handlers below.
 */
public class XYCanvas extends Canvas implements ActionListener, MouseListener, MouseMotionListener
{
  /**
   * Selector values accepted by getScale.
   */
  public static final int X_MIN=0;
  public static final int X_MAX=1;
  public static final int Y_MIN=2;
  public static final int Y_MAX=3;

  /**
   * Stays null until addXYCanvasListener is called, and every event dispatch below checks for null
   * first.
   */
  private XYActionListener actionListener=null;

  // hit indices: polylines start at HIT_POLYLINE_OFFSET, labels at HIT_LABEL_OFFSET
  private static int HIT_NOTHING        = -1;
  /**
   * Polyline i is encoded as i and label i as 500000 + i, and anything at or above 500000 is read
   * as a label, so this encoding holds only while there are fewer than 500000 polylines.
   */
  private static int HIT_POLYLINE_OFFSET= 0;
  private static int HIT_LABEL_OFFSET   = 500000;

  private String m_Caption;
  public  Axis xAxis=new Axis();
  public  Axis yAxis=new Axis();
  /**
   * Multipliers applied in addPoint and addPoints as each point is stored, so a new factor affects
   * only points added afterwards.
   */
  private double m_x_Factor;
  private double m_y_Factor;

  private boolean LegendVisible=false;

  private Vector<PolyLine> thePolyLines;
  private Vector<XYLabel> theLabels;
  /**
   * Fractions of the rendered width or height, not pixels: for example, LeftInset 0.1 on a 400
   * pixel wide target leaves a 40 pixel margin.
   */
  private double LeftInset,RightInset,TopInset,BottomInset;

  /**
   * Preferred size set by setPreferredSize, which is separate from the component's actual size;
   * fitScale sizes the axes from this value.
   */
  private Dimension theSize;
  /**
   * Multiplier for every font- and pixel-based offset in RenderImage; it is 1 on screen and 1000
   * while ExportView renders at 1000 times the resolution.
   */
  private int m_nPixelScale;
  /**
   * When true, the next RenderImage rescales all polylines and labels to the current plot
   * rectangle and axes before it draws.
   */
  private boolean isDirty;
  private PopupMenu m_Menu;
  /**
   * Non-null only between a mouse press and its release, and while set, RenderImage hit-tests
   * against it.
   */
  private Point m_ClickPoint;

  private int m_HitIndex;
  /**
   * Point index returned by PolyLine.hitTest for the hit curve; it is meaningful only when
   * m_HitIndex refers to a polyline.
   */
  private int m_HitDetail;

  private Color m_BackColor;

  /**
   * Last size seen by paint, so that paint can mark the layout dirty when the component has been
   * resized.
   */
  private Dimension thePrevSize;

  public XYCanvas()
  {
    m_Caption="";

    BottomInset = TopInset = RightInset = LeftInset = 0;
    m_nPixelScale = 1;
    thePolyLines = new Vector<PolyLine>(10, 10);
    theLabels = new Vector<XYLabel>(10, 10);
    theSize = new Dimension();
    isDirty = true;
    m_ClickPoint=null;
    m_HitIndex=HIT_NOTHING;
    // The default background is a pale yellow; setBackground replaces it.
    m_BackColor = new Color(1.0f, 1.0f, 0.7f);
    thePrevSize = new Dimension(0,0);
    m_x_Factor = m_y_Factor = 1.0;

    // The menu is attached to the canvas so that the mouse handlers can show it at the click
    // position.
    m_Menu = createMenu();
    add(m_Menu);

    this.addMouseListener(this);
    this.addMouseMotionListener(this);
  }

  /**
   * Menu captions are looked up with getLocalString only when the menu is built, so a locale
   * change requires the menu to be discarded and rebuilt.
   */
  public void onLocaleChanged()
  {
    if(null != m_Menu)
      remove(m_Menu);
    m_Menu = createMenu();
    if(null != m_Menu)
      add(m_Menu);
  }

  @SuppressWarnings("deprecation")
  private PopupMenu createMenu() throws HeadlessException {
		Menu CopyMenu = null;
		if (MHPackageGlobals.isClipboardAvailable()) {
			CopyMenu = new Menu(MHPackageGlobals.getLocalString("M_COPY"));
			MenuItem CopyDXF = new MenuItem(MHPackageGlobals.getLocalString("DXF"));
			CopyDXF.setActionCommand("C_DXF");
			CopyMenu.add(CopyDXF);
			MenuItem CopyEPS = new MenuItem(MHPackageGlobals.getLocalString("EPS"));
			CopyEPS.setActionCommand("C_EPS");
			CopyMenu.add(CopyEPS);
			MenuItem CopyHTML = new MenuItem(MHPackageGlobals.getLocalString("HTML"));
			CopyHTML.setActionCommand("C_HTM");
			CopyMenu.add(CopyHTML);
			MenuItem CopySVG = new MenuItem(MHPackageGlobals.getLocalString("SVG"));
			CopySVG.setActionCommand("C_SVG");
			CopyMenu.add(CopySVG);
			MenuItem CopyHPGL = new MenuItem(MHPackageGlobals.getLocalString("HPG"));
			CopyHPGL.setActionCommand("C_HPG");
			CopyMenu.add(CopyHPGL);
			MenuItem CopyIMG = new MenuItem(MHPackageGlobals.getLocalString("BMP"));
			CopyIMG.setActionCommand("C_IMG");
			CopyMenu.add(CopyIMG);

			 CopyMenu.addActionListener(this);
		}

    Menu SaveMenu = null;
		if (MHPackageGlobals.isFileIOAllowed()) {
			SaveMenu = new Menu(MHPackageGlobals.getLocalString("M_SAVE"));
			MenuItem SaveDXF = new MenuItem(MHPackageGlobals.getLocalString("DXF"));
			SaveDXF.setActionCommand("S_DXF");
			SaveMenu.add(SaveDXF);
			MenuItem SaveEPS = new MenuItem(MHPackageGlobals.getLocalString("EPS"));
			SaveEPS.setActionCommand("S_EPS");
			SaveMenu.add(SaveEPS);
			MenuItem SavePDF = new MenuItem(MHPackageGlobals.getLocalString("PDF"));
			SavePDF.setActionCommand("S_PDF");
			SaveMenu.add(SavePDF);

			MenuItem SaveSVG = new MenuItem(MHPackageGlobals.getLocalString("SVG"));
			SaveSVG.setActionCommand("S_SVG");
			SaveMenu.add(SaveSVG);

			MenuItem SaveHTML = new MenuItem(MHPackageGlobals.getLocalString("HTML"));
			SaveHTML.setActionCommand("S_HTM");
			SaveMenu.add(SaveHTML);

			MenuItem SaveHPGL = new MenuItem(MHPackageGlobals.getLocalString("HPG"));
			SaveHPGL.setActionCommand("S_HPG");
			SaveMenu.add(SaveHPGL);

			MenuItem SaveBMP = new MenuItem(MHPackageGlobals.getLocalString("BMP"));
			SaveBMP.setActionCommand("S_BMP");
			SaveMenu.add(SaveBMP);

			MenuItem SaveCGM = new MenuItem(MHPackageGlobals.getLocalString("CGM"));
			SaveCGM.setActionCommand("S_CGM");
			SaveMenu.add(SaveCGM);

			MenuItem SaveEMF = new MenuItem(MHPackageGlobals.getLocalString("EMF"));
			SaveEMF.setActionCommand("S_EMF");
			SaveMenu.add(SaveEMF);

			 SaveMenu.addActionListener(this);
		}

    MenuItem ImportItem=new MenuItem(MHPackageGlobals.getLocalString("M_IMPORT"));
    ImportItem.setActionCommand("IMPORT");
    ImportItem.addActionListener(this);


    PopupMenu theMenu=new PopupMenu();
    if (CopyMenu != null) {
      theMenu.add(CopyMenu);
      // A menu item labelled "-" is shown by AWT as a separator.
      theMenu.add(new MenuItem("-"));
    }
    if (SaveMenu != null) {
      theMenu.add(SaveMenu);
      theMenu.add(new MenuItem("-"));
    }
    theMenu.add(ImportItem);

    return theMenu;
  }

  /**
   * Disposes of the import form; DoTheImport calls this once it has finished.
   */
  public void CloseImportDialog(ImportForm theForm)
  {
    theForm.dispose();
  }

  /**
   * Adds the imported points as a new polyline with the given colour, symbol and name, and turns
   * line mode off when ShowLines is false. Points go through addPoint, so the x and y scaling
   * factors apply, and y must be at least as long as x. If either array is null, nothing is added,
   * but the form is still closed.
   */
  public void DoTheImport(ImportForm theForm,double x[],double y[],boolean ShowLines,
                          Color color,int SymbolType,String Label)
  {
    if (x != null && y != null) {

      beginPolygon(color, SymbolType, Label);

      if(!ShowLines) {

        setLineMode(false);

      }

      for (int i=0;i<x.length;i++) {

        addPoint(x[i],y[i]);

      }

      endPolygon();
      setInvalid();
      repaint();

    }

    CloseImportDialog(theForm);

  }

  @SuppressWarnings("deprecation")
  public void actionPerformed(ActionEvent theAction)
  {
    String sCommand=theAction.getActionCommand();

		if (sCommand.equals("IMPORT")) {
			ImportForm theForm = new ImportForm(new Frame(), this);
			theForm.setModal(true);
			theForm.setVisible(true);
		} else {
			String sExt, sFormat, sFileName;
			sFileName = null;
			int i = sCommand.length();
			sFormat = sCommand.substring(i - 3, i);

			if (sCommand.startsWith("C_")) {
				sFileName = "Clipboard";
			} else {
				// Maps the format code to the extension used for both the dialog's filter and its
				// initial file pattern.
				if (sFormat.equals("DXF"))
					sExt = ".dxf";
				else if (sFormat.equals("EPS"))
					sExt = ".eps";
				else if (sFormat.equals("PDF"))
					sExt = ".pdf";
				else if (sFormat.equals("SVG"))
					sExt = ".svg";
				else if (sFormat.equals("HTM"))
					sExt = ".html";
				else if (sFormat.equals("HPG"))
					sExt = ".hpgl";
				else if (sFormat.equals("BMP"))
					sExt = ".bmp";
				else if (sFormat.equals("CGM"))
					sExt = ".cgm";
				else if (sFormat.equals("EMF"))
					sExt = ".emf";
				else
					sExt = ".unknown";

				FileDialog theDialog = new FileDialog(new Frame(), MHPackageGlobals.getLocalString("SAVE_GFX"),
						FileDialog.SAVE);

				FilenameFilter theFilter = new MyFilter(sExt, "graphics file");
				theDialog.setFilenameFilter(theFilter);
				theDialog.setFile("*" + sExt);
				theDialog.setVisible(true);
				// getFile returns null when the dialog is cancelled, and ExportView then returns
				// without doing anything.
				sFileName = theDialog.getFile();
				// The directory is prepended only when the user entered a real name; a name that
				// still contains the wildcard pattern is passed on unchanged.
				if (sFileName != null && (sFileName.length() > 0) && (sFileName.indexOf("*" + sExt) < 0)) {
					sFileName = theDialog.getDirectory() + sFileName;
				}

			}

      ExportView(sFormat, sFileName, 1.0);
    }
  }

  /**
   * Same as the three-argument form at scale 1.0.
   */
  public void ExportView(String sFormat, String sFileName)
  {
    this.ExportView(sFormat,sFileName,1.0);
  }

  @SuppressWarnings("deprecation")
  public void ExportView(String sFormat, String sFileName, double dScale)
  {

    if (sFileName == null) {
      return;
    }

    // Component.getSize returns a new Dimension, so scaling it here does not resize the canvas.
    Dimension theSize=getSize();

    // Scales are treated as 1 within 0.01 of it; for example, a 400x300 canvas at dScale 1.5
    // exports as 600x450.
    if(Math.abs(dScale-1.0)>0.01) {
      theSize.width=(int) (theSize.width*dScale);
      theSize.height=(int) (theSize.height*dScale);
    }

    ExportGraphics g = null;

    if (sFormat.equals("DXF")) {
      g = new DXFGraphics(theSize.width, theSize.height);
    } else if (sFormat.equals("EPS")) {
      g = new EPSGraphics(theSize.width, theSize.height);
    } else if (sFormat.equals("PDF")) {
      g = new PDFGraphics(theSize.width, theSize.height);
    } else if (sFormat.equals("SVG")) {
      g = new SVGGraphics(theSize.width, theSize.height);
    } else if (sFormat.equals("HTM")) {
      g = new HTMLGraphics(theSize.width, theSize.height);
    } else if (sFormat.equals("HPG")) {
      g = new HPGLGraphics(theSize.width, theSize.height);
    } else if (sFormat.equals("BMP")) {
      g = new BMPGraphics(this, theSize.width, theSize.height);
    } else if (sFormat.equals("CGM")) {
      g = new CGMGraphics(this, theSize.width, theSize.height);
    } else if (sFormat.equals("EMF")) {
      g = new EMFGraphics(this, theSize.width, theSize.height);
    } else if (sFormat.equals("IMG")) {
      g = new BMPGraphics(this, theSize.width, theSize.height);
    } else {
      MessageBox mb = new MessageBox(new Frame(), "ERR_CAPTION", "ERR_UNKNOWN",
          true);
      mb.setVisible(true);
    }

		if (g != null) {
			g.setCreator("Alex Sample");
			g.setName(getCaption());

			// render at 1000 times the resolution for the export device
			setInvalid();
			setPixelScale(1000);

			for (int i = 0; i < thePolyLines.size(); i++) {
				PolyLine p = thePolyLines.elementAt(i);
				// Symbol sizes are scaled up together with the pixel scale and divided back
				// afterwards; because the sizes are ints, this round trip is exact only while size
				// times 1000 fits in an int.
				p.setSymbolSize(1000 * p.getSymbolSize());
			}
			RenderImage(g, new Rectangle(0, 0, theSize.width * 1000, theSize.height * 1000), true);
			for (int i = 0; i < thePolyLines.size(); i++) {
				PolyLine p = thePolyLines.elementAt(i);
				p.setSymbolSize(p.getSymbolSize() / 1000);
			}

			setPixelScale(1);
			setInvalid();

			if (sFileName.equals("Clipboard")) {
				Clipboard theClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				Transferable theTransferable;
				// A bitmap goes onto the clipboard as the BMPGraphics object itself, used as the
				// Transferable, and every other format goes on as text from toString.
				if (sFormat.equals("IMG")) {
					theTransferable = (BMPGraphics) g;
				} else {
					theTransferable = new StringSelection(g.toString());
				}
				theClipboard.setContents(theTransferable, null);
			} else {
				try {
					// The four binary formats, BMP, CGM, EMF and PDF, are written as raw bytes
					// from toByteArray, and all other formats are written as text followed by a
					// line separator.
					if (sFormat.equals("BMP")) {
						BMPGraphics b = (BMPGraphics) g;
						byte[] DataBlock = b.toByteArray();
						FileOutputStream FileStream = new FileOutputStream(sFileName);
						FileStream.write(DataBlock, 0, DataBlock.length);
						FileStream.close();
					} else if (sFormat.equals("CGM")) {
						CGMGraphics b = (CGMGraphics) g;
						byte[] DataBlock = b.toByteArray();
						FileOutputStream FileStream = new FileOutputStream(sFileName);
						FileStream.write(DataBlock, 0, DataBlock.length);
						FileStream.close();
					} else if (sFormat.equals("EMF")) {
						EMFGraphics b = (EMFGraphics) g;
						byte[] DataBlock = b.toByteArray();
						FileOutputStream FileStream = new FileOutputStream(sFileName);
						FileStream.write(DataBlock, 0, DataBlock.length);
						FileStream.close();
					} else if (sFormat.equals("PDF")) {
						PDFGraphics b = (PDFGraphics) g;
						byte[] DataBlock = b.toByteArray();
						FileOutputStream FileStream = new FileOutputStream(sFileName);
						FileStream.write(DataBlock, 0, DataBlock.length);
						FileStream.close();
					} else {
						String sPlotData = g.toString();
						PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(sFileName)));
						out.println(sPlotData);
						out.close();
					}
				} catch (IOException theIOException) {
					MessageBox mb = new MessageBox(new Frame(), "ERR_CAPTION", "ERR_WRITE", true);
					mb.setVisible(true);
				}

			}

		}
  }

  /**
   * Sends an event only while the press has hit something. Dragging sends code 5 with the current
   * world position, the shift state and the hit item's name and index, and for curves it also
   * sends the hit point index.
   */
  public void mouseDragged(MouseEvent theEvent)
  {
    if (m_HitIndex!=HIT_NOTHING) {

      DoublePoint ptWorld=TransformToWorld(theEvent.getPoint());

      if(actionListener != null) {

        XYCanvasEvent theNewEvent=null;

        if(m_HitIndex>=HIT_LABEL_OFFSET) {

          XYLabel l = theLabels.elementAt(m_HitIndex-HIT_LABEL_OFFSET);
          theNewEvent=new XYCanvasEvent(this, 5, ptWorld,
                                        theEvent.isShiftDown(), l.getLabel(),
                                        m_HitIndex-HIT_LABEL_OFFSET);
        } else if(m_HitIndex>=HIT_POLYLINE_OFFSET) {

          PolyLine p = thePolyLines.elementAt(m_HitIndex-HIT_POLYLINE_OFFSET);
          theNewEvent=new XYCanvasEvent(this, 5, ptWorld,
                                        theEvent.isShiftDown(), p.getName(),
                                        m_HitIndex-HIT_POLYLINE_OFFSET, m_HitDetail);

        }

        if(theNewEvent!=null) {

          actionListener.xyActionPerformed(theNewEvent);

        }

      }

    }

  }

  /**
   * Every movement sends code 4 with the world position, whether or not anything is selected.
   */
  public void mouseMoved(MouseEvent theEvent)
  {
    DoublePoint ptWorld=TransformToWorld(theEvent.getPoint());

    if(actionListener != null) {

      actionListener.xyActionPerformed(new XYCanvasEvent(this, 4,
                                        ptWorld, theEvent.isShiftDown()));

    }
  }

  public void mousePressed(MouseEvent theEvent)
  {
    // Popup triggers are checked on both press and release because platforms differ in which of
    // the two events carries the trigger.
    if (theEvent.isPopupTrigger()) {

      m_Menu.show(theEvent.getComponent(), theEvent.getX(), theEvent.getY());

    } else {

      if (theEvent.getClickCount() > 0) {

        // Storing the click point and clearing the hit index before the offscreen render makes
        // RenderImage record the first curve, label or legend sample under the cursor in
        // m_HitIndex.
        m_ClickPoint = theEvent.getPoint();
        m_HitIndex = HIT_NOTHING;
        // render offscreen to perform the hit test
        Dimension theSize=getSize();
        // The offscreen render exists only to run the hit tests; the image is discarded, and the
        // visible update comes from the repaint at the end.
        Image theImage=createImage(theSize.width, theSize.height);
        Graphics g=theImage.getGraphics();
        Rectangle theRect=new Rectangle(0,0, theSize.width, theSize.height);
        RenderImage(g, theRect, true);
        theImage.flush();
        DoublePoint ptWorld = TransformToWorld(m_ClickPoint);

        if (m_HitIndex != HIT_NOTHING) {

          if (m_HitIndex >= HIT_LABEL_OFFSET) {

            // m_HitIndex keeps its offset, so drag and release can tell a label from a curve.
            XYLabel l = theLabels.elementAt(m_HitIndex - HIT_LABEL_OFFSET);
            if (actionListener != null) {

              // A label hit sends code 2 and a curve hit sends code 3, which also carries the
              // point index; a press that hits nothing sends no event.
              actionListener.xyActionPerformed(new XYCanvasEvent(this, 2, ptWorld,
                  theEvent.isShiftDown(), l.getLabel(), m_HitIndex - HIT_LABEL_OFFSET));
            }

          } else if (m_HitIndex >= HIT_POLYLINE_OFFSET) {

            PolyLine p = thePolyLines.elementAt(m_HitIndex - HIT_POLYLINE_OFFSET);
            if (actionListener != null) {

              actionListener.xyActionPerformed(new XYCanvasEvent(this, 3,
                  ptWorld, theEvent.isShiftDown(), p.getName(), m_HitIndex - HIT_POLYLINE_OFFSET, m_HitDetail));
            }

          }

        }

      }

    }

    repaint();

  }

  public void mouseReleased(MouseEvent theEvent)
  {
    if(theEvent.isPopupTrigger()) {

      m_Menu.show(theEvent.getComponent(),theEvent.getX(),theEvent.getY());

    } else {

      // Release sends code 6, with the hit item's details when the press selected something, and
      // with only the position and shift state when it selected nothing.
      DoublePoint ptWorld=TransformToWorld(theEvent.getPoint());

      if(actionListener != null) {

        XYCanvasEvent theNewEvent=null;

        if(m_HitIndex!=HIT_NOTHING) {

          if(m_HitIndex>=HIT_LABEL_OFFSET) {

            XYLabel l = theLabels.elementAt(m_HitIndex-HIT_LABEL_OFFSET);
            theNewEvent=new XYCanvasEvent(this, 6, ptWorld,
                                          theEvent.isShiftDown(), l.getLabel(),
                                          m_HitIndex-HIT_LABEL_OFFSET);
          } else if(m_HitIndex>=HIT_POLYLINE_OFFSET) {

            PolyLine p = thePolyLines.elementAt(m_HitIndex-HIT_POLYLINE_OFFSET);
            theNewEvent=new XYCanvasEvent(this, 6, ptWorld,
                                          theEvent.isShiftDown(), p.getName(),
                                          m_HitIndex-HIT_POLYLINE_OFFSET, m_HitDetail);

          }

        } else {

          theNewEvent=new XYCanvasEvent(this, 6, ptWorld,
                                        theEvent.isShiftDown());
        }

        if(theNewEvent!=null) {

          actionListener.xyActionPerformed(theNewEvent);

        }

      }

    }

    // Clearing these ends the selection, so later renders stop hit-testing and drag events stop
    // firing until the next press.
    m_HitIndex=HIT_NOTHING;
    m_ClickPoint=null;

  }

  public void mouseClicked(MouseEvent theEvent){
  }

  public void mouseEntered(MouseEvent theEvent){
  }

  public void mouseExited(MouseEvent theEvent){
  }

  public void setSize(Dimension d)
  {
    setSize(d.width, d.height);
  }

  /**
   * Any resize marks the layout dirty, so curves are rescaled to the new plot rectangle on the
   * next render.
   */
  public void setSize(int w, int h)
  {
    isDirty = true;
    super.setSize(w, h);
  }


  /**
   * Changes only the stored preferred size, which getPreferredSize and fitScale use, and not the
   * component's real size.
   */
  public void setPreferredSize(int w, int h)
  {
    theSize.width=w;
    theSize.height=h;
    isDirty = true;
  }

  public Dimension getPreferredSize()
  {
    // theSize is created in the constructor and never reassigned, so this branch always returns a
    // copy of the stored preferred size, which is 0x0 until setPreferredSize is called.
    if (theSize != null)
    {
      return new Dimension(theSize);
    }
    else
    {
      return super.getPreferredSize();
    }
  }

  public Dimension getSize()
  {
    return super.getSize();
  }

  public void setPixelScale(int nPixelScale)
  {
    m_nPixelScale = nPixelScale;
  }

  public int getPixelScale()
  {
    return m_nPixelScale;
  }

  /**
   * Goes straight to paint instead of letting the default update clear the component first; paint
   * covers the whole area from an offscreen image anyway.
   */
  public void update(Graphics g)
  {
    paint(g);
  }

  /**
   * Double-buffered: renders into an image of the component's size and then copies it to the
   * screen, skipping the render entirely for a zero-sized component.
   */
  public void paint(Graphics g)
  {
    Dimension theSize = getSize();
    if (theSize.width != thePrevSize.width || theSize.height != thePrevSize.height)
    {
      isDirty = true;
      thePrevSize = theSize;
    }
    if (theSize.width > 0 && theSize.height > 0)
    {
      Image theImage = createImage(theSize.width, theSize.height);
      Graphics g2 = theImage.getGraphics();
      Rectangle theRect = new Rectangle(0, 0, theSize.width, theSize.height);
      RenderImage(g2, theRect, true);
      g.drawImage(theImage, 0, 0 , null);
      theImage.flush();
    }
  }

  public void setInvalid()
  {
    isDirty = true;
  }

	/**
	 * Draws the complete plot into theRect in this order: background, grid, axes with ticks and
	 * labels, curves and labels, legend, then caption. Coordinates map from world to pixels as x =
	 * plot.x + (x - xMin) * xScale and y = plot.y + (y - yMax) * yScale, which drawXORLine and
	 * TransformToWorld repeat. When m_ClickPoint is set, it also records the first hit in
	 * m_HitIndex. The caller's clip, font and colour are restored before it returns.
	 */
	public void RenderImage(Graphics g, Rectangle theRect, boolean fillBackground) {

		Rectangle theClipRect = g.getClipBounds();
		Font initialFont = g.getFont();
		Color initialColor = g.getColor();

		g.setClip(theRect.x, theRect.y, theRect.width, theRect.height);

		if (fillBackground) {
			g.setColor(m_BackColor);
			g.fill3DRect(theRect.x, theRect.y, theRect.width, theRect.height, true);
		}

		// Example: on a 400x300 target with insets left 0.1, right 0.05, top 0.1 and bottom 0.1,
		// this yields left 40, right 20, top 30 and bottom 30 pixels.
		Insets theInsets = new Insets((int) (TopInset * theRect.height), (int) (LeftInset * theRect.width),
				(int) (BottomInset * theRect.height), (int) (RightInset * theRect.width));

		Rectangle thePlot = new Rectangle(theRect);

		// With the numbers above, the plot becomes 341 wide (400 - 59) and 241 high at (40, 30);
		// the -1 keeps the right and bottom edges inside the plot.
		thePlot.width -= (theInsets.left + theInsets.right - 1);
		thePlot.height -= (theInsets.top + theInsets.bottom - 1);
		thePlot.x += theInsets.left;
		thePlot.y += theInsets.top;

		// A y range of effectively zero means no y scale has been set, so one is derived from the
		// x range and the component's aspect ratio.
		if (Math.abs(yAxis.Max - yAxis.Min) < 1.0e-24) {
			setScale(xAxis.Min, xAxis.Max);
		}
		if (isDirty) {
			for (int i = 0; i < thePolyLines.size(); i++) {
				PolyLine p = thePolyLines.elementAt(i);
				p.setScale(thePlot, xAxis, yAxis);
			}
			for (int i = 0; i < theLabels.size(); i++) {
				XYLabel l = theLabels.elementAt(i);
				l.setScale(thePlot, xAxis, yAxis);
			}
			isDirty = false;
		}

		// xScale is pixels per x unit. yScale is negative because screen y grows downward; with a
		// y range of 0 to 1 and a plot height of 241, y = 0 maps to pixel 30 + 241 = 271 and y = 1
		// maps to pixel 30.
		double xScale = thePlot.width / (xAxis.Max - xAxis.Min);
		double yScale = -(double) thePlot.height / (yAxis.Max - yAxis.Min);

		// Tick labels use 90% of the current font size with integer rounding down, for example 12
		// becomes 10.
		g.setFont(new Font(initialFont.getFontName(), Font.PLAIN, 9 * initialFont.getSize() / 10));
		FontMetrics fm = g.getFontMetrics();

		if (fillBackground) {
			g.setColor(m_BackColor);
			g.fill3DRect(thePlot.x, thePlot.y, thePlot.width, thePlot.height, true);
		}

    if (xAxis.GridVisible || yAxis.GridVisible) {
      // Pixel corners of the plot area: ptLL is lower-left and ptUR is upper-right, so ptLL.y is
      // the bottom row.
      Point ptLL = new Point(thePlot.x+(int)((xAxis.Min-xAxis.Min)*xScale),
                             thePlot.y+(int)((yAxis.Min-yAxis.Max)*yScale));
      Point ptUR = new Point(thePlot.x+(int)((xAxis.Max-xAxis.Min)*xScale),
                             thePlot.y+(int)((yAxis.Max-yAxis.Max)*yScale));

      if (xAxis.GridVisible) {
				// The step is doubled until five pixels per grid line fit in the width. For
				// example, a range of 10 with step 0.01 gives 5 * 1000 = 5000 pixels, which halves
				// to 2500, 1250, 625 and 312 as the step grows to 0.16 on a 400 pixel target.
				double GridStep = xAxis.GridStep * xAxis.getDirection();
				int nGridWidth = 5 * (int) ((xAxis.Max - xAxis.Min) / GridStep);
				while (nGridWidth > theRect.width) {
					GridStep *= 2;
					nGridWidth /= 2;
				}
				g.setColor(Color.lightGray);
				// The count is rounded to the nearest whole step, giving 63 for the example above.
				// The increment comes before each draw, so lines appear at Min + step and beyond
				// but not at Min itself.
				int nSteps = (int) ((xAxis.Max - xAxis.Min + 0.5 * GridStep) / GridStep);
				double x = xAxis.Min;
				for (int i = 0; i < nSteps; i++) {
					x += GridStep;
					int xPix = thePlot.x + (int) ((x - xAxis.Min) * xScale);
					g.drawLine(xPix, ptLL.y, xPix, ptUR.y);
				}
			}

			if (yAxis.GridVisible) {

				double GridStep = yAxis.GridStep * yAxis.getDirection();
				int nGridHeight = 5 * (int) ((yAxis.Max - yAxis.Min) / GridStep);
				while (nGridHeight > theRect.height) {
					GridStep *= 2;
					nGridHeight /= 2;
				}

				g.setColor(Color.lightGray);
				int nSteps = (int) ((yAxis.Max - yAxis.Min + 0.5 * GridStep) / GridStep);
				double y = yAxis.Min;

				for (int i = 0; i < nSteps; i++) {
					y += GridStep;
					int yPix = thePlot.y + (int) ((y - yAxis.Max) * yScale);
					g.drawLine(ptLL.x, yPix, ptUR.x, yPix);
				}
			}
      // Grid borders are drawn as black frame lines: x-grid frames the left and right edges, and
      // y-grid frames the top and bottom.
      if (xAxis.GridVisible) {
        g.setColor(Color.black);
        g.drawLine(ptUR.x,ptLL.y,ptUR.x,ptUR.y);
        g.drawLine(ptLL.x,ptLL.y,ptLL.x,ptUR.y);
      }
      if (yAxis.GridVisible) {
        g.setColor(Color.black);
        g.drawLine(ptLL.x,ptUR.y,ptUR.x,ptUR.y);
        g.drawLine(ptLL.x,ptLL.y,ptUR.x,ptLL.y);
      }
		}
		if (xAxis.AxisVisible) {
			g.setColor(Color.black);
			// The x axis sits at y = 0 unless the whole range lies at or below zero, in which case
			// it moves to the bottom edge yMin.
			double y0 = (yAxis.Max <= 0) ? yAxis.Min : 0;

			Point ptxStart = new Point(thePlot.x + (int) ((xAxis.Min - xAxis.Min) * xScale), thePlot.y
					+ (int) ((y0 - yAxis.Max) * yScale));

			Point ptxEnd = new Point(thePlot.x + (int) ((xAxis.Max - xAxis.Min) * xScale), thePlot.y
					+ (int) ((y0 - yAxis.Max) * yScale));

			g.drawLine(ptxStart.x, ptxStart.y, ptxEnd.x, ptxEnd.y);
			// The second line one pixel lower makes the axis two pixels thick.
			g.drawLine(ptxStart.x, ptxStart.y + 1, ptxEnd.x, ptxEnd.y + 1);

			drawStyledString(g, fm, xAxis.Label,
					ptxEnd.x - (fm.stringWidth(xAxis.Label) + 4) * m_nPixelScale, ptxEnd.y - 4 * m_nPixelScale);

			// Small tick marks use the configured step. Labelled ticks use a step that is doubled
			// until the labels fit, each label being budgeted twice the width of the formatted
			// value of Max + Min.
			double TickStep = xAxis.TickStep * xAxis.getDirection();
			int nSteps = (int) ((xAxis.Max - xAxis.Min + 0.5 * TickStep) / TickStep);
			double x = xAxis.Min;

			for (int i = 0; i <= nSteps; i++) {
				int xPix = thePlot.x + (int) ((x - xAxis.Min) * xScale);
				g.drawLine(xPix, ptxStart.y, xPix, ptxStart.y - 2 * m_nPixelScale);
				x += TickStep;
			}
			NumberFormat theFormat = NumberFormat.getInstance(MHPackageGlobals.m_Locale);
			theFormat.setMinimumFractionDigits(xAxis.Digits);
			theFormat.setMaximumFractionDigits(xAxis.Digits);
			theFormat.setGroupingUsed(false);
			// Example: a 20 pixel label and 10 steps need 2 * 20 * 10 = 400 pixels, so a 400 pixel
			// wide target keeps the step and a 300 pixel one doubles it. Pixel scale and target
			// size both grow by 1000 during export, so the outcome matches the screen.
			int nLabelWidth = 2 * fm.stringWidth(theFormat.format(xAxis.Max + xAxis.Min)) * m_nPixelScale
					* (int) ((xAxis.Max - xAxis.Min) / TickStep);
			while (nLabelWidth > theRect.width) {
				TickStep *= 2;
				nLabelWidth /= 2;
			}
			x = xAxis.Min;
			nSteps = (int) ((xAxis.Max - xAxis.Min + 0.5 * TickStep) / TickStep);
			for (int i = 0; i <= nSteps; i++) {
				int xPix = thePlot.x + (int) ((x - xAxis.Min) * xScale);
				String s = theFormat.format(x);
				g.drawLine(xPix, ptxStart.y + 4 * m_nPixelScale, xPix, ptxStart.y - 2 * m_nPixelScale);
				// Each label is centred under its tick, with its baseline 1.1 line heights below
				// the axis.
				g.drawString(s, xPix - fm.stringWidth(s) * m_nPixelScale / 2, ptxStart.y + fm.getHeight() * 11
						/ 10 * m_nPixelScale);
				x += TickStep;
			}

		}

		if (yAxis.AxisVisible) {

			g.setColor(Color.black);
			// Unlike the x axis, the y axis is always placed at x = 0, with no fallback to a plot
			// edge.
			Point ptyStart = new Point(thePlot.x + (int) ((0 - xAxis.Min) * xScale), thePlot.y
					+ (int) ((yAxis.Min - yAxis.Max) * yScale));
			Point ptyEnd = new Point(thePlot.x + (int) ((0 - xAxis.Min) * xScale), thePlot.y
					+ (int) ((yAxis.Max - yAxis.Max) * yScale));

			g.drawLine(ptyStart.x, ptyStart.y, ptyEnd.x, ptyEnd.y);
			g.drawLine(ptyStart.x + 1, ptyStart.y, ptyEnd.x + 1, ptyEnd.y);

			drawStyledString(g, fm, yAxis.Label, ptyEnd.x + 4 * m_nPixelScale, ptyEnd.y + fm.getAscent()
					* m_nPixelScale);

			double TickStep = yAxis.TickStep * yAxis.getDirection();
			int nSteps = (int) ((yAxis.Max - yAxis.Min + 0.5 * TickStep) / TickStep);
			double y = yAxis.Min;

			for (int i = 0; i <= nSteps; i++) {
				int yPix = thePlot.y + (int) ((y - yAxis.Max) * yScale);
				g.drawLine(ptyStart.x, yPix, ptyStart.x + 2 * m_nPixelScale, yPix);
				y += TickStep;
			}
			NumberFormat theFormat = NumberFormat.getInstance(MHPackageGlobals.m_Locale);
			theFormat.setMinimumFractionDigits(yAxis.Digits);
			theFormat.setMaximumFractionDigits(yAxis.Digits);
			// Each y label is budgeted its line height plus 4 pixels, and the step doubles until
			// the labels fit in the target height.
			int nLabelHeight = (fm.getHeight() + 4) * m_nPixelScale * (int) ((yAxis.Max - yAxis.Min) / TickStep);
			while (nLabelHeight > theRect.height) {
				TickStep *= 2;
				nLabelHeight /= 2;
			}
			y = yAxis.Min;
			nSteps = (int) ((yAxis.Max - yAxis.Min + 0.5 * TickStep) / TickStep);
			for (int i = 0; i <= nSteps; i++) {
				int yPix = thePlot.y + (int) ((y - yAxis.Max) * yScale);
				String s = theFormat.format(y);
				g.drawLine(ptyStart.x, yPix, ptyStart.x - 2 * m_nPixelScale, yPix);
				// Labels are right-aligned 4 pixels left of the axis and roughly centred
				// vertically on their tick.
				g.drawString(s, ptyStart.x - (fm.stringWidth(s) + 4) * m_nPixelScale, yPix
						+ (fm.getAscent() / 2 - 1) * m_nPixelScale);
				y += TickStep;
			}
		}

		// Curves and labels are clipped to the plot area, so anything outside the axis ranges is
		// cut off at the plot border.
		g.setClip(thePlot.x, thePlot.y, thePlot.width, thePlot.height);

		for (int i = 0; i < thePolyLines.size(); i++) {
			PolyLine p = thePolyLines.elementAt(i);
			int nPoint;
			p.drawPolyline(g);
			// Only the first hit is kept, so lower-indexed curves win over later ones, and labels
			// are tested only when no curve was hit.
			if (m_ClickPoint != null && m_HitIndex == HIT_NOTHING) {
				nPoint = p.hitTest(m_ClickPoint);
				if (nPoint != -1) {
					m_HitIndex = i + HIT_POLYLINE_OFFSET;
					m_HitDetail = nPoint;
				}
			}
		}

		for (int i = 0; i < theLabels.size(); i++) {
			XYLabel l = theLabels.elementAt(i);

			l.drawLabel(this, g);

			if (m_ClickPoint != null && m_HitIndex == HIT_NOTHING && l.hitTest(m_ClickPoint) != -1) {

				m_HitIndex = i + HIT_LABEL_OFFSET;

			}

		}

		// The clip is widened back to the full target so the legend and caption can extend into
		// the insets.
		g.setClip(theRect.x, theRect.y, theRect.width, theRect.height);

		if (LegendVisible) {
			int MaxWidth = 0;
			int nEntries = 0;
			for (int i = 0; i < thePolyLines.size(); i++) {
				PolyLine p = thePolyLines.elementAt(i);
				// Only polylines whose name has a non-zero text width get a legend entry.
				if (fm.stringWidth(p.getName()) > 0) {
					nEntries++;
					MaxWidth = Math.max(MaxWidth, fm.stringWidth(p.getName()) * m_nPixelScale);
				}
			}

			if (nEntries > 0) {
				MaxWidth += fm.stringWidth(" ") * m_nPixelScale;
				int yPix = thePlot.y + 2 * m_nPixelScale;
				// The legend box is anchored at the top right, inside the right inset, with room
				// on its left for a 12 pixel sample line.
				int xPix = theRect.x + theRect.width - (MaxWidth + theInsets.right + 8 * m_nPixelScale);

				if (fillBackground) {
					// The legend fill is fixed pale yellow, or white when no background is filled,
					// and does not follow setBackground.
					g.setColor(new Color(1.0f, 1.0f, 0.7f));
				} else {
					g.setColor(new Color(1.0f, 1.0f, 1.0f));
				}
				g.fill3DRect(xPix - 22 * m_nPixelScale, yPix + 2 * m_nPixelScale, MaxWidth + 26 * m_nPixelScale, (nEntries
						* fm.getHeight() + 4)
						* m_nPixelScale, true);
				for (int i = 0; i < thePolyLines.size(); i++) {
					int nPoint;
					PolyLine p = thePolyLines.elementAt(i);
					if (fm.stringWidth(p.getName()) > 0) {
						g.setColor(p.getColor());
						yPix += fm.getHeight() * m_nPixelScale;
						drawStyledString(g, fm, p.getName(), xPix + 2, yPix);
						// A temporary two-point polyline given in pixel coordinates draws the
						// curve's line and symbol as a legend sample.
						PolyLine l = new PolyLine();
						l.setColor(p.getColor());
						l.setSymbol(p.getSymbol());
						l.setSymbolSize(p.getSymbolSize());
						l.setWidth(p.getWidth());
						l.add(xPix - 16 * m_nPixelScale, yPix - fm.getAscent() / 2 * m_nPixelScale);
						l.add(xPix - 4 * m_nPixelScale, yPix - fm.getAscent() / 2 * m_nPixelScale);
						l.setScale();
						l.drawPolyline(g);
						// Clicking a legend sample selects the matching curve, but it leaves
						// m_HitDetail unset.
						if (m_ClickPoint != null && m_HitIndex == HIT_NOTHING) {
							nPoint = l.hitTest(m_ClickPoint);
							if (nPoint != -1) {
								m_HitIndex = i + HIT_POLYLINE_OFFSET;
							}
						}
					}
				}
			}
		}

		// The caption is drawn in a bold, full-size font inside a filled box centred at the top of
		// the plot.
		if (m_Caption.length() > 0) {
			g.setFont(new Font(initialFont.getFontName(), Font.BOLD, initialFont.getSize()));
			fm = g.getFontMetrics();
			if (fillBackground) {
				g.setColor(new Color(1.0f, 1.0f, 0.7f));
			} else {
				g.setColor(new Color(1.0f, 1.0f, 1.0f));
			}
			g.fill3DRect(thePlot.x + (thePlot.width - fm.stringWidth(m_Caption) * m_nPixelScale - 4 * m_nPixelScale) / 2, thePlot.y + 4
					* m_nPixelScale, (fm.stringWidth(m_Caption) + 8) * m_nPixelScale, (fm.getHeight() + 2)
					* m_nPixelScale, true);

			g.setColor(Color.black);
			drawStyledString(g, fm, m_Caption, thePlot.x + (thePlot.width - fm.stringWidth(m_Caption) * m_nPixelScale) / 2,
					thePlot.y + (fm.getHeight() + 2) * m_nPixelScale);
		}

		g.setFont(initialFont);
		g.setColor(initialColor);
		if (theClipRect != null) {
			g.setClip(theClipRect.x, theClipRect.y, theClipRect.width, theClipRect.height);
		}
	}

  // supports "\_" (subscript), "\^" (superscript) and "\n" (new line)
  public void drawStyledString(Graphics g, FontMetrics fm, String text, int x, int y)
  {
    int xLeft=x;
    char c;
    String s="";
    for(int i=0;i<text.length();i++) {
      c=text.charAt(i);
      if(c=='\\') {
        i++;
        if(i<text.length()) {
          c=text.charAt(i);
          if(c=='_') {
            x+=flushString(g,fm,s,x,y);
            y+=m_nPixelScale*fm.getAscent()/2;
            s="";
          } else if(c=='^') {
            x+=flushString(g,fm,s,x,y);
            y-=m_nPixelScale*fm.getAscent()/2;
            s="";
          } else if(c=='n') {
            x+=flushString(g,fm,s,x,y);
            y+=m_nPixelScale*fm.getHeight();
            // A new line returns to the starting x and moves down one line height.
            x=xLeft;
            s="";
          } else {
            s=s+c;
          }
        }
      } else {
        s=s+c;
      }
    }
    x+=flushString(g,fm,s,x,y);
  }

  /**
   * Returns the scaled advance width so the caller can move its pen; an empty run draws nothing
   * and returns 0.
   */
  private int flushString(Graphics g, FontMetrics fm, String s, int x, int y)
  {
    int ret=0;
    if(s.length()>0) {
      g.drawString(s,x,y);
      ret=m_nPixelScale*fm.stringWidth(s);
    }
    return ret;
  }

  /**
   * Only lowercase 'x' selects the x factor, and every other character, including 'X', sets the y
   * factor.
   */
  public void setScalingFactor(char axis, double factor) {
    if(axis=='x')
      m_x_Factor = factor;
    else
      m_y_Factor = factor;
  }

  public void setScale(double xMin, double xMax, double yMin, double yMax)
  {
    xAxis.Min = xMin;
    xAxis.Max = xMax;
    yAxis.Min = yMin;
    yAxis.Max = yMax;
    isDirty = true;
  }

  /**
   * Builds a y range symmetric about 0 so that one pixel spans the same world distance on both
   * axes. For example, with 400x300 bounds, no insets and x from 0 to 10, dSize is 0.5 * 10 / 400
   * * 300 = 3.75. Before the canvas is laid out, the y range collapses to 0, which RenderImage
   * treats as the signal to call this again.
   */
  public void setScale(double xMin, double xMax)
  {
    Rectangle theRect = getBounds();
    theRect.width -= (int)((LeftInset+RightInset)*theRect.width);
    theRect.height -= (int)((TopInset+BottomInset)*theRect.height);
    xAxis.Min = xMin;
    xAxis.Max = xMax;
    double dSize;
    if (theRect.width > 1 && theRect.height > 1)
    {
      dSize = 0.5 * (xAxis.Max - xAxis.Min) / theRect.width * theRect.height;
    }
    else
    {
      dSize = 0.0;
    }
    yAxis.Min = -dSize;
    yAxis.Max = dSize;
    isDirty = true;
  }

  /**
   * Fits the data box at equal scale on both axes, centring it and padding the looser axis.
   * Example: a preferred size of 400x300 with no insets and data x 0..10, y 0..1 gives scale =
   * min(40, 300) = 40, a y range of 7.5 and padding of 3.25, so y runs from -3.25 to 4.25. With no
   * usable preferred size, the limits are used as given.
   */
  public void fitScale(double xMin, double xMax, double yMin, double yMax)
  {
    Dimension theDrawableArea = new Dimension(theSize);
    theDrawableArea.width -= (int)((LeftInset+RightInset)*theSize.width);
    theDrawableArea.height -= (int)((TopInset+BottomInset)*theSize.height);
    double xScale = theDrawableArea.width / (xMax - xMin);
    double yScale = theDrawableArea.height / (yMax - yMin);
    double scale = Math.min(xScale, yScale);

    if (theDrawableArea.width > 1 && theDrawableArea.height > 1)
    {
      double xRange = theDrawableArea.width / scale;
      double yRange = theDrawableArea.height / scale;
      double xFill = 0.5 * (xRange - (xMax - xMin));
      double yFill = 0.5 * (yRange - (yMax - yMin));
      xAxis.Min = xMin - xFill;
      xAxis.Max = xMax + xFill;
      yAxis.Min = yMin - yFill;
      yAxis.Max = yMax + yFill;
    }
    else
    {
      xAxis.Min = xMin;
      xAxis.Max = xMax;
      yAxis.Min = yMin;
      yAxis.Max = yMax;
    }
    isDirty = true;
  }

  /**
   * Returns -999.999 for any selector other than the four constants.
   */
  public double getScale(int WhichScale) {
    double dRetVal;
    switch(WhichScale) {
      case X_MIN:
        dRetVal=xAxis.Min;
        break;
      case X_MAX:
        dRetVal=xAxis.Max;
        break;
      case Y_MIN:
        dRetVal=yAxis.Min;
        break;
      case Y_MAX:
        dRetVal=yAxis.Max;
        break;
      default:
        dRetVal=-999.999;
        break;
    }
    return dRetVal;
  }

  /**
   * Values are fractions of the rendered size, not pixels; see RenderImage.
   */
  public void setInsets(double Left, double Right, double Top, double Bottom)
  {
    LeftInset = Left;
    RightInset = Right;
    TopInset = Top;
    BottomInset = Bottom;
    isDirty = true;
  }

  public void setCaption(String Caption)
  {
    m_Caption=Caption;
  }

  public String getCaption() {
    return m_Caption;
  }

  /**
   * 'X' or 'x' configures the x axis, and any other character configures the y axis; this pattern
   * is shared by setAxisVisible and setGridVisible.
   */
  public void setAxis(char cType, double TickStep, double GridStep, int FractionDigits, String Label)
  {
    if (cType == 'X' || cType == 'x')
    {
      xAxis.Label = Label;
      xAxis.TickStep = TickStep;
      xAxis.GridStep = GridStep;
      xAxis.Digits = FractionDigits;
    }
    else
    {
      yAxis.Label = Label;
      yAxis.TickStep = TickStep;
      yAxis.GridStep = GridStep;
      yAxis.Digits = FractionDigits;
    }
  }

  public void setAxis(char cType, String Label)
  {
    if (cType == 'X' || cType == 'x')
    {
      xAxis.Label = Label;
      xAxis.autoScale();
    }
    else
    {
      yAxis.Label = Label;
      yAxis.autoScale();
    }
  }

  public void setAxisVisible(char cType, boolean Visible)
  {
    if (cType == 'X' || cType == 'x')
    {
      xAxis.AxisVisible = Visible;
    }
    else
    {
      yAxis.AxisVisible = Visible;
    }
  }

  public void setGridVisible(char cType, boolean Visible)
  {
    if (cType == 'X' || cType == 'x')
    {
      xAxis.GridVisible = Visible;
    }
    else
    {
      yAxis.GridVisible = Visible;
    }
  }

  public void setLegendVisible(boolean Visible)
  {
    LegendVisible = Visible;
  }

  /**
   * This does not mark the layout dirty; the next beginPolygon/endPolygon or addLabel does.
   */
  public void removeAll()
  {
    thePolyLines.removeAllElements();
    theLabels.removeAllElements();
  }

  /**
   * Every overload appends a new polyline. Later per-curve setters and point additions go to the
   * last polyline, so calling them before any beginPolygon throws NoSuchElementException from
   * Vector.lastElement.
   */
  public void beginPolygon() {
    thePolyLines.addElement(new PolyLine());
  }

  public void beginPolygon(Color polyColor)
  {
    thePolyLines.addElement(new PolyLine());
    PolyLine p = thePolyLines.lastElement();
    p.setColor(polyColor);
	}

  public void beginPolygon(int nSymbol) {
    thePolyLines.addElement(new PolyLine());
    PolyLine p = thePolyLines.lastElement();
    p.setSymbol(nSymbol);
  }

  public void beginPolygon(Color polyColor, int nSymbol) {

    thePolyLines.addElement(new PolyLine());
    PolyLine p = thePolyLines.lastElement();
    p.setColor(polyColor);
    p.setSymbol(nSymbol);

  }

  public void beginPolygon(Color polyColor, int nSymbol, String Name) {

    thePolyLines.addElement(new PolyLine());
    PolyLine p = thePolyLines.lastElement();
    p.setColor(polyColor);
    p.setSymbol(nSymbol);
    p.setName(Name);

  }

  /**
   * Marks the layout dirty so that the next render scales the new curve into the plot.
   */
  public void endPolygon() {
    isDirty = true;
  }

  public void setLineWidth(double Width) {
    PolyLine p = thePolyLines.lastElement();
    p.setWidth(Width);
  }

  public void setFill(boolean isFilled) {
    PolyLine p = thePolyLines.lastElement();
    p.setFill(isFilled);
  }

  public void setLineMode(boolean isLineDrawn) {
    PolyLine p = thePolyLines.lastElement();
    p.setLineMode(isLineDrawn);
  }

  public void setBackground(Color NewColor) {
    m_BackColor = NewColor;
  }

  public void setSymbolSize(int nSymbolSize) {
    PolyLine p = thePolyLines.lastElement();
    p.setSymbolSize(nSymbolSize);
  }

  public int getSymbolSize() {
    PolyLine p =thePolyLines.lastElement();
    return p.getSymbolSize();
  }

  /**
   * Stored coordinates are pre-multiplied by the scaling factors; with an x factor of 100, x = 0.5
   * is stored as 50.
   */
  public void addPoint(double x, double y) {

    PolyLine p = thePolyLines.lastElement();
    p.add(x*m_x_Factor, y*m_y_Factor);
  }

  /**
   * Iterates over x, so y must be at least as long as x.
   */
  public void addPoints(double[] x, double[] y) {
    PolyLine p = thePolyLines.lastElement();
    for(int i=0;i<x.length;i++)
      p.add(x[i]*m_x_Factor, y[i]*m_y_Factor);
  }

  public void addLabel(String sLabel, double xPos, double yPos, double Size)
  {
    theLabels.addElement(new XYLabel(sLabel, xPos, yPos, Size));
    isDirty = true;
  }

  public void addLabel(String sLabel, double xPos, double yPos, double Size, int Align)
  {
    theLabels.addElement(new XYLabel(sLabel, xPos, yPos, Size, Align));
    isDirty = true;
  }

  public void addLabel(String sLabel, double xPos, double yPos, double Size, int Align, Color theColor)
  {
    theLabels.addElement(new XYLabel(sLabel, xPos, yPos, Size, Align, theColor));
    isDirty = true;
  }

  /**
   * Returns the name of the last polyline with a non-empty name, or "" if there is none.
   */
  public String getLastLegendEntry()
  {
    String sReturn = "";
    PolyLine p;
    for (int i = 0; i < thePolyLines.size(); i++)
    {
      p = thePolyLines.elementAt(i);
      if (p.getName().length() > 0)
      {
        sReturn = p.getName();
      }
    }
    return sReturn;
  }

  /**
   * Returns the live vectors, not copies, so changes made through them do not set isDirty.
   */
  public Vector getPolyLines() {
    return thePolyLines;
  }

  public Vector getLabels() {
    return theLabels;
  }

  public void addXYCanvasListener(XYActionListener listener) {

    actionListener=MHMultiCaster.add(actionListener,listener);

  }

  public void removeXYCanvasListener(XYActionListener listener) {

    actionListener=MHMultiCaster.remove(actionListener,listener);

  }

  /**
   * Uses the same world-to-pixel mapping as RenderImage, based on the current size. Because it
   * draws in XOR mode against white, drawing the same line twice erases it. The Graphics object is
   * left in XOR mode afterwards.
   */
  public void drawXORLine(Graphics g, DoublePoint ptStart, DoublePoint ptEnd)
  {
    Dimension theSize = getSize();
    Rectangle theRect = new Rectangle(0, 0, theSize.width, theSize.height);

    Insets theInsets=new Insets((int) (TopInset * theRect.height), (int) (LeftInset * theRect.width),
                   (int) (BottomInset * theRect.height), (int) (RightInset * theRect.width));

    Rectangle thePlot = new Rectangle(theRect);
    thePlot.width -= (theInsets.left + theInsets.right - 1);
    thePlot.height -= (theInsets.top + theInsets.bottom - 1);
    thePlot.x += theInsets.left;
    thePlot.y += theInsets.top;

    double xScale = thePlot.width / (xAxis.Max - xAxis.Min);
    double yScale = -(double) thePlot.height / (yAxis.Max - yAxis.Min);

    int x0 = thePlot.x + (int) (xScale * (ptStart.dX - xAxis.Min));
    int y0 = thePlot.y + (int) (yScale * (ptStart.dY - yAxis.Max));
    int x1 = thePlot.x + (int) (xScale * (ptEnd.dX - xAxis.Min));
    int y1 = thePlot.y + (int) (yScale * (ptEnd.dY - yAxis.Max));

    g.setXORMode(Color.white);
    g.drawLine(x0, y0, x1, y1);
  }

  /**
   * Inverts the RenderImage mapping. For example, with a plot at x 40 that is 341 wide and an x
   * range of 0 to 10, xScale is 34.1, so pixel 210 maps to 170 / 34.1, about 4.99.
   */
  private DoublePoint TransformToWorld(Point thePoint) {

    Dimension theSize=getSize();
    Rectangle theRect=new Rectangle(0, 0, theSize.width, theSize.height);

    Insets theInsets = new Insets((int) (TopInset * theRect.height), (int) (LeftInset * theRect.width),
        (int) (BottomInset * theRect.height), (int) (RightInset * theRect.width));

    Rectangle thePlot = new Rectangle(theRect);

    thePlot.width -= (theInsets.left + theInsets.right - 1);
    thePlot.height -= (theInsets.top + theInsets.bottom - 1);
    thePlot.x+=theInsets.left;
    thePlot.y+=theInsets.top;

    double xScale = thePlot.width / (xAxis.Max - xAxis.Min);
    double yScale = -(double) thePlot.height / (yAxis.Max - yAxis.Min);

    return new DoublePoint((thePoint.x - thePlot.x) / xScale + xAxis.Min, (thePoint.y - thePlot.y) / yScale + yAxis.Max);
  }

}
