package MH.AeroTools.Plot;

import MH.AeroTools.Airfoils.DoublePoint;
import java.util.EventObject;

/**
 * A mouse action on an XYCanvas in world coordinates: 2 press on a label, 3 press on a curve
 * point, 4 move, 5 drag, 6 release. Name and index say which label or curve was hit, detail which
 * point of the curve; -1 where nothing was hit.
 */
public class XYCanvasEvent extends EventObject {
  private int m_ID;
  private DoublePoint m_Point;
  private boolean m_Shift;
  private String m_Name;
  private int m_Index;
  private int m_Detail;

  public XYCanvasEvent(Object source, int id, DoublePoint ptWorld, boolean isShiftDown) {
    this(source, id, ptWorld, isShiftDown, "", -1, -1);
  }

  public XYCanvasEvent(Object source, int id, DoublePoint ptWorld, boolean isShiftDown, String sName, int nIndex) {
    this(source, id, ptWorld, isShiftDown, sName, nIndex, -1);
  }

  public XYCanvasEvent(Object source, int id, DoublePoint ptWorld, boolean isShiftDown, String sName, int nIndex,
                       int nDetail) {
    super(source);
    m_ID = id;
    m_Point = ptWorld;
    m_Shift = isShiftDown;
    m_Name = sName;
    m_Index = nIndex;
    m_Detail = nDetail;
  }

  public int getID() {
    return m_ID;
  }

  public DoublePoint getPoint() {
    return m_Point;
  }

  public boolean isShiftDown() {
    return m_Shift;
  }

  public String getName() {
    return m_Name;
  }

  public int getIndex() {
    return m_Index;
  }

  public int getDetail() {
    return m_Detail;
  }
}
