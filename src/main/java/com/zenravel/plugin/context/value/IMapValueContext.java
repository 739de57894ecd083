package com.zenravel.plugin.context.value;

import com.zenravel.client.android.mobyk.activity.IMobyContext;

import java.util.Map;

/**
 * Interface for store map in typed mechanism (context container memory,
 * persistent storage, file, ...)
 *
 *
 * @param <T>
 * @param <Y>
 */
public interface IMapValueContext<T, Y> extends IValueContext<Map<Y, T>> {

    /**
     * remove item at key
     *
     * @param from
     * @param key
     */
    public void clearItemForKet(IMobyContext from, Y key);

    /**
     * get item for specified key
     *
     * @param from
     * @param key
     * @return
     */
    public T getItemForKey(IMobyContext from, Y key);
}
