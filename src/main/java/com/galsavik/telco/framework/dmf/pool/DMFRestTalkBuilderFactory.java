/*
 * Supplies RestTalkBuilder instances to an object pool: makeObject wraps a new builder in a
 * DefaultPooledObject, and the activate, passivate and destroy hooks only print a line to standard
 * output naming the pooled type.
 */
package com.galsavik.telco.framework.dmf.pool;

import com.galsavik.resttalk.service.impl.RestTalkBuilder;
import com.galsavik.telco.framework.pool.PooledObject;
import com.galsavik.telco.framework.pool.PooledObjectFactory;
import com.galsavik.telco.framework.pool.impl.DefaultPooledObject;

public class DMFRestTalkBuilderFactory implements PooledObjectFactory<RestTalkBuilder> {
    private static final String OBJECT_NAME = "RestTalkBuilder";

	@Override
	public void activateObject(
			PooledObject<RestTalkBuilder> pooledObject) throws Exception {
		System.out.println("Activating object from the object pool of " + DMFRestTalkBuilderFactory.OBJECT_NAME);

	}

	@Override
	public void destroyObject(
			PooledObject<RestTalkBuilder> pooledObject) throws Exception {
		System.out.println("Destroying object from the object pool of " + DMFRestTalkBuilderFactory.OBJECT_NAME);

	}

	@Override
	public PooledObject<RestTalkBuilder> makeObject() throws Exception {
		System.out.println("Creating object from the object pool of " + DMFRestTalkBuilderFactory.OBJECT_NAME);

		// Each call builds a fresh builder; no instance is shared between pool entries.
		return new DefaultPooledObject<RestTalkBuilder>(new RestTalkBuilder());
	}

	@Override
	public void passivateObject(
			PooledObject<RestTalkBuilder> pooledObject) throws Exception {
		System.out.println("Passivating object from the object pool of " + DMFRestTalkBuilderFactory.OBJECT_NAME);

	}

	@Override
	public boolean validateObject(
			PooledObject<RestTalkBuilder> pooledObject) {
		System.out.println("Validating object from the object pool of " + DMFRestTalkBuilderFactory.OBJECT_NAME);

		// Prints its message and returns false for every object, whatever its state.
		return false;
	}
}
