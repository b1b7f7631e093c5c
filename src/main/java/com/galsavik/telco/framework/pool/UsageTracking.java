/*
 * Callback interface that is handed a pooled object of type T through use.
 */
package com.galsavik.telco.framework.pool;

public interface UsageTracking<T> {
    void use(T pooledObject);
}
