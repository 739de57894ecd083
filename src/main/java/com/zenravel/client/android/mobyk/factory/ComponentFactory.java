/*
 * Keeps one process-wide IComponentFactory in a static field that both constructors assign as a
 * side effect. initFactory is the entry point, getInstance returns null until it has run, and each
 * later call replaces the stored factory.
 */
package com.zenravel.client.android.mobyk.factory;

import android.content.Context;

import com.zenravel.client.android.mobyk.factory.impl.ComponentFactoryV2;

public class ComponentFactory {
	private static final String TAG = "FacadeFactory";
	private static IComponentFactory factory;
	
	public ComponentFactory(IComponentFactory factory) {
		ComponentFactory.factory= factory;
	}
	
	private ComponentFactory(Context ctx) {
		factory= new ComponentFactoryV2();
		((ComponentFactoryV2)factory).initCustomClass(ctx); 		
	}
	
	public static void initFactory(IComponentFactory factory) {
		new ComponentFactory(factory);
	}
	
	public static void initFactory(Context ctx) {
		new ComponentFactory(ctx);
	}
	
	public static IComponentFactory getInstance() {
		return factory;
	}
}
