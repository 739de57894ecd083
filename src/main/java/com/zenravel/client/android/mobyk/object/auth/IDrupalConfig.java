/*
 * Combines the Mur configuration and Mur settings contracts, adding the connect method, mapping
 * family, push flag, setting id and application id.
 */
package com.zenravel.client.android.mobyk.object.auth;

import com.zenravel.connector.model.mapping.MappingFamily;
import com.zenravel.plugin.drupal.settings.IMurSettings;

public interface IDrupalConfig  extends IMurConfig,IMurSettings {
    String getFBConnectMethod();


    MappingFamily getMappingFamily();

    boolean isPushEnabled();

    int getSettingsId();

    int getAppId();

}
