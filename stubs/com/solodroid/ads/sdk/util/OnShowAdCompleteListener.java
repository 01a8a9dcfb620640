// Stand-in for the com.solodroid.ads.sdk ad library, which no registry serves.
package com.solodroid.ads.sdk.util;

public interface OnShowAdCompleteListener {
    void onShowAdComplete();
}
