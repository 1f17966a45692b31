// Stand-in for the host ad SDK's ad types (the host SDK is not served here).
package com.hn.union.ad.sdk.api;

public enum HNAdType {
    SPLASH, FEED
}
