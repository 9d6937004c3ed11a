package MH.AeroTools.Plot;

import MH.MHPackageGlobals;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

/**
 * The import dialog of an XYCanvas: x y pairs typed one pair a line, lines on or off, a colour, a
 * symbol and the curve's name. OK hands them to the canvas's DoTheImport, Cancel closes.
 */
public class ImportForm extends Dialog {
  private static final Color[] COLORS = {Color.black, Color.red, new Color(0, 128, 0), Color.blue, Color.magenta,
      Color.orange};
  private static final String[] COLOR_KEYS = {"COL_BLACK", "COL_RED", "COL_GREEN", "COL_BLUE", "COL_MAGENTA",
      "COL_ORANGE"};
  // in the order of PolyLine's symbol numbers
  private static final String[] SYMBOL_KEYS = {"SYM_NONE", "SYM_SQUARE", "SYM_CIRCLE", "SYM_TRIANGLE", "SYM_CROSS"};

  private XYCanvas m_Canvas;
  TextArea m_Data = new TextArea(10, 30);
  Checkbox m_Lines = new Checkbox(MHPackageGlobals.getLocalString("IMP_LINES"), true);
  Choice m_Color = new Choice();
  Choice m_Symbol = new Choice();
  TextField m_Name = new TextField(20);
  Button m_OK = new Button(MHPackageGlobals.getLocalString("OK"));
  Button m_Cancel = new Button(MHPackageGlobals.getLocalString("CANCEL"));

  public ImportForm(Frame theParent, XYCanvas theCanvas) {
    super(theParent, MHPackageGlobals.getLocalString("IMP_CAPTION"));
    m_Canvas = theCanvas;
    for (String key : COLOR_KEYS) {
      m_Color.add(MHPackageGlobals.getLocalString(key));
    }
    for (String key : SYMBOL_KEYS) {
      m_Symbol.add(MHPackageGlobals.getLocalString(key));
    }
    setLayout(new BorderLayout());
    add(new Label(MHPackageGlobals.getLocalString("IMP_DATA")), BorderLayout.NORTH);
    add(m_Data, BorderLayout.CENTER);
    Panel options = new Panel(new GridLayout(0, 2));
    options.add(m_Lines);
    options.add(new Label());
    options.add(new Label(MHPackageGlobals.getLocalString("IMP_COLOR")));
    options.add(m_Color);
    options.add(new Label(MHPackageGlobals.getLocalString("IMP_SYMBOL")));
    options.add(m_Symbol);
    options.add(new Label(MHPackageGlobals.getLocalString("IMP_NAME")));
    options.add(m_Name);
    Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(m_OK);
    buttons.add(m_Cancel);
    Panel south = new Panel(new BorderLayout());
    south.add(options, BorderLayout.CENTER);
    south.add(buttons, BorderLayout.SOUTH);
    add(south, BorderLayout.SOUTH);
    m_OK.addActionListener(e -> doImport());
    m_Cancel.addActionListener(e -> m_Canvas.CloseImportDialog(this));
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        m_Canvas.CloseImportDialog(ImportForm.this);
      }
    });
    pack();
  }

  /**
   * Reads the pairs, each line's first two numbers (a decimal comma is taken as a point); lines
   * without a pair are passed over. No pair at all hands the canvas nothing.
   */
  void doImport() {
    ArrayList<double[]> pairs = new ArrayList<double[]>();
    for (String sLine : m_Data.getText().split("\\r?\\n")) {
      String[] s = sLine.trim().split("[\\s;]+");
      try {
        if (s.length >= 2) {
          pairs.add(new double[] {Double.parseDouble(s[0].replace(',', '.')), Double.parseDouble(s[1].replace(',', '.'))});
        }
      } catch (NumberFormatException x) {
        // not a pair
      }
    }
    double[] x = null;
    double[] y = null;
    if (pairs.size() > 0) {
      x = new double[pairs.size()];
      y = new double[pairs.size()];
      for (int i = 0; i < pairs.size(); i++) {
        x[i] = pairs.get(i)[0];
        y[i] = pairs.get(i)[1];
      }
    }
    m_Canvas.DoTheImport(this, x, y, m_Lines.getState(), COLORS[m_Color.getSelectedIndex()],
        m_Symbol.getSelectedIndex(), m_Name.getText());
  }
}
