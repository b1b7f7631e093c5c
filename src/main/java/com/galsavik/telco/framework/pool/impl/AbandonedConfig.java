package com.galsavik.telco.framework.pool.impl;

/**
 * Settings for reclaiming objects that were borrowed and never returned.
 */
public class AbandonedConfig extends org.apache.commons.pool2.impl.AbandonedConfig {
}
