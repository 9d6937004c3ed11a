package MH;

import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Settings shared by the packages: the locale of the texts and what this runtime allows.
 */
public class MHPackageGlobals {
  public static Locale m_Locale = Locale.getDefault();

  /**
   * The text for key from the bundle MH/MHPackage.properties in m_Locale; the key itself where
   * the bundle has none.
   */
  public static String getLocalString(String key) {
    try {
      return ResourceBundle.getBundle("MH.MHPackage", m_Locale).getString(key);
    } catch (MissingResourceException x) {
      return key;
    }
  }

  /**
   * Whether this runtime gives access to the system clipboard.
   */
  public static boolean isClipboardAvailable() {
    try {
      Toolkit.getDefaultToolkit().getSystemClipboard();
      return true;
    } catch (HeadlessException | SecurityException x) {
      return false;
    }
  }

  /**
   * Whether this runtime lets the program write files.
   */
  @SuppressWarnings("removal")
  public static boolean isFileIOAllowed() {
    SecurityManager sm = System.getSecurityManager();
    try {
      if (sm != null) {
        sm.checkWrite(System.getProperty("user.home"));
      }
      return true;
    } catch (SecurityException x) {
      return false;
    }
  }
}
