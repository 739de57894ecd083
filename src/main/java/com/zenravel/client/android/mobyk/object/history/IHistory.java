/*
 * Entry contract: a type tag used before casting, cache release, and a push hook.
 */
package com.zenravel.client.android.mobyk.object.history;

public interface IHistory {
	
	
	public HistoryType getHistoryType();
	
	public void clearCache();

	public void notifyAddToHistories();

}
