/* Stand-in for Firebase App Check, which these machines cannot fetch: it keeps the provider factory installed. */
package com.google.firebase.appcheck;

/**
 * Empty here, where Firebase's interface declares create(FirebaseApp).
 */
public interface AppCheckProviderFactory {
}
