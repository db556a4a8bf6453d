// Stand-in for the QuickBlox RTC SDK's ICE candidate field names in signalling.
package app.call2;

public enum CandidateField {
    SDP_MLINE_INDEX("sdpMLineIndex"),
    SDP_MID("sdpMid"),
    CANDIDATE_DESC("candidateDesc");

    public final String fieldName;

    CandidateField(String fieldName) {
        this.fieldName = fieldName;
    }
}
