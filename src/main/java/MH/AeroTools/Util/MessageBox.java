package MH.AeroTools.Util;

import MH.MHPackageGlobals;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A dialog with a localized caption and message and an OK button that closes it.
 */
public class MessageBox extends Dialog {

  /**
   * @param sCaptionKey key of the caption in MHPackageGlobals.getLocalString
   * @param sMessageKey key of the message
   */
  public MessageBox(Frame theParent, String sCaptionKey, String sMessageKey, boolean bModal) {
    super(theParent, MHPackageGlobals.getLocalString(sCaptionKey), bModal);
    setLayout(new BorderLayout());
    add(new Label(MHPackageGlobals.getLocalString(sMessageKey), Label.CENTER), BorderLayout.CENTER);
    Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));
    Button ok = new Button(MHPackageGlobals.getLocalString("OK"));
    ok.addActionListener(e -> dispose());
    buttons.add(ok);
    add(buttons, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    });
    pack();
    setLocationRelativeTo(theParent);
  }
}
