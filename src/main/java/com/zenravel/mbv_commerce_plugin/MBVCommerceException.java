/*
 * Checked exception for commerce errors, built either from an ApiError passed as its cause or from
 * a plain description.
 */
package com.zenravel.mbv_commerce_plugin;

import com.zenravel.mk_commons_plugin.api.ApiError;

/**
 * Exceptions
 */
public class MBVCommerceException extends Exception {

    /**
     * Constructor
     *
     * @param apiError
     */
    public MBVCommerceException(ApiError apiError) {
        super(apiError);
    }

    public MBVCommerceException(final String description) {
        super(description);
    }
}
