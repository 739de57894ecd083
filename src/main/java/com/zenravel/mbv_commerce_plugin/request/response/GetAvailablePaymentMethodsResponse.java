/*
 * Gson target for the "available_payments" array. The getter returns the list itself, or null when
 * the key is absent.
 */
package com.zenravel.mbv_commerce_plugin.request.response;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.entity.PaymentMethod;

import java.util.ArrayList;

public class GetAvailablePaymentMethodsResponse {


    @SerializedName("available_payments")
    ArrayList<PaymentMethod> available_payments;

    public ArrayList<PaymentMethod> getAvailablePayments() {
        return available_payments;
    }
}
