package com.zenravel.client.android.mobyk.services.action.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;

import java.util.Map;

/**
 * Runs one instruction from a params map and reports the outcome through the listener.
 */
public interface IInstructionExecutor {
	public void execute(IMobyContext context,Map<String,Object> params, IInstructionListener listener);

	public interface IInstructionListener {
		/**
		 * this method must be call when instruction succeded
		 * @param eventMap
		 */
		void receiveSuccess(Map<String,Object> eventMap);

		/**
		 * This method must be call when instruction failed
		 * @param errorMessage
		 */
		void receiveFailed(Map<String,Object> errorMessage);
	}

	/**
	 * Executor for paged data. getTotal returns an Integer so that a total not yet known can be
	 * null.
	 */
	public interface IDataInstructionExecutor extends IInstructionExecutor {
		void execute(IMobyContext context,Map<String,Object> params, SimpleInstruction.SimpleInstructionListener listener);

		void setPageSize(int pageSize);

		int getPageSize();

		void setCurrentIndex(int currentIndex);

		int getCurrentIndex();

		void setTotal(int total);

		Integer getTotal();
	}
}
