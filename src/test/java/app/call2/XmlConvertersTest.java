/*
 * Each XML provider round-trips a list here. toXml writes it, a pull parser is set over that text,
 * and fromXml must give back equal values, which keeps writer and reader on one format.
 */
package app.call2;

import static org.junit.Assert.assertEquals;

import android.util.Xml;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.IceCandidate;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class XmlConvertersTest {

    /**
     * Robolectric supplies android.util.Xml on the JVM; the parser is left at the document start
     * for fromXml to walk.
     */
    private static XmlPullParser parse(CharSequence xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml.toString()));
        return parser;
    }

    @Test
    public void candidatesAndOpponentsComeBackAsWritten() throws Exception {
        XmlCandidatesProvider candidates = new XmlCandidatesProvider();
        // The two candidates differ in mid, index and transport, so a reader that swapped or
        // dropped a field would fail.
        List<IceCandidate> written = Arrays.asList(
                new IceCandidate("audio", 0, "candidate:1 1 udp 2122260223 host.local 50000 typ host"),
                new IceCandidate("video", 1, "candidate:2 1 tcp 1518280447 host.local 9 typ host tcptype active"));
        List<IceCandidate> read = (List<IceCandidate>) candidates.fromXml(parse(candidates.toXml(written)));
        assertEquals(2, read.size());
        for (int i = 0; i < 2; i++) {
            // Fields are compared one at a time rather than whole candidate objects.
            assertEquals(written.get(i).sdpMid, read.get(i).sdpMid);
            assertEquals(written.get(i).sdpMLineIndex, read.get(i).sdpMLineIndex);
            assertEquals(written.get(i).sdp, read.get(i).sdp);
        }

        XmlOpponentsProvider opponents = new XmlOpponentsProvider();
        List<Integer> ids = Arrays.asList(5, 7, 12);
        // List.equals also checks order, so the ids must come back as 5, 7, 12.
        assertEquals(ids, opponents.fromXml(parse(opponents.toXml(ids))));
    }
}
