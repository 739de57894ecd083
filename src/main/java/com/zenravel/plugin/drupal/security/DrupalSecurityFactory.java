/*
 * Converts generic connector Settings into Drupal settings and returns a new DrupalSecurity built
 * on them; any DataException from that conversion reaches the caller.
 */
package com.zenravel.plugin.drupal.security;

import com.zenravel.connector.exception.DataException;
import com.zenravel.connector.model.settings.Settings;
import com.zenravel.plugin.drupal.settings.MurDrupalSettings;

public class DrupalSecurityFactory {

	public static DrupalSecurity build(Settings settings) throws DataException{
		MurDrupalSettings drupalSettings = new MurDrupalSettings(settings);
		return new DrupalSecurity(drupalSettings);
	}
	
}
