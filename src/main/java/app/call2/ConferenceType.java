/*
 * Enumerates the two call media kinds, video and audio, each carrying a fixed integer code in its
 * public value field.
 */
package app.call2;

public enum ConferenceType {

	QB_CONFERENCE_TYPE_VIDEO(1),
	QB_CONFERENCE_TYPE_AUDIO(2);

    public final int value;

    ConferenceType(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "QBConferenceType{" + "value='" + value + '\'' + '}';
    }
}
