// Stand-in for Audience Network's AdError.
package com.facebook.ads;

public class AdError {
    /**
     * Only a message is kept here, while Audience Network's AdError also carries an error code.
     */
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
