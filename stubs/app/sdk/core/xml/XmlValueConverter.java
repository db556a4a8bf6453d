// Stand-in for the QuickBlox SDK's signalling value converter: writes a value as XML and reads it back.
package app.sdk.core.xml;

import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public interface XmlValueConverter {
    XmlStringBuilder toXml(Object value);

    Object fromXml(XmlPullParser parser);
}
