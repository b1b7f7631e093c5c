/*
 * Exposes a last-used time as a long through getLastUsed; implementations define its units.
 */
package com.galsavik.telco.framework.pool;

public interface TrackedUse {
	long getLastUsed();
}
