/*
 * Delivers either typed result data or an ApiError to the caller.
 */
package com.zenravel.mk_commons_plugin.api.protocols;

import com.zenravel.mk_commons_plugin.api.ApiError;

public interface ApiCallback<T> {
    void success(T data);
    void error(ApiError error);
}
