/*
 * Pins TextConverter.convert, which turns TSCII strings into Unicode Tamil, and FontConverter,
 * which turns Unicode into TSCII, using fixed string pairs. HTML tags, ASCII letters, digits and
 * punctuation must pass through unchanged.
 */
package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** TSCII 1.7 text to Unicode and back; each expected value was checked with glibc's iconv. */
public class TextConverterTest {

    @Test
    public void tsciiWordsFromTheAppBecomeUnicode() {
        assertEquals("செய்திகள்", TextConverter.convert("\u00a6\u00ba\u00f6\u00be\u00a2\u00b8\u00fb"));
        assertEquals("மேலும் விபரங்களுக்கு", TextConverter.convert("\u00a7\u00c1\u00d6\u00f5 \u00c5\u00a2\u00c0\u00c3\u00ed\u00b8\u00d9\u00ec\u00cc"));
        assertEquals("கொ கௌ ஸ்ரீ", TextConverter.convert("\u00a6\u00b8\u00a1 \u00a6\u00b8\u00aa \u0082"));
    }

    @Test
    public void htmlAsciiAndDigitsPassThrough() {
        assertEquals("<b>முன்னுரை:</b><br/>", TextConverter.convert("<b>\u00d3\u00fd\u00db\u00a8\u00c3:</b><br/>"));
        assertEquals("<font color=#ff0000>Gen 1:1</font>", TextConverter.convert("<font color=#ff0000>Gen 1:1</font>"));
    }

    @Test
    public void fontConverterWritesTsciiThatConvertsBack() {
        String unicode = "கொடு கேள் கை க்";
        String tscii = "\u00a6\u00b8\u00a1\u00ce \u00a7\u00b8\u00fb \u00a8\u00b8 \u00ec";
        // The same pair is checked in both directions, so toFont and convert must be exact
        // inverses for these words.
        assertEquals(tscii, FontConverter.toFont(unicode));
        assertEquals(unicode, TextConverter.convert(tscii));
        // Both encode calls are expected to return their input unchanged: TSCII with 1 and Unicode
        // with 0.
        assertEquals(tscii, FontConverter.encode(tscii, 1));
        assertEquals(unicode, FontConverter.encode(unicode, 0));
    }
}
