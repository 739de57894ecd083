/*
 * Contract for a Mur configuration that exposes its family and its common setting.
 */
package com.zenravel.client.android.mobyk.object.auth;

import com.zenravel.appconnector.model.mobyt.family.IFamily;
import com.zenravel.connector.model.settings.ICommonSetting;

public interface IMurConfig {
    IFamily getFamily();

    ICommonSetting getCommonSetting();
}
