/*
 * History entry that only points at another context by its int key and holds no cached state, so
 * clearing and push notification do nothing.
 */
package com.zenravel.client.android.mobyk.object.history;

public class HistorySection implements IHistory {

	private int sectionRef;
	@Override
	public HistoryType getHistoryType() {
		return HistoryType.SECTION;
	}
	public int getSectionRef() {
		return sectionRef;
	}
	public void setSectionRef(int sectionRef) {
		this.sectionRef = sectionRef;
	}
	@Override
	public void clearCache() {
	}
	@Override
	public void notifyAddToHistories() {
	}
	
	
}
