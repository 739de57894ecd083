/*
 * Hands out one shared AndroidRestConnector per process and builds it lazily on first use. When a
 * class name has been set, the connector is created by reflection through that class's public
 * constructor taking a Context; otherwise the base connector is used.
 */
package com.zenravel.appconnector.settings.protocol;

import android.content.Context;

import com.zenravel.appconnector.settings.protocol.impl.AndroidRestConnector;

import java.lang.reflect.Constructor;

public class RestConnectorFactory {
	
	private static AndroidRestConnector restConnector;
	private static String 				restClass;

	public static void setClassName(String className) {
		restClass = className;
	}
	
	public static AndroidRestConnector getInstance(Context context) {
		// A connector whose weakly held Context has been collected is rebuilt, so a class name set
		// after creation takes effect only at that point.
		if (restConnector == null || restConnector.getContext() == null) {
			if (restClass != null) {
				restConnector = instantiateCustomClass(context);
			} else {
				restConnector = new AndroidRestConnector(context);
			}
		}
		return restConnector;
	}
	
	private static AndroidRestConnector instantiateCustomClass(Context context) {
		if (restClass != null && !"".equalsIgnoreCase(restClass)) {
			try {
				@SuppressWarnings("rawtypes")
				Class clazz = Class.forName(restClass);
				@SuppressWarnings("unchecked")
				Constructor constructor = clazz.getConstructor(Context.class);
				return (AndroidRestConnector)constructor.newInstance(context);
			} catch (Exception e) { 
				throw new IllegalStateException("Unable to instantiate custom AndroidRestConnector for classname " + restClass);
			}
		}
		return null;
	}	
	
}
