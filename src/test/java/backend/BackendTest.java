/*
 * Runs the backend replacement and checks its HTTP answers. It checks that the config endpoint's
 * encrypted settings match backend.properties, that the pairing endpoint pairs two searchers but
 * never one with itself, that a user who left is not found, and that a report blocks only the
 * reported uuid. setUp creates and starts a new Backend for each test and tearDown stops it, so
 * waiting searchers and reports are not shared with other tests. Every request goes through get,
 * which takes scheme and host from the app's decrypted address but the port from backend.port().
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.call.CipherUtils;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import net.idik.lib.cipher.so.CipherClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackendTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend(0);
        backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String get(String path, String query) throws Exception {
        // Only the scheme and host of the decrypted address are kept; the port is replaced by the
        // one this test's server reports, so requests reach it whatever port it got.
        URI base = URI.create(CipherUtils.decrypt(CipherClient.ip()));
        // The path and query form the URL's file part, and "?" is always added, even for an empty
        // query.
        try (InputStream in = new URL(base.getScheme(), base.getHost(), backend.port(), path + "?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private JSONArray data(String path, String query) throws Exception {
        // The listing endpoints answer a JSON object whose "data" array holds the matches;
        // getJSONArray throws if the key is missing, which fails the test.
        return new JSONObject(get(path, query)).getJSONArray("data");
    }

    private boolean blocked(String uuid) throws Exception {
        // A uuid counts as blocked when the answer's "error" flag is true.
        return new JSONObject(get(CipherClient.iub2(), "uuid=" + uuid)).getBoolean("error");
    }

    @Test
    public void configDecryptsToTheSettings() throws Exception {
        Properties settings = new Properties();
        try (InputStream in = Backend.class.getResourceAsStream("backend.properties")) {
            settings.load(in);
        }
        // Only the path of the decrypted adtype address is used; the host and port still come from
        // get.
        String path = URI.create(CipherUtils.decrypt(CipherClient.adtype())).getPath();
        // The answer is a JSON array; the "value" of its first element, decrypted once, is the
        // config object.
        JSONObject config = new JSONObject(CipherUtils.decrypt(new JSONArray(get(path, "key=" + CipherClient.app_name()))
                .getJSONObject(0).getString("value")));
        // The splash decrypts the server lists and credentials once; their readers decrypt them again.
        assertEquals(settings.getProperty("info_chat"),
                CipherUtils.decrypt(CipherUtils.decrypt(config.getJSONArray(CipherClient.info_chat()).getString(0))));
        assertEquals(settings.getProperty("info_rtc"),
                CipherUtils.decrypt(CipherUtils.decrypt(config.getJSONArray(CipherClient.info_rtc()).getString(0))));
        assertEquals(settings.getProperty("qu_app_id"), CipherUtils.decrypt(CipherUtils.decrypt(
                config.getJSONObject(CipherClient.info_qb()).getString(CipherClient.qu_app_id_key()))));
        // Unlike the server lists and credentials above, the placement is compared as stored, with
        // no decryption.
        assertEquals(settings.getProperty("admob_placement_n"),
                config.getJSONObject(CipherClient.key_admob_platform()).getString(CipherClient.placement_n()));
        assertEquals(Integer.parseInt(settings.getProperty("flag_which")), config.getInt(CipherClient.flag_which()));
        assertEquals(Integer.parseInt(settings.getProperty("free_key")), config.getInt(CipherClient.free_key()));
        assertTrue(config.getInt(CipherClient.free_key()) > 0);
        // The keyit property is comma separated, and its second item must equal element 1 of the
        // config's array; a property with a single item throws here.
        assertEquals(settings.getProperty("keyit").split(",")[1], config.getJSONArray(CipherClient.keyit()).getString(1));
    }

    @Test
    public void searchersAreMatchedWithEachOtherNeverThemselves() throws Exception {
        assertEquals(0, data(CipherClient.ncurlg(), "uid=1&uname=Ann").length());
        // A second search by Ann still finds nobody, so she is never matched with herself.
        assertEquals(0, data(CipherClient.ncurlg(), "uid=1&uname=Ann").length());
        JSONObject match = data(CipherClient.ncurlg(), "uid=2&uname=Bob").getJSONObject(0);
        assertEquals("1", match.getString("uid"));
        assertEquals("Ann", match.getString("uname"));
        // Both are paired now: a third searcher waits instead.
        assertEquals(0, data(CipherClient.ncurlg(), "uid=3&uname=Cy").length());
    }

    @Test
    public void aUserWhoLeftIsNotFound() throws Exception {
        assertEquals(0, data(CipherClient.cturlg(), "uuid=a").length());
        get(CipherClient.cturld(), "uuid=a");
        // After a leaves through cturld, b finds nobody; c then finds b, who is still waiting.
        assertEquals(0, data(CipherClient.cturlg(), "uuid=b").length());
        assertEquals("b", data(CipherClient.cturlg(), "uuid=c").getJSONObject(0).getString("uuid"));
    }

    @Test
    public void aReportedUserIsBlocked() throws Exception {
        assertFalse(blocked("x"));
        get(CipherClient.ru2(), "uuid=x&type=Chat_OffensiveLanguage");
        assertTrue(blocked("x"));
        // y stays unblocked, so blocking is per uuid.
        assertFalse(blocked("y"));
    }
}
