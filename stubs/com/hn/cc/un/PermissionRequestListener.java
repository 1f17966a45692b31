// Stand-in for the host ad SDK's permission request listener (the host SDK is not served here).
package com.hn.cc.un;

public interface PermissionRequestListener {
    void onPermissionReqSuccess();

    void onPermissionReqFail();
}
