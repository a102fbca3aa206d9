// Stand-in for the OneAudience analytics SDK (the service is not rebuilt): init does nothing and
// sends nothing.
package com.oneaudience.sdk;

import android.content.Context;

public final class OneAudience {

    private OneAudience() {
    }

    public static void init(Context context, String appId) {
    }
}
