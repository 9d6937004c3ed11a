package MH.AeroTools.Plot;

import java.util.EventListener;

/**
 * Receives the mouse actions of an XYCanvas.
 */
public interface XYActionListener extends EventListener {
  void xyActionPerformed(XYCanvasEvent theEvent);
}
