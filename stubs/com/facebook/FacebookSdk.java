// Stand-in for the Facebook SDK's setup: there is no Facebook service to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void setClientToken(String clientToken) {
    }

    public static void sdkInitialize(Context context) {
    }
}
