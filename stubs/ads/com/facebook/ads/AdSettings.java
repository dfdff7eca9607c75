// Stand-in for the Facebook Audience Network SDK (stubs/, see README): ads are not rebuilt.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
