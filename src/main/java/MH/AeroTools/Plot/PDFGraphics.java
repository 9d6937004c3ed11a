/*
 * Renders plot drawing calls into a single-page PDF held in memory. Colour, text and polyline
 * calls each append PDF content-stream operators to m_Buffer. Their coordinates are multiplied by
 * m_Scale, and y is flipped against the sheet height. toByteArray then wraps that stream in
 * catalog, info, page, font and xref objects by calling addHeader. A polyline needs beginPolyline,
 * then addVertex calls, then endPolyline, and every writer formats numbers through the shared
 * m_Format.
 */
package MH.AeroTools.Plot;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.zip.Deflater;

public class PDFGraphics extends ExportGraphics {
    /**
     * Holds the page content stream only; addHeader briefly replaces it with the whole document,
     * and toByteArray undoes that.
     */
    private ByteArrayOutputStream m_Buffer = null;
    private NumberFormat m_Format;
    /**
     * Factor from drawing units to output units: 0.001 for the default and millimetre
     * constructors, 1.0 for the rectangle constructor.
     */
    private double m_Scale;
    private String m_LineFeed;
    /**
     * True only between beginPolyline and the first addVertex, so that vertex opens a new subpath.
     */
    private boolean m_FirstPoint;


    /**
     * Last selected colour as CMYK in the range 0 to 1, derived from RGB by selectColor; black is
     * always set to 0.
     */
    private double m_Cyan;
    private double m_Magenta;
    private double m_Yellow;
    private double m_Black;

    public PDFGraphics() {
        super(0, 0, 210000, 295000);
        createDefault();
        // Must follow createDefault, which resets the scale to 1.0. With 0.001 the 210000 by
        // 295000 sheet gives a MediaBox of 0.000 0.000 210.000 295.000.
        m_Scale = 0.001;
    }

    public PDFGraphics(int x, int y, int w, int h) {
        super(x, y, w, h);
        createDefault();
    }

    public PDFGraphics(double MillimeterWidth, double MillimeterHeight) {
        // Millimetres become thousandths, e.g. 148.5 mm gives 148500 units, which the 0.001 scale
        // turns back into 148.500 in the file.
        super(0, 0, (int)(MillimeterWidth * 1000), (int)(MillimeterHeight * 1000));
        createDefault();
        m_Scale = 0.001;
    }

    private void createDefault() {
        m_Type = "PDF";
        m_Font = new Font("SansSerif", Font.PLAIN, 10);
        m_Buffer = new ByteArrayOutputStream();
        // The US locale keeps a dot as the decimal separator, and disabling grouping drops
        // thousands separators, so 1234.5 prints as 1234.500 as PDF number syntax requires.
        m_Format = NumberFormat.getInstance(Locale.US);
        m_Format.setGroupingUsed(false);
        m_Format.setMinimumFractionDigits(3);
        m_Format.setMaximumFractionDigits(3);
        m_Scale = 1.0;
        m_Black = 0;
        m_Yellow = 0;
        m_Magenta = 0;
        m_Cyan = 0;
        m_FirstPoint = false;
        m_LineFeed = System.getProperty("line.separator");
    }

    public Graphics create() {
        // The copy is a fresh empty document of default size and does not share this object's
        // buffer or drawing.
        return new PDFGraphics();
    }

    public Graphics create(int x, int y, int w, int h) {
        return new PDFGraphics(x, y, w, h);
    }

    public void setFont(Font theFont) {
        // Only name, style and size are kept from the given font.
        m_Font = new Font(theFont.getName(), theFont.getStyle(), theFont.getSize());
    }

    public Font getFont() {
        return m_Font;
    }

    public FontMetrics getFontMetrics() {
        return m_Canvas.getFontMetrics(m_Font);
    }

    public FontMetrics getFontMetrics(Font theFont) {
        Font f = new Font(theFont.getName(), theFont.getStyle(), theFont.getSize());
        return m_Canvas.getFontMetrics(f);
    }

    private void appendToBuffer(ByteArrayOutputStream bos, String s) {
        try {
            // Encodes with the platform default charset, so characters outside it are not written
            // as given.
            bos.write(s.getBytes());
        } catch (IOException x) {
            System.err.println("PDFGraphics: appendToBuffer(" + s + ") failed");
        }
    }

