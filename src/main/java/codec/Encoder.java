package codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/** Base64 encoder that writes one atom (up to three bytes as four characters) at a time. */
public class Encoder {
    static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * ALPHABET reversed for ASCII codes; -1 marks every character outside Base64, which Decoder
     * rejects.
     */
    static final int[] ALPHABET_INDEX = new int[128];

    static {
        java.util.Arrays.fill(ALPHABET_INDEX, -1);
        for (int i = 0; i < ALPHABET.length; i++) {
            ALPHABET_INDEX[ALPHABET[i]] = i;
        }
    }

    /** Stream that the caller ends lines on. */
    public PrintStream printStream;

    /** Encodes {@code len} (1 to 3) bytes of {@code data} from {@code offset}, padding with '='. */
    public void encodeAtom(OutputStream out, byte[] data, int offset, int len) throws IOException {
        // data must hold len bytes from offset; absent bytes count as zero before the padding
        // replaces their characters.
        int b0 = data[offset] & 0xff;
        int b1 = len > 1 ? data[offset + 1] & 0xff : 0;
        int b2 = len > 2 ? data[offset + 2] & 0xff : 0;
        out.write(ALPHABET[b0 >> 2]);
        // E.g. 'M','a' (77, 97, len 2) give T (19), W (22), E (4) and one '='.
        out.write(ALPHABET[((b0 << 4) | (b1 >> 4)) & 0x3f]);
        out.write(len > 1 ? ALPHABET[((b1 << 2) | (b2 >> 6)) & 0x3f] : '=');
        out.write(len > 2 ? ALPHABET[b2 & 0x3f] : '=');
    }
}
