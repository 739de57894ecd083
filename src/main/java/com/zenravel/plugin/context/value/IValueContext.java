package com.zenravel.plugin.context.value;

import com.zenravel.client.android.mobyk.activity.IMobyContext;

/**
 * Interface for store value in typed mechanism (context container memory,
 * persistent storage, file, ...)
 * 
 *
 * @param <T>
 */
public interface IValueContext<T> {
	/**
	 * get value
	 * 
	 * @param from IMobyContext
	 * @return T
	 */
	public T get(IMobyContext from);

	/**
	 * update value
	 * 
	 * @param from IMobyContext
	 * @param value T
	 * @return boolean
	 */
	public boolean set(IMobyContext from, T value);
	
	
	/**
	 * clear value
	 * 
	 * @param from IMobyContext
	 * 
	 */
	public void clear(IMobyContext from);
}
