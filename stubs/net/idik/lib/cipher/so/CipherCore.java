// Stand-in for the Cipher.so generated native store: values come from CipherCore.properties, else the key itself.
package net.idik.lib.cipher.so;

import java.io.InputStream;
import java.util.Properties;

final class CipherCore {
    private static final Properties VALUES = new Properties();

    static {
        try (InputStream in = CipherCore.class.getResourceAsStream("CipherCore.properties")) {
            if (in != null) {
                VALUES.load(in);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private CipherCore() {
    }

    static String get(String key) {
        return VALUES.getProperty(key, key);
    }
}
