/* Stand-in for AppLovin's AdMob mediation adapter, which these machines cannot fetch: the class that its extras are keyed by. */
package com.applovin.mediation;

/**
 * Empty here, unlike the real mediation adapter class.
 */
public class ApplovinAdapter {
}
