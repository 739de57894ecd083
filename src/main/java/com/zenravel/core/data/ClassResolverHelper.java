/*
 * Looks up classes and instances by scope and name through the context's custom-class resolver,
 * and checks each one against an expected supertype before returning it typed. Every lookup ends
 * in one of the two four-argument methods, getCustomClass or getCustomObject. The shorter
 * overloads pass a null scope, and the entity variants put the entities prefix in front of the
 * name. A missing result, or one of the wrong type, is thrown as a ClassResolverException instead
 * of being returned.
 */
package com.zenravel.core.data;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.entity.IEntity;

public class ClassResolverHelper
{
	/**
	 * Prefix the entity lookups add to names, so an entity name "item" is looked up as
	 * "entities/item".
	 */
	static private final String sEntitiesPath = "entities/";

	/**
	 * Extends Throwable directly, so it is neither an Exception nor an Error, and a caller's catch
	 * (Exception) block will not catch it.
	 */
	public static class ClassResolverException extends Throwable
	{
		public ClassResolverException(final String msg)
		{
			super(msg);
		}
	}

	public static <T> Class<? extends T> getCustomClass(final IMobyContext context,
														final String scope,
                                                        final String name,
														final Class<T> superClass) throws ClassResolverException
    {
        // The unchecked cast does no runtime check; the isAssignableFrom test below is the real
        // type guard.
        Class<? extends T> _class = (Class<? extends T>) context.getResolverCustomClass().getCustomClass(scope, name);

        // With a null scope the message reads "null.name", because string concatenation prints
        // null literally.
        if (_class == null)
			throw new ClassResolverException("Class not found : " + scope + "." + name);

		// isAssignableFrom accepts superClass itself, any subclass, and any implementation when
		// superClass is an interface.
		if (!superClass.isAssignableFrom(_class))
			throw new ClassResolverException("Class : " + scope + "." + name + "is not a " + superClass);

		return _class;
    }
    public static <T> Class<? extends T> getCustomClass(final IMobyContext context, final String name,
                                                                               final Class<T> superClass) throws ClassResolverException
    {
        // Passes the null scope to the resolver unchanged; the resolver decides what a null scope
        // means.
        return getCustomClass(context, null, name, superClass);
    }


	public static <T> T getCustomObject(final IMobyContext context,
										final String scope,
                                        final String name,
										final Class<T> superClass) throws ClassResolverException
	{
        // Same resolver as the class lookup, but it asks for an instance instead of a class.
        Object instance = context.getResolverCustomClass().getCustomObject(scope, name);

        if (instance == null)
            throw new ClassResolverException("Entity not found : " + scope + "." + name);

		// Checks the instance's runtime class, so an instance of any subclass of superClass
		// passes.
		if (!superClass.isAssignableFrom(instance.getClass()))
            throw new ClassResolverException("Entity : " + scope + "." + name + "is not a " + superClass);

		// This cast cannot fail, because the check above has already proved the type.
		return (T) instance;
	}
	public static <T> T getCustomObject(final IMobyContext context, final String name,
                                                                   final Class<T> superClass) throws ClassResolverException
	{
		return getCustomObject( context, null, name, superClass);
	}


	public static <T extends IEntity> Class<? extends T> getEntitiesClass(final IMobyContext context,
                                                                                              final String name,
                                                                                              final Class<T> superClass) throws ClassResolverException
	{
		// Entity classes use the generic class lookup with a null scope: for name "item" the
		// resolver is asked for "entities/item".
		return getCustomClass(context, null, sEntitiesPath + name, superClass);
	}
	public static <T extends IEntity> Class<? extends T> getEntitiesClass(final IMobyContext context,
																		  final String scope, final String name,
                                                                          final Class<T> superClass) throws ClassResolverException
	{
        return getCustomClass(context, scope, sEntitiesPath + name, superClass);
	}


	public static <T extends IEntity> T getEntitiesObject(final IMobyContext context,
																		  final String name,
                                                                          final Class<T> superClass) throws ClassResolverException
	{
		// Entity objects go through getCustomObject the same way, with the name prefixed and a
		// null scope.
		return getCustomObject(context, null, sEntitiesPath + name, superClass);
	}
	public static <T extends IEntity> T getEntitiesObject(final IMobyContext context,
																		  final String scope, final String name,
                                                                          final Class<T> superClass) throws ClassResolverException
	{
		return getCustomObject(context, scope, sEntitiesPath + name, superClass);
	}

}
