/*
 * Declares two status label strings, one under app_resto_label and one under order_manager_label,
 * each as a GET and SET pair on IEntity.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IStatusLabels extends IEntity {
    /**
     * The Java method names drop the underscores, but the alias string keeps them and is the key
     * the annotation carries.
     */
    @SimpleEntity.Alias(alias = "app_resto_label", type = SimpleEntity.MethodType.GET)
    String getAppRestoLabel();

    @SimpleEntity.Alias(alias = "app_resto_label", type = SimpleEntity.MethodType.SET)
    void setAppRestoLabel(String app_resto_label);

    @SimpleEntity.Alias(alias = "order_manager_label", type = SimpleEntity.MethodType.GET)
    String getOrderManagerLabel();

    @SimpleEntity.Alias(alias = "order_manager_label", type = SimpleEntity.MethodType.SET)
    void setOrderManagerLabel(String order_manager_label);
}
