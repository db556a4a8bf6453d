package codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/** Base64 decoder that reads one atom (up to four characters) at a time, skipping line breaks. */
public class Decoder {

    /**
     * Reads {@code len} (2 to 4) characters and writes the bytes they encode. Throws
     * {@link StreamExhaustedException} when the input ends before the atom starts.
     */
    public void decodeAtom(PushbackInputStream in, OutputStream out, int len) throws IOException {
        int c;
        // Line breaks are skipped only before an atom. End of input there raises
        // StreamExhaustedException, so a caller can stop its loop on it.
        do {
            c = in.read();
            if (c == -1) {
                throw new StreamExhaustedException();
            }
        } while (c == '\n' || c == '\r');
        int[] values = new int[4];
        int count = 0;
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                c = in.read();
            }
            // '=' or end of input ends the atom early; bytes for the characters already read are
            // still written.
            if (c == -1 || c == '=') {
                break;
            }
            int value = Encoder.ALPHABET_INDEX[c & 0x7f];
            if (value < 0) {
                throw new IOException("not a Base64 character: " + (char) c);
            }
            values[count++] = value;
        }
        // Four characters give three bytes, three give two, two give one, and one gives none. E.g.
        // "TWE=" is 19, 22, 4, which gives 77 ('M') and 97 ('a').
        if (count > 1) {
            out.write((values[0] << 2) | (values[1] >> 4));
        }
        if (count > 2) {
            out.write(((values[1] << 4) | (values[2] >> 2)) & 0xff);
        }
        if (count > 3) {
            out.write(((values[2] << 6) | values[3]) & 0xff);
        }
    }
}
