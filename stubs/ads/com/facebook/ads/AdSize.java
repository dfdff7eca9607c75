// Stand-in for the Facebook Audience Network SDK (stubs/, see README): ads are not rebuilt.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
