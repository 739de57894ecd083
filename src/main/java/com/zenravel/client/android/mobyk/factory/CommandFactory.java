/*
 * Builds SimpleCommand instances. It prefers a class configured under a custom name in
 * CustomProperties and created by reflection, and otherwise falls back to a built-in command
 * chosen by CommandEnum.
 */
package com.zenravel.client.android.mobyk.factory;

import com.zenravel.client.android.mobyk.enums.CommandEnum;
import com.zenravel.client.android.mobyk.enums.CustomType;
import com.zenravel.client.android.mobyk.services.mobyts.command.LoadMobytCommand;
import com.zenravel.client.android.mobyk.utils.CustomProperties;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CommandFactory {
	
	private static String getName(CommandEnum cType) {
		return cType.toString().toUpperCase();
	}
	
	private static SimpleCommand getDefaultCommand(CommandEnum cType) {
		// Only LOAD_MOBYT has a built-in command; a null or any other type yields null.
		if (cType!= null) {
			switch (cType) {
				case LOAD_MOBYT:
					return new LoadMobytCommand();
			}
		}
		return null;
	}
	
	public static SimpleCommand getCommand(CommandEnum cType, String customName) {
		if (customName != null && !customName.isEmpty()) {
			String className= CustomProperties.getInstance().getViewClassName(CustomType.COMMAND,customName);
			
			if (className != null && !className.equals("")) {
				// A missing class, no public no-arg constructor or a throwing constructor is
				// printed and falls through to the default command, as does a null or empty custom
				// name or class name.
				try {
					Class<?> cl = Class.forName(className);
					Constructor<?> cstr = cl.getConstructor();
					return (SimpleCommand) cstr.newInstance();
				} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
						| InstantiationException | InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		return getDefaultCommand(cType);
	}
}
