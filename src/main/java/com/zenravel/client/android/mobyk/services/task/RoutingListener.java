package com.zenravel.client.android.mobyk.services.task;

import com.google.android.gms.maps.model.PolylineOptions;
import com.zenravel.client.android.mobyk.object.direction.Route;

/**
 * Interface used by RoutingTask.
 */
public interface RoutingListener {
	
	/**
	 * onRoutingStart.
	 */
	public void onRoutingStart();
	
	/**
	 * onRoutingSuccess.
	 *
	 * @param mPolyOptions the m poly options
	 * @param mRoute       the m route
	 */
	public void onRoutingSuccess(PolylineOptions mPolyOptions, Route mRoute);
	
	/**
	 * onRoutingFailure.
	 */
	public void onRoutingFailure();
}
