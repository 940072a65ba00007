/* Stand-in for AdColony's AdMob mediation adapter, which these machines cannot fetch: the class that its extras are keyed by. */
package com.jirbo.adcolony;

public class AdColonyAdapter {
}