    public void selectColor(int Red, int Green, int Blue) {
        // Each channel is the inverse of its RGB part. For 255, 128, 0 this gives 0.000 0.498
        // 1.000, with black 0.000.
        m_Cyan = 1.0 - Red / 255.0;
        m_Magenta = 1.0 - Green / 255.0;
        m_Yellow = 1.0 - Blue / 255.0;
        m_Black = 0.0;
        // Lowercase k sets the fill colour and uppercase K the stroke colour, so filled and
        // stroked paths use the same colour.
        appendToBuffer(m_Buffer, m_Format.format(m_Cyan) + " " + m_Format.format(m_Magenta) + " " + m_Format.format(m_Yellow) + " " + m_Format.format(m_Black) + " k" + m_LineFeed);
        appendToBuffer(m_Buffer, m_Format.format(m_Cyan) + " " + m_Format.format(m_Magenta) + " " + m_Format.format(m_Yellow) + " " + m_Format.format(m_Black) + " K" + m_LineFeed);
    }

    /**
     * Wraps the drawn content in a complete document and returns it. m_Buffer keeps the content
     * alone, so drawing and exporting can go on.
     */
    public byte[] toByteArray() {
        // The reference is saved before addHeader because addHeader reassigns m_Buffer to the full
        // document. If addHeader hits an IOException, m_Buffer is left unchanged and the returned
        // bytes are the bare content stream.
        ByteArrayOutputStream content = m_Buffer;
        addHeader();
        byte[] document = m_Buffer.toByteArray();
        m_Buffer = content;
        return document;
    }

      public void drawString(String theString, int x, int y) {
        PSTranslateTable uniToPS = new PSTranslateTable();
        double FontHeight = m_Font.getSize();
        int currentFont;
        StringBuilder accumulator;
        accumulator = new StringBuilder();
        currentFont = 1;
        appendToBuffer(m_Buffer, "BT" + m_LineFeed);
        // Td places the text start, with y flipped because PDF counts upward from the bottom. With
        // sheet height 295000, y 1000 and scale 0.001, the result is 294.000.
        appendToBuffer(m_Buffer, m_Format.format(m_Scale * x) + " " + m_Format.format(m_Scale * (m_Sheet.height - y)) + " Td" + m_LineFeed);
        for (int i = 0; i < theString.length(); i++) {
            char c = theString.charAt(i);
            int newFont = 1;
            String r = null;
            // A character found in the table takes that entry's font number and replacement text,
            // and the first match wins; any other character stays as is in font 1.
            for (int j = 0; j < uniToPS.translationTable.length; j++) {
                if (c == uniToPS.translationTable[j].c) {
                    newFont = uniToPS.translationTable[j].font;
                    r = uniToPS.translationTable[j].t;
                    break;
                }
            }
            if (r == null)
                r = Character.toString(c);
            // Consecutive characters with the same font are collected into one run. A change of
            // font writes the pending run with Tf and Tj before the next run starts, so "a", a
            // character the table gives font 2, then "b" produce runs in F1, F2, F1.
            if (newFont != currentFont) {
                if (accumulator.length() > 0) {
                    appendToBuffer(m_Buffer, "/F" + currentFont + " " + m_Format.format(FontHeight) + " Tf ");
                    appendToBuffer(m_Buffer, "(" + accumulator.toString() + ") Tj" + m_LineFeed);
                    accumulator = new StringBuilder();
                }
                currentFont = newFont;
            }
            accumulator.append(r);
        }
        // Writes the last run; for an empty string only BT, Td and ET are emitted.
        if (accumulator.length() > 0) {
            appendToBuffer(m_Buffer, "/F" + currentFont + " " + m_Format.format(FontHeight) + " Tf ");
            appendToBuffer(m_Buffer, "(" + accumulator.toString() + ") Tj" + m_LineFeed);
        }
        appendToBuffer(m_Buffer, "ET" + m_LineFeed);
    }

    void beginPolyline() {
        m_FirstPoint = true;
    }

