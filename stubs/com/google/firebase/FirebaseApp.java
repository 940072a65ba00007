/* Stand-in for Firebase's core, which these machines cannot fetch: only what the app calls. */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Makes the default app for this process once; later calls return it. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // No options are read, so this never returns null, unlike Firebase, which does when the
        // app's resources hold none.
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }
}
