// Stand-in for Google Mobile Ads (not served on Maven Central): only the members this library calls.
package com.google.android.gms.ads;

public class AdError {
    /**
     * The code is stored, but unlike Google Mobile Ads, this stub has no getCode to read it.
     */
    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
