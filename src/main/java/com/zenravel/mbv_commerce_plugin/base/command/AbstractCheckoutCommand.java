/*
 * Base for checkout instructions. It reads the order id, user id and PaymentMethod from
 * parameters, and the implementation reports the resulting order id through setResultOrderId.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction.Parameter;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction.Result;
import com.zenravel.mbv_commerce_plugin.entity.PaymentMethod;

/**
 * Checkout Command abstract class
 */
public abstract class AbstractCheckoutCommand extends SimpleDataInstruction {

    @Parameter(key = "order_id")
    private String mOrderId;

    @Parameter(key = "uid")
    private String mUid;

    @Parameter(key = "payment_type")
    private PaymentMethod mPaymentType;

    /**
     * Kept separate from mOrderId although both use the "order_id" key, one as a parameter and one
     * as a result, so the input order id stays readable after the result is set.
     */
    @Result(key = "order_id")
    private String mResultOrderId;


    /**
     * Returns the OrdrerId
     *
     * @return
     */
    public String getOrderId() {
        return mOrderId;
    }

    /**
     * Returns the uid
     *
     * @return
     */
    public String getUid() {
        return mUid;
    }

    /**
     * Returns the Payment method
     *
     * @return
     */
    public PaymentMethod getPaymentType() {
        return mPaymentType;
    }

    /**
     * Returns the order id result
     *
     * @return
     */
    public String getResultOrderId() {
        return mResultOrderId;
    }

    /**
     * Until this is called, getResultOrderId returns null.
     */
    public void setResultOrderId(String resultOrderId) { this.mResultOrderId = resultOrderId; }

}
