/* Stand-in for Firebase App Check, which these machines cannot fetch: it keeps the provider factory installed. */
package com.google.firebase.appcheck;

public final class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();
    private AppCheckProviderFactory providerFactory;

    private FirebaseAppCheck() {
    }

    public static FirebaseAppCheck getInstance() {
        // Needs no initialized FirebaseApp here, while Firebase's getInstance throws without one.
        return INSTANCE;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        providerFactory = factory;
    }

    public AppCheckProviderFactory getAppCheckProviderFactory() {
        return providerFactory;
    }
}
