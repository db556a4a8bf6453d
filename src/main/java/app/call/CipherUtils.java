/*
 * Converts strings to AES cipher text written as Base64-style text lines, and converts such text
 * back. encrypt runs the cipher first and then encodes 57-byte groups with the shared encoder.
 * decrypt decodes 4-character atoms with the shared decoder until the input runs out, then runs
 * the cipher in decrypt mode. Both methods build the key the same way from secretKey.getBytes()
 * and request the same "AES" transformation.
 */
package app.call;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PushbackInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import codec.Decoder;
import codec.Encoder;
import codec.StreamExhaustedException;

import net.idik.lib.cipher.so.CipherClient;

public class CipherUtils {
    public static Decoder decoder = new Decoder();
    public static Encoder encoder = new Encoder();
    /**
     * Read once when the class loads; its platform-default bytes become the AES key in both
     * methods.
     */
    public static String secretKey = CipherClient.solcue();

    /**
     * Decrypt a Base64 string with the secret key
     *
     * @param secureString Base64 encoded cipher text
     * @return DecryptedString
     * @throws Exception
     */
    public static String decrypt(String secureString) throws Exception {
        byte[] input = new byte[secureString.length()];
        // This String.getBytes overload copies the low 8 bits of each char into one byte, so the
        // array length equals the string length.
        secureString.getBytes(0, secureString.length(), input, 0);
        ByteArrayInputStream inStream = new ByteArrayInputStream(input);
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        PushbackInputStream pushbackStream = new PushbackInputStream(inStream);
        // decode lines of 72 characters in 4-character atoms until the input runs out
        while (true) {
            int offset = 0;
            while (true) {
                int next = offset + 4;
                try {
                    // Offsets step by 4 from 0, so next reaches exactly 72 after 18 atoms: the
                    // atom at offset 68 ends the line, and the outer loop restarts at offset 0.
                    if (next >= 72) {
                        if (next == 72) {
                            decoder.decodeAtom(pushbackStream, decoded, 4);
                            break;
                        }
                        decoder.decodeAtom(pushbackStream, decoded, 72 - offset);
                        break;
                    }
                    decoder.decodeAtom(pushbackStream, decoded, 4);
                    offset = next;
                } catch (StreamExhaustedException e) {
                    byte[] encrypted = decoded.toByteArray();
                    SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "AES");
                    Cipher cipher = Cipher.getInstance("AES");
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    byte[] decrypted = cipher.doFinal(encrypted);
                    return new String(decrypted);
                }
            }
        }
    }

    /**
     * Encrypt string with secret key
     *
     * @param secureString plain text
     * @return EncryptedString
     * @throws Exception
     */
    public static String encrypt(String secureString) throws Exception {
        // Wrapping and unwrapping through SecretKeySpec yields the same bytes as
        // secretKey.getBytes(), so the key matches the one decrypt builds.
        byte[] keyBytes = new SecretKeySpec(secretKey.getBytes(), "AES").getEncoded();
        byte[] plain = secureString.getBytes();
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(plain);

        Encoder base64Encoder = encoder;
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        InputStream inStream = new ByteArrayInputStream(encrypted);
        try {
            // encode lines of 57 bytes in 3-byte atoms
            byte[] line = new byte[57];
            // Points the shared encoder's print stream at this call's buffer, so the println line
            // breaks below land in the same output as the atoms.
            base64Encoder.printStream = new PrintStream(encoded);
            while (true) {
                int offset = 0;
                int length = 0;
                while (true) {
                    // Fills at most 57 bytes per line; a read of -1 ends the line early, keeping
                    // whatever was read.
                    if (length >= 57) {
                        length = 57;
                        break;
                    }
                    int read = inStream.read();
                    if (read == -1) {
                        break;
                    }
                    line[length] = (byte) read;
                    length++;
                }
                if (length != 0) {
                    int next;
                    for (; offset < length; offset = next) {
                        next = offset + 3;
                        // The last atom of a line may be short: with 59 bytes, the second line
                        // holds 2 bytes and gets one atom of length 2.
                        base64Encoder.encodeAtom(encoded, line, offset, next <= length ? 3 : length - offset);
                    }
                    // A full line gets a line break and another line is read; if the data ends
                    // exactly at a line boundary, the next pass reads zero bytes and returns.
                    if (length >= 57) {
                        base64Encoder.printStream.println();
                        continue;
                    }
                }
                return encoded.toString("8859_1");
            }
        } catch (Exception e) {
            // Any exception during encoding, including a read failure, is rethrown as an Error;
            // cipher failures happen before this try and propagate unchanged.
            throw new Error("CharacterEncoder.encode internal error");
        }
    }

}
