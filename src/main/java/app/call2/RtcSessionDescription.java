/*
 * A serializable value object describing one call: session id, caller, opponent ids, media type
 * and a mutable string-to-string user info map. One constructor makes a fresh random id for a new
 * call, and the other takes an existing id. hashCode mixes all five fields and treats null as
 * zero.
 */
package app.call2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class RtcSessionDescription implements Serializable {
	public static final long serialVersionUID = 0L;

    public String sessionId;
    public Integer callerId;
    public List<Integer> opponents;
    public ConferenceType conferenceType;
    public Map<String, String> userInfo;


    public RtcSessionDescription(Integer callerId, List<Integer> opponents, ConferenceType conferenceType) {
        // A random UUID string, so each call created this way gets a distinct id.
        this.sessionId = UUID.randomUUID().toString();
        this.callerId = callerId;
        this.opponents = opponents;
        this.conferenceType = conferenceType;
        // Both constructors start with an empty map, so userInfo is non-null until someone
        // replaces it.
        this.userInfo = new HashMap<>();
    }

    public RtcSessionDescription(String sessionId, Integer callerId, List<Integer> opponents, ConferenceType conferenceType) {
        this.sessionId = sessionId;
        this.callerId = callerId;
        this.opponents = opponents;
        this.conferenceType = conferenceType;
        this.userInfo = new HashMap<>();
    }

    @Override
    public int hashCode() {
        // Folded with multiplier 31; e.g. with only sessionId set and its hash h, the four later
        // steps give h times 31 to the fourth, wrapping on overflow.
        int result = sessionId != null ? sessionId.hashCode() : 0;
        result = 31 * result + (callerId != null ? callerId.hashCode() : 0);
        result = 31 * result + (opponents != null ? opponents.hashCode() : 0);
        result = 31 * result + (conferenceType != null ? conferenceType.hashCode() : 0);
        result = 31 * result + (userInfo != null ? userInfo.hashCode() : 0);
        return result;
    }

    @Override
	public String toString() {
        return "QBRTCSessionDescription{" +
                "sessionID='" + sessionId + '\'' +
				", callerID='" + callerId + '\'' +
				", opponents=" + opponents +
				", conferenceType=" + conferenceType +
				", userInfo=" + userInfo +
				'}';
    }
}
