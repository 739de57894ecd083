package com.zenravel.client.android.mobyk.object.action;

import java.util.List;

/**
 * IActionVo interface defining the properties and methods
 */
public interface IActionVo extends Cloneable {

    /**
     * The default service Type
     */
    int DEFAULT_ACTION_SERVICE = 1;
    /**
     * The authentication type service
     */
    int AUTH_ACTION_SERVICE = 2;
    /**
     * The Proxy type service
     */
    int PROXY_ACTION_SERVICE = 3;

    String getInstruction();

    /**
     * Getter for the waiting fields identifiers list
     * @return The list of user data identifiers
     */
    List<Integer> getWaitingMobytFieldsId();

    /**
     * ActionVo always returns PROXY_ACTION_SERVICE.
     */
    @Deprecated
    int getServiceType();

    /**
     * Redeclared as public so callers can clone through this interface.
     */
    Object clone() throws CloneNotSupportedException;
}
