package com.zenravel.appconnector.security;

import com.zenravel.connector.model.settings.Settings;
import com.zenravel.plugin.drupal.settings.MurDrupalSettings;

/**
 * Drupal account (login, password, endpoint) of a connector, read from its settings.
 */
public class ConnectorDrupalSecurity extends MurDrupalSettings {

    public ConnectorDrupalSecurity(Settings settings) {
        super(settings);
    }
}
