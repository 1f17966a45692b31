// Stand-in for the host ad SDK's ad error (the host SDK is not served here): a code and a message.
package com.hn.union.ad.sdk.platform;

public class HNAdError {
    private final int code;
    private final String msg;

    public HNAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public HNAdError(String msg) {
        this(-1, msg);
    }

    @Override
    public String toString() {
        return "HNAdError{code=" + code + ", msg=" + msg + "}";
    }
}
