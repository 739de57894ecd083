/*
 * Adds paging state to SimpleInstruction. Page size defaults to 20 and the current index to 0. The
 * total stays null until setTotal is called, and getTotal returns an Integer so callers can tell
 * an unknown total apart from zero.
 */
package com.zenravel.client.android.mobyk.services.action.command;

public abstract class SimpleDataInstruction extends SimpleInstruction implements IInstructionExecutor.IDataInstructionExecutor {

    protected Integer mPageSize = 20;
    protected Integer mCurrentIndex = 0;
    protected Integer mTotal = null;

    @Override
    public int getPageSize() {
        return mPageSize;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.mPageSize = Integer.valueOf(pageSize);
    }

    @Override
    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        this.mCurrentIndex = currentIndex;
    }

    @Override
    public Integer getTotal() {
        return mTotal;
    }

    @Override
    public void setTotal(int total) {
        this.mTotal = total;
    }
}
