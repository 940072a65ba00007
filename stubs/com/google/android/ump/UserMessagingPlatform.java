/* Stand-in for Google's User Messaging Platform, which these machines cannot fetch: only what the app calls. */
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    /** The status that every ConsentInformation answers: NOT_REQUIRED, unless a test's own call sets another. */
    public static int consentStatus = ConsentInformation.ConsentStatus.NOT_REQUIRED;

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return () -> consentStatus;
    }
}
