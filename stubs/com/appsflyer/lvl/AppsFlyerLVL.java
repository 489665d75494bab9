// Stand-in for AppsFlyer's licence-verification add-on (com.appsflyer:lvl), which no registry here serves: the
// served AppsFlyer SDK links against these members. Like any licence-server stand-in, it always refuses.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("licence verification is not available"));
    }
}
