package com.zenravel.appconnector.mobyt.customiser;

/**
 * This is the interface to implement for all Mobyt customisers.
 * 
 * @param <T>
 *            is the type that will be passed to the customiser method and will be used to fill up the widget. It is
 *            up to the developer when creating customisers to determine this type.
 */

public interface IMobytCustomiser<T>
{
    /**
     * Receives data of type T which the developer can use to fill up the widget.
     * 
     * @param data
     *            the data passed back in the callback.
     */
    public void mobytCustomiser( T data );
}