    /**
     * Without a preceding beginPolyline, the point is joined to the current path with l instead of
     * starting a new subpath.
     */
    void addVertex(int x, int y) {
        if (m_FirstPoint) {
        	appendToBuffer(m_Buffer, m_Format.format(m_Scale * x) + " " + m_Format.format(m_Scale * (m_Sheet.height - y)) + " m" + m_LineFeed);
        } else {
        	appendToBuffer(m_Buffer, m_Format.format(m_Scale * x) + " " + m_Format.format(m_Scale * (m_Sheet.height - y)) + " l" + m_LineFeed);
        }
        m_FirstPoint = false;
    }

    void endPolyline() {
        // B fills and strokes the path; S only strokes it.
        appendToBuffer(m_Buffer, (m_Filled ? "B" : "S") + m_LineFeed);
    }


    private void addHeader() {
        String endObj = "endobj";
        boolean bCompress = true;
        int idxObject = 0;
        // Eight objects plus the start of the xref section are recorded, so the ten slots suffice.
        int[] Offsets = new int[10];

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            bos.write(("%PDF-1.4").getBytes());
            bos.write(m_LineFeed.getBytes());
            if (bCompress) {
                byte[] b = new byte[4];
                b[0] = (byte)130;
                b[1] = (byte)130;
                b[2] = (byte)130;
                b[3] = (byte)130;
                bos.write(b);
                bos.write(m_LineFeed.getBytes());
            }

  //        1 0 obj, object startet mit Zahl 1
            Offsets[idxObject++] = bos.size();
            // Each offset is taken before its object is written, so its xref entry points at the
            // "N 0 obj" line. Object numbers are idxObject after the increment, starting at 1, and
            // the catalog forward-references the outlines as object 3 and the page tree as object
            // 4.
            bos.write(
                (idxObject + " 0 obj" + m_LineFeed +
                 "<< /Type /Catalog" + m_LineFeed +
                 "/Outlines " + (idxObject+2) + " 0 R" + m_LineFeed +
                 "/Pages " + (idxObject + 3) + " 0 R" + m_LineFeed +
                 ">>" + m_LineFeed + endObj + m_LineFeed).getBytes());

            Offsets[idxObject++] = bos.size();
            bos.write(
                (idxObject + " 0 obj" + m_LineFeed +
                 "<< /Producer (PDFGraphics)" + m_LineFeed +
                 "/Author (MH AeroTools)" + m_LineFeed).getBytes());
            //D:20131231235900,  yyyymmddhhmmss
            Calendar calendar = Calendar.getInstance();
            // Calendar months count from zero, hence the plus one.
            bos.write(
                ("/CreationDate (D:" +
                String.format("%04d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)) +
                String.format("%02d%02d%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)) +
                ")" + m_LineFeed).getBytes());
            // Title and Creator entries are only written when the inherited values are not null.
            if (getName() != null)
                bos.write(("/Title (" + getName() + ")" + m_LineFeed).getBytes());
            if (getCreator() != null)
                bos.write(("/Creator (" + getCreator() + ")" + m_LineFeed).getBytes());
            bos.write((">>" + m_LineFeed + endObj + m_LineFeed).getBytes());

            Offsets[idxObject++] = bos.size();
            bos.write(
                (idxObject + " 0 obj" + m_LineFeed +
                 "<< /Type /Outlines" + m_LineFeed +
                 "/Count 0" + m_LineFeed +
                 ">>" + m_LineFeed + endObj + m_LineFeed).getBytes());

            Offsets[idxObject++] = bos.size();
            bos.write(
                (idxObject + " 0 obj" + m_LineFeed +
                 "<< /Type /Pages" + m_LineFeed +
                 "/Kids [" + (idxObject+1) + " 0 R]" + m_LineFeed +
                 "/Count 1" + m_LineFeed +
                 ">>" + m_LineFeed + endObj + m_LineFeed).getBytes());

            Offsets[idxObject++] = bos.size();
            // Here idxObject is 5, so the parent is 4, the fonts are 6 and 7, and the content
            // stream is 8, matching the order in which they are written below.
            bos.write(
                (idxObject + " 0 obj" + m_LineFeed +
                 "<< /Type /Page" + m_LineFeed +
                 "/Parent " + (idxObject-1) + " 0 R" + m_LineFeed +
                 "/MediaBox [" + m_Format.format(m_Scale * m_Sheet.x) + " " +
                               m_Format.format(m_Scale * m_Sheet.y) + " " +
                               m_Format.format(m_Scale * (m_Sheet.x + m_Sheet.width)) + " " +
                               m_Format.format(m_Scale * (m_Sheet.y + m_Sheet.height)) +
                               "]" + m_LineFeed +
                 "/Contents " + (idxObject+3) + " 0 R" + m_LineFeed +
                 "/Resources <<" + m_LineFeed +
                 "/ProcSet [/PDF]" + m_LineFeed +
                 "/Font << " +
                   "/F1 " + (idxObject+1) + " 0 R" + m_LineFeed +
                   "/F2 " + (idxObject+2) + " 0 R >>" + m_LineFeed +
                 ">>" + m_LineFeed +
                 ">>" + m_LineFeed +
                 endObj + m_LineFeed).getBytes());

            // F1 is Helvetica, the font drawString starts with and uses for characters not in the
            // table; F2 is Symbol, selected for table entries that give font 2.
            Offsets[idxObject++] = bos.size();
            bos.write(
                (idxObject + " 0 obj" + m_LineFeed +
                 "<< /Type /Font" + m_LineFeed +
                 "/Subtype /Type1" + m_LineFeed +
                 "/BaseFont /Helvetica" + m_LineFeed +
                 ">>" + m_LineFeed + endObj + m_LineFeed).getBytes());

            Offsets[idxObject++] = bos.size();
            bos.write(
                (idxObject + " 0 obj" + m_LineFeed +
                 "<< /Type /Font" + m_LineFeed +
                 "/Subtype /Type1" + m_LineFeed +
                 "/BaseFont /Symbol" + m_LineFeed +
                 ">>" + m_LineFeed + endObj + m_LineFeed).getBytes());

            Offsets[idxObject++] = bos.size();
            if (bCompress) {
                try {
                    // Deflater produces zlib data, the format the FlateDecode filter expects, and
                    // /Length is set to the compressed byte count.
                    Deflater d = new Deflater(Deflater.BEST_SPEED);
                    byte[] src = m_Buffer.toByteArray();
                    d.setInput(src);
                    d.finish();
                    // compressed output may be larger than the input, so collect it in chunks
                    ByteArrayOutputStream compressed = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    while (!d.finished()) {
                        int n = d.deflate(buffer);
                        compressed.write(buffer, 0, n);
                    }
                    int lenCompressed = compressed.size();
                    d.end();
                    bos.write((idxObject + " 0 obj" + m_LineFeed + "<< /Length " + lenCompressed + " /Filter /FlateDecode" + " >>" + m_LineFeed + "stream" + m_LineFeed).getBytes());
                    compressed.writeTo(bos);
                    bos.write(m_LineFeed.getBytes());
                } catch (IOException e) {}
            } else {
                byte[] src = m_Buffer.toByteArray();

                bos.write((idxObject + " 0 obj" + m_LineFeed + "<< /Length " + src.length).getBytes());
                bos.write((" >>" + m_LineFeed + "stream" + m_LineFeed).getBytes());
                bos.write(src);
            }
            bos.write(("endstream" + m_LineFeed + endObj + m_LineFeed).getBytes());

            // This last offset is where the xref section begins and is reused by startxref.
            // idxObject becomes 9, the xref entry count including free entry 0.
            Offsets[idxObject++] = bos.size();
            bos.write(("xref" + m_LineFeed + "0 " + idxObject + m_LineFeed).getBytes());
            // Entries end in CR LF regardless of m_LineFeed, so each is exactly 20 bytes as the
            // xref format requires. Entry 0 is the head of the free list with generation 65535.
            bos.write(("0000000000 " + String.format("%05d", 0xFFFF) + " f\r\n").getBytes());
            // Writes the offsets of objects 1 to 8.
            for (int i = 0; i < idxObject-1; ++i) {
                bos.write((String.format("%010d", Offsets[i]) + " 00000 n\r\n").getBytes());
            }

            bos.write(("trailer" + m_LineFeed +
                    "<< /Size " + idxObject + " /Root 1 0 R /Info 2 0 R" + m_LineFeed + ">>" + m_LineFeed).getBytes());
            bos.write(("startxref" + m_LineFeed + Offsets[idxObject-1] + m_LineFeed).getBytes());
            bos.write(("%%EOF" + m_LineFeed).getBytes());

            // Swaps in the full document for toByteArray to read.
            m_Buffer = bos;

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
