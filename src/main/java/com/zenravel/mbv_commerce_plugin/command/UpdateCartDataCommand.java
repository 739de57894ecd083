/*
 * Sends delivery details for an order to the commerce backend: a time, an optional comment and a
 * cutlery flag. execute takes the order id from the command input and falls back to the current
 * cart's order id. It fails with ORDER_ID_EMPTY only when both are missing. updateCartData then
 * requires a time, builds the form map and sends it. The cart is refreshed after each outcome,
 * including a missing time, so the local cart follows the server.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractUpdateCartDataCommand;
import com.zenravel.mk_commons_plugin.MKCommonsCenter;
import com.zenravel.old_foodmarket.foodmarket.model.CheckoutResponse;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.HashMap;
import java.util.Map;

/**
 * * Commande appelée pour mettre à jour les données du panier (date, commentaire, couverts).
 */
public class UpdateCartDataCommand extends AbstractUpdateCartDataCommand {
	String commandName = "UpdateCartDataCommand";

	@Override
	public void execute(IMobyContext iMobyContext, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
		String orderId = getOrderId();

		// An explicit order id takes precedence over the current cart's id.
		if (orderId != null && !orderId.isEmpty()) {
			updateCartData(iMobyContext, orderId,getUid(), simpleInstructionListener);
		} else {
			orderId = CommerceCenter.getInstance().getCurrentCartOrderId();
			if(orderId != null && !orderId.isEmpty()) {
				updateCartData(iMobyContext, orderId,getUid(), simpleInstructionListener);
			} else {
				simpleInstructionListener.receiveFailure(ErrorCodes.ORDER_ID_EMPTY.getErrorCode(), ErrorCodes.ORDER_ID_EMPTY.getErrorCode());
			}
		}
	}

	/**
	 * uid is passed through to CommerceCenter unchanged and is not checked here.
	 */
	public void updateCartData(final IMobyContext iMobyContext, final String orderId, final String uid, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
		if (MKCommonsCenter.getInstance().isDebugLogsEnabled()) {
			Log.d(commandName, "mDataTime" + getDataTime());
			Log.d(commandName, "mDataComment" + getDataComment());
		}
		String dataTime = getDataTime();

		// The time is the one required field. Without it no request is sent, but the cart is still
		// refreshed before the failure is reported.
		if (dataTime == null || dataTime.isEmpty()){
			CommerceCenter.getInstance().refreshCart(iMobyContext);
			simpleInstructionListener.receiveFailure(ErrorCodes.SHIPPING_SERVICEDATETIMEMISSING.getErrorCode(), ErrorCodes.SHIPPING_SERVICEDATETIMEMISSING.getErrorCode());
		} else {
			//Création du JSON envoyé au backend
			HashMap<String, Object> values = new HashMap<>();


			//Ajout d'éventuels parametres
			String dataComment = getDataComment();
			// Keys use the bracketed form data[...] expected by the backend request.
			values.put("data[time]", dataTime);
			if (dataComment != null && !dataComment.isEmpty()){
				values.put("data[comment]", dataComment);
			}
			Boolean dataCutlery = getDataCutlery();
			// Cutlery starts as true and is overwritten only when a value is given. So null sends
			// true, true sends true and false sends false.
			values.put("data[cutlery]", true);
			if (dataCutlery != null ){
				if (dataCutlery){
					values.put("data[cutlery]", true);
				}else{
					values.put("data[cutlery]", false);
				}
			}

			//Envoi de la requête au backend
			CommerceCenter.getInstance().updateCartData(iMobyContext, orderId, uid, values, new Center.Callback<CheckoutResponse, FMException>() {
				@Override public void success(CheckoutResponse result) {
					// The cart is refreshed in both callbacks before the listener is notified.
					CommerceCenter.getInstance().refreshCart(iMobyContext);
					setTotal(1);
					simpleInstructionListener.receiveSuccess();
				}
				@Override public void failure(FMException e) {
					CommerceCenter.getInstance().refreshCart(iMobyContext);
					//Gestion des erreurs de la requête
					CommerceCenter.getInstance().handleFMError(commandName, e, simpleInstructionListener);
				}
			});
		}
	}
}
