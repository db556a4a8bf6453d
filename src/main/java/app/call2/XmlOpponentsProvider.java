/*
 * Converts a list of opponent user ids to and from signaling XML. toXml writes an opponents
 * element with one opponent child per id. fromXml reads events up to the opponents closing tag,
 * turning each text that is followed by an end tag into an integer id.
 */
package app.call2;

import app.sdk.core.xml.XmlValueConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlOpponentsProvider implements XmlValueConverter {

    @Override
    public XmlStringBuilder toXml(Object obj) {
		SignalingElement opponentsTag = SignalingElement.OPPONENTS;
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.openElement(opponentsTag.elementName);
		// Unchecked cast: elements must be Integer, and a null element is written as the text
		// null.
		List<Integer> users = (List<Integer>)obj;
        for (Integer opponent : users) {
            xml.element(SignalingElement.OPPONENT.elementName, String.valueOf(opponent));
        }
        xml.closeElement(opponentsTag.elementName);
        return xml;
    }

    @Override
    public Object fromXml(XmlPullParser parser) {
		SignalingElement opponentsTag = SignalingElement.OPPONENTS;
		List<Integer> ids = new ArrayList<>();
        String opponentsName = "";
        String id = null;

        try {
            while (!opponentsName.equals(opponentsTag.elementName)) {
                if (parser.getEventType() == XmlPullParser.TEXT) {
                    id = parser.getText();
                } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                    // Pending text is used once and then cleared, so the closing opponents tag
                    // adds nothing after the last id; e.g. opponent elements holding 5 and 9 yield
                    // [5, 9].
                    if (id != null) {
                        ids.add(Integer.valueOf(id));
                        id = null;
                    }
                    opponentsName = parser.getName();
                }
                // Stops advancing on the opponents end tag, which leaves the parser there for the
                // caller.
                if (!opponentsName.equals(opponentsTag.elementName)) {
                    parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        // On a parse exception, the ids gathered so far are still returned.
        return ids;
    }
}
