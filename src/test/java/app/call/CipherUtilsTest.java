/*
 * Checks that CipherUtils.decrypt undoes encrypt for text long enough that the encrypted form
 * spans several lines.
 */
package app.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CipherUtilsTest {

    @Test
    public void decryptsWhatItEncryptedOverSeveralLines() throws Exception {
        String text = "{\"info_chat\":[\"http://127.0.0.1\"],\"free_key\":3,\"note\":\"longer than one line of 57 bytes\"}";
        String encrypted = CipherUtils.encrypt(text);
        // The encrypted text is the failure message, so a failing run shows it.
        assertTrue(encrypted, encrypted.contains("\n"));
        assertEquals(text, CipherUtils.decrypt(encrypted));
    }
}
