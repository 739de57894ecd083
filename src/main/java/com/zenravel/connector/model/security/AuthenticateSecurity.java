package com.zenravel.connector.model.security;

/**
 * Securité appliquée par authentification sur le client http.
 */
public abstract class AuthenticateSecurity extends AbstractSecurity {

}
