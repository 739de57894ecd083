package com.zenravel.plugin.context.value;

import com.zenravel.client.android.mobyk.activity.IMobyContext;

import java.util.List;

/**
 * Interface for store list value in typed mechanism (context container memory,
 * persistent storage, file, ...)
 *
 *
 * @param <T>
 */
public interface IListValueContext<T> extends IValueContext<List<T>> {


    /**
     * remove item at index
     *
     * @param from
     * @param index
     */
    public void clearItemAtIndex(IMobyContext from, int index);


    /**
     * get item at index
     *
     * @param from
     * @param index
     * @return
     */
    public T getItemAtIndex(IMobyContext from, int index);


}
