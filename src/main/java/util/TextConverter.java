package util;

/**
 * Turns the app's stored Tamil text into Unicode. That text is TSCII 1.7, one char U+0080-U+00FF
 * for each TSCII byte: the vowel signs e, ee and ai stand before their consonant (o, oo and au add
 * a sign after it), and a consonant with pulli has one code. ASCII, digits and HTML tags pass
 * through unchanged.
 */
public class TextConverter {

    /** The Unicode text of each TSCII code 0x80-0xFF in order; "_" where the code is unused. */
    static final String[] TSCII = ("௦ ௧ ஸ்ரீ ஜ ஷ ஸ ஹ க்ஷ ஜ் ஷ் ஸ் ஹ் க்ஷ் ௨ ௩ ௪ ௫ ‘ ’ “ ” ௬ ௭ ௮ ௯ ஙு ஞு ஙூ ஞூ ௰ ௱ ௲"
            + " _ ா ி ீ ு ூ ெ ே ை © ௗ அ ஆ இ ஈ உ ஊ எ ஏ ஐ ஒ ஓ ஔ ஃ"
            + " க ங ச ஞ ட ண த ந ப ம ய ர ல வ ழ ள ற ன டி டீ"
            + " கு சு டு ணு து நு பு மு யு ரு லு வு ழு ளு று னு"
            + " கூ சூ டூ ணூ தூ நூ பூ மூ யூ ரூ லூ வூ ழூ ளூ றூ னூ"
            + " க் ங் ச் ஞ் ட் ண் த் ந் ப் ம் ய் ர் ல் வ் ழ் ள் ற் ன் இ _").split(" ");

    /** True for the code of a consonant that a prefix vowel sign can stand before. */
    static boolean isConsonant(char c) {
        return (c >= 0xb8 && c <= 0xc9) || (c >= 0x83 && c <= 0x87);
    }

    public static String convert(String s) {
        if (s == null) {
            return null;
        }
        int n = s.length();
        StringBuilder out = new StringBuilder(n + 16);
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            String u = (c >= 0x80 && c <= 0xff) ? TSCII[c - 0x80] : "_";
            if (u.equals("_")) {
                out.append(c);
            } else if (c >= 0xa6 && c <= 0xa8 && i + 1 < n && isConsonant(s.charAt(i + 1))) {
                out.append(TSCII[s.charAt(++i) - 0x80]);
                char after = (i + 1 < n) ? s.charAt(i + 1) : 0;
                if (c != 0xa8 && (after == 0xa1 || after == 0xaa)) {
                    // e/ee + consonant + aa sign is o/oo; with the au length mark it is au
                    out.append(after == 0xaa ? '\u0bcc' : (char) (u.charAt(0) + 4));
                    i++;
                } else {
                    out.append(u);
                }
            } else {
                // ஸ் or ஹ் followed by the u/uu sign is ஸு, ஹு (the pulli is not written)
                if ((c == 0xa4 || c == 0xa5) && out.length() > 0 && out.charAt(out.length() - 1) == '\u0bcd') {
                    out.setLength(out.length() - 1);
                }
                out.append(u);
            }
        }
        return out.toString();
    }

    public static String toUnicode(String s) {
        return convert(s);
    }

    public static String convertText(String s) {
        return convert(s);
    }
}
