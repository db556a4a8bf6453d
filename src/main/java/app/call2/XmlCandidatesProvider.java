/*
 * Converts a list of ICE candidates to and from signaling XML. toXml writes one candidates element
 * that holds a candidate element per entry, each with line index, mid and description children.
 * fromXml walks pull-parser events up to the candidates closing tag. On the way it keeps the last
 * text seen in instance fields and builds a candidate each time a candidate element closes. Those
 * fields keep their values between candidates and between calls, so a candidate lacking a child
 * reuses the last value read.
 */
package app.call2;

import app.sdk.core.xml.XmlValueConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.util.XmlStringBuilder;
import org.webrtc.IceCandidate;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlCandidatesProvider implements XmlValueConverter {

    /**
     * Scratch values filled while parsing; text holds the most recent TEXT event.
     */
    public String sdpMid;
    public Integer sdpMLineIndex;
    public String sdp;
    public String text;

    @Override
    public XmlStringBuilder toXml(Object candidates) {
        SignalingElement candidatesTag = SignalingElement.CANDIDATES;
        SignalingElement candidateTag = SignalingElement.CANDIDATE;
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.openElement(candidatesTag.elementName);
        // Unchecked cast: the argument must be a List of IceCandidate.
        for (IceCandidate iceCandidate : (List<IceCandidate>)candidates) {
            // The children are built in a separate builder and appended inside the candidate
            // element, in the order line index, mid, description.
            XmlStringBuilder candidateXml = new XmlStringBuilder();
            xml.openElement(candidateTag.elementName);
            candidateXml.element(CandidateField.SDP_MLINE_INDEX.fieldName, String.valueOf(iceCandidate.sdpMLineIndex));
            // String.valueOf writes a null mid or sdp as the text null.
            candidateXml.element(CandidateField.SDP_MID.fieldName, String.valueOf(iceCandidate.sdpMid));
            candidateXml.element(CandidateField.CANDIDATE_DESC.fieldName, String.valueOf(iceCandidate.sdp));
            xml.append(candidateXml);
            xml.closeElement(candidateTag.elementName);
        }
        xml.closeElement(candidatesTag.elementName);

        return xml;
    }

    public XmlCandidatesProvider() {
        new HashMap<>();
    }

    @Override
    public Object fromXml(XmlPullParser parser) {
        List<IceCandidate> iceCandidates = null;
        try {
            if (parser != null) {
                iceCandidates = parseCandidates(parser);
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return iceCandidates;
    }

    public final List<IceCandidate> parseCandidates(XmlPullParser parser) throws XmlPullParserException, IOException {
        SignalingElement candidateTag = SignalingElement.CANDIDATE;
        SignalingElement candidatesTag = SignalingElement.CANDIDATES;
        List<IceCandidate> iceCandidates = new ArrayList<>();
        String candidatesName = "";
        // reads until the closing candidates tag
        while (!candidatesName.equals(candidatesTag.elementName)) {
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    parser.getName();

                    break;
                case XmlPullParser.END_TAG:
                    // Any end tag updates candidatesName, which the loop test compares with the
                    // candidates element name.
                    candidatesName = parser.getName();
                    if (candidatesName.equalsIgnoreCase(CandidateField.CANDIDATE_DESC.fieldName)) {
                        sdp = text;
                    } else if (candidatesName.equalsIgnoreCase(CandidateField.SDP_MID.fieldName)) {
                        sdpMid = text;
                    } else if (candidatesName.equalsIgnoreCase(CandidateField.SDP_MLINE_INDEX.fieldName)) {
                        // Integer.valueOf throws NumberFormatException on non-numeric text, and
                        // fromXml does not catch that.
                        sdpMLineIndex = Integer.valueOf(text);
                    } else if (candidatesName.equalsIgnoreCase(candidateTag.elementName)) {
                        // Built from whatever the three fields hold when the candidate tag closes,
                        // so the children must come before it.
                        IceCandidate iceCandidate = new IceCandidate(sdpMid, sdpMLineIndex, sdp);
                        iceCandidates.add(iceCandidate);
                    }

                    break;
                case XmlPullParser.TEXT:
                    text = parser.getText();
                    break;
            }
            // There is no next call after the candidates end tag, which leaves the parser
            // positioned on it for the caller.
            if (!candidatesName.equals(candidatesTag.elementName)) {
                parser.next();
            }
        }

        return iceCandidates;
    }
}
