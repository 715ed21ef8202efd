package util;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns Unicode Tamil into the TSCII 1.7 form of the app's stored text (one char U+0080-U+00FF
 * for each TSCII byte, see TextConverter): prefix vowel signs go before their consonant, and a
 * consonant with pulli becomes its one code. Text that is already TSCII stays as it is.
 */
public class FontConverter {

    /** The TSCII code of each Unicode text that one code stands for. */
    private static final Map<String, Character> CODES = new HashMap<>();

    static {
        for (int i = 0; i < 128; i++) {
            if (!TextConverter.TSCII[i].equals("_")) {
                CODES.put(TextConverter.TSCII[i], (char) (0x80 + i));
            }
        }
    }

    /** Type 0 returns s unchanged (Unicode display); type 1 returns it in TSCII. */
    public static String encode(String s, int type) {
        if (type == 0 || s == null) {
            return s;
        }
        StringBuilder out = new StringBuilder(s.length());
        int consonant = -1; // where the code of the last consonant stands in out
        for (int i = 0; i < s.length(); ) {
            char c = s.charAt(i);
            int sign = "\u0bc6\u0bc7\u0bc8\u0bca\u0bcb\u0bcc".indexOf(c);
            if (sign >= 0) {
                // e, ee and ai go before the consonant; o, oo and au add the aa sign or au mark after it
                out.insert(consonant >= 0 ? consonant : out.length(), "\u00a6\u00a7\u00a8\u00a6\u00a7\u00a6".charAt(sign));
                if (sign > 2) {
                    out.append(sign == 5 ? '\u00aa' : '\u00a1');
                }
                consonant = -1;
                i++;
                continue;
            }
            char code = c;
            int len = 1;
            if (c > 0xff) {
                // the longest text with a code of its own: ஸ்ரீ, க்ஷ், கு, க் before க
                for (int k = Math.min(4, s.length() - i); k > 0; k--) {
                    Character found = CODES.get(s.substring(i, i + k));
                    if (found != null) {
                        code = found;
                        len = k;
                        break;
                    }
                }
            }
            consonant = TextConverter.isConsonant(code) ? out.length() : -1;
            out.append(code);
            i += len;
        }
        return out.toString();
    }

    public static String toFont(String s) {
        return encode(s, 1);
    }

    public static String convert(String s) {
        return encode(s, 1);
    }
}
