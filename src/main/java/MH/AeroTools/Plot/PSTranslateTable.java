package MH.AeroTools.Plot;

/**
 * How characters are written into a PostScript or PDF string: the string specials escaped in font
 * 1 (Helvetica), the Greek letters and the degree sign by their codes in font 2 (Symbol).
 * Characters not in the table are written as they are in font 1.
 */
public class PSTranslateTable {

  public static class Entry {
    public char c;
    public int font;
    public String t;

    Entry(char c, int font, String t) {
      this.c = c;
      this.font = font;
      this.t = t;
    }
  }

  private static final String GREEK_UPPER = "ΑΒΓΔΕΖΗΘΙΚΛΜΝΞΟΠΡΣΤΥΦΧΨΩ";
  private static final String GREEK_LOWER = "αβγδεζηθικλμνξοπρστυφχψως";
  // the letters of the Symbol font that hold the Greek letters above, in the same order
  private static final String SYMBOL_UPPER = "ABGDEZHQIKLMNXOPRSTUFCYW";
  private static final String SYMBOL_LOWER = "abgdezhqiklmnxoprstufcywV";

  public Entry[] translationTable;

  public PSTranslateTable() {
    translationTable = new Entry[4 + GREEK_UPPER.length() + GREEK_LOWER.length()];
    int n = 0;
    translationTable[n++] = new Entry('(', 1, "\\(");
    translationTable[n++] = new Entry(')', 1, "\\)");
    translationTable[n++] = new Entry('\\', 1, "\\\\");
    translationTable[n++] = new Entry('\u00b0', 2, "\\260");
    for (int i = 0; i < GREEK_UPPER.length(); i++) {
      translationTable[n++] = new Entry(GREEK_UPPER.charAt(i), 2, SYMBOL_UPPER.substring(i, i + 1));
    }
    for (int i = 0; i < GREEK_LOWER.length(); i++) {
      translationTable[n++] = new Entry(GREEK_LOWER.charAt(i), 2, SYMBOL_LOWER.substring(i, i + 1));
    }
  }
}
