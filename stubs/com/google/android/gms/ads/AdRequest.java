/* Stand-in for the Google Mobile Ads SDK, which these machines cannot fetch: only what the app calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdRequest {
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    /** True when this device's id (the MD5 of its ANDROID_ID) is among the configured test devices. */
    public boolean isTestDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) return false;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
            String deviceId = String.format(Locale.US, "%032X", new BigInteger(1, md5));
            return MobileAds.getRequestConfiguration().getTestDeviceIds().contains(deviceId);
        } catch (Exception e) {
            return false;
        }
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        /**
         * Takes any class as the key; the SDK's signature requires a mediation adapter class.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashMap<>(networkExtras));
        }
    }
}
