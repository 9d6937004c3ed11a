package MH.AeroTools.Util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the file names that end in one extension, as ".dxf".
 */
public class MyFilter implements FilenameFilter {
  private String m_Extension;

  /**
   * @param sDescription what the files are; a FileDialog shows no description
   */
  public MyFilter(String sExtension, String sDescription) {
    m_Extension = sExtension.toLowerCase();
  }

  public boolean accept(File dir, String name) {
    return name.toLowerCase().endsWith(m_Extension);
  }
}
