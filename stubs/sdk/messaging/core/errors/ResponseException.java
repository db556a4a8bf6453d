// Stand-in for the QuickBlox SDK's request error (QBResponseException): a message with the HTTP status the server answered.
package sdk.messaging.core.errors;

public class ResponseException extends Exception {
    private final int httpStatusCode;

    public ResponseException(int httpStatusCode, String message) {
        super(message);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
