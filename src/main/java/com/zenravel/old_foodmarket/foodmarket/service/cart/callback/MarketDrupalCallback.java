/*
 * Callback for a session request, given a session on success or an ApiError on failure.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart.callback;

import com.zenravel.mk_commons_plugin.api.ApiError;

public interface MarketDrupalCallback {
	void success( MarketDrupalSession session );
	void error( ApiError error );
}
