package com.galsavik.telco.framework.pool.impl;

import java.time.Duration;

/**
 * The idle times and minimum idle count an EvictionPolicy decides with.
 */
public class EvictionConfig extends org.apache.commons.pool2.impl.EvictionConfig {

	public EvictionConfig(Duration idleEvictDuration, Duration idleSoftEvictDuration, int minIdle) {
		super(idleEvictDuration, idleSoftEvictDuration, minIdle);
	}
}
