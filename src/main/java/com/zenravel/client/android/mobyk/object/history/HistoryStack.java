/*
 * Keeps a separate stack of history entries for each integer context and creates each stack the
 * first time it is used. Entries are pushed with addItem and read or popped from the top with
 * getLastItem. A SECTION entry points to another context through its section ref;
 * getLastHistoryView follows that link one level, and clearing follows it recursively. Once a
 * stack grows past MAX_CACHING_VIEW, the caches of its oldest entries are cleared, but the entries
 * stay in the list.
 */
package com.zenravel.client.android.mobyk.object.history;

import android.util.Log;
import android.util.SparseArray;

import com.zenravel.client.android.mobyk.view.module.BodyController;

import java.util.ArrayList;
import java.util.List;

public class HistoryStack {


	public static final int MAX_CACHING_VIEW = 50;

    private static final String TAG = "HistoryStack";

    protected SparseArray<List<IHistory>> historyContexts = new SparseArray<List<IHistory>>();

    /**
     * Read-only calls such as size also register an empty list for an unseen context, and that
     * context then shows up in the loops over historyContexts.
     */
    private List<IHistory> getHistoryContext(int context) {
        List<IHistory> histories = historyContexts.get(context);
        if (histories == null) {
            histories = new ArrayList<IHistory>();
            historyContexts.put(context, histories);
        }
        return histories;
    }

    public int size(int context) {
        return getHistoryContext(context).size();
    }


    /**
     * Returns null on an empty stack; when remove is true, the returned top entry is popped.
     */
    public IHistory getLastItem(int context, boolean remove) {
        List<IHistory> histories = getHistoryContext(context);
        if (histories.size() > 0) {
            IHistory previousItem = histories.get(histories.size() - 1);
            if (remove) {
                histories.remove(histories.size() - 1);
            }
            return previousItem;
        }
        return null;
    }
    
		/**
		 * A top SECTION entry is resolved once into its referenced context, whose top must be a
		 * VIEW; a nested section or any other type yields null.
		 */
		public History getLastHistoryView(int context){
			IHistory previousView = getLastItem(context, false);
			if(previousView != null && previousView.getHistoryType() == HistoryType.SECTION)
				previousView = getLastItem(((HistorySection)previousView).getSectionRef(), false);
			if(previousView != null && previousView.getHistoryType() == HistoryType.VIEW)
				return (History) previousView;
			Log.d(TAG, "getLastHistoryView unable to get previous item:"+context);
			return null;
		}

    /**
     * Section refs are collected before the clear and followed afterwards, so a section pointing
     * back to an already-cleared context finds it empty and stops.
     */
    public void clearAllItemsInHistory(int context) {
        List<IHistory> histories = getHistoryContext(context);
        List<Integer> sectionHistoryRef = new ArrayList<Integer>();
        for (int i = 0; i < histories.size(); i++) {
            IHistory history = histories.get(i);
            if (history.getHistoryType() == HistoryType.SECTION) {
                sectionHistoryRef.add(((HistorySection) history).getSectionRef());
            }
            history.clearCache();
        }
        histories.clear();
        for (Integer section : sectionHistoryRef) {
            clearAllItemsInHistory(section);
        }
    }

    /**
     * A section in another context that refers to the kept context still clears it through the
     * recursion.
     */
    public void clearAllItemInOtherHistories(int uidActiveHistoryNav) {
        for (int i = 0; i < historyContexts.size(); i++) {
            if (historyContexts.keyAt(i) != uidActiveHistoryNav)
                clearAllItemsInHistory(historyContexts.keyAt(i));
        }
    }

    public void clearAllItemsInAllHistories() {
        for (int i = 0; i < historyContexts.size(); i++) {
            clearAllItemsInHistory(historyContexts.keyAt(i));
        }
    }


    /**
     * clear old item if history size reach MAX_CACHING_VIEW mark old item to be
     * clean for GC
     */
    public void addItem(int context, IHistory item) {
        List<IHistory> histories = getHistoryContext(context);
        if (item != null) {
            item.notifyAddToHistories();
            histories.add(item);
            // With 52 entries, indexes 0 and 1 get their caches cleared; since nothing is removed,
            // every later add clears all excess entries again from index 0.
            if (size(context) > MAX_CACHING_VIEW) {
                for (int i = 0; i < size(context) - MAX_CACHING_VIEW; i++) {
                    histories.get(i).clearCache();
                }
            }
        }
    }

    public boolean contains(int context, BodyController bodyController) {
        for (IHistory history : getHistoryContext(context)) {
            // Matches by reference identity and checks only VIEW entries in this context, without
            // following sections.
            if (history instanceof History && ((History) history).getBody() == bodyController) {
                return true;
            }
        }
        return false;
    }


}
