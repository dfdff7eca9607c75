// Stand-in for the Facebook Audience Network SDK (stubs/, see README): ads are not rebuilt.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
