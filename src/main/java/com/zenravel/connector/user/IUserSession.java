/*
 * Session contract giving its type and the encoded Mur user string.
 */
package com.zenravel.connector.user;

public abstract interface IUserSession {
    public abstract String getType();

    public abstract String getEncodedMurUser();
}
