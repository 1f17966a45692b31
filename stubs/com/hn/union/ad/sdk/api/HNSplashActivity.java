// Stand-in for the host ad SDK's splash activity (the host SDK is not served here).
package com.hn.union.ad.sdk.api;

import android.app.Activity;

public class HNSplashActivity extends Activity {
}
