/*
 * Base class for connector security types, which reports each implementation's type as the simple
 * name of its concrete class.
 */
package com.zenravel.connector.model.security;

import com.zenravel.connector.http.security.ISecurity;

public abstract class AbstractSecurity implements ISecurity {

	@Override
	public String getType() {
		// getClass() gives the runtime subclass, so a subclass needs no override to report its own
		// name.
		return getClass().getSimpleName();
	}

}
