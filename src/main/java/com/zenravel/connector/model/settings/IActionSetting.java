/*
 * Exposes the action string held by a connector setting.
 */
package com.zenravel.connector.model.settings;

public interface IActionSetting {

    String getAction();
}
