/*
 * Getter-only view of application and device state: app identity and version, platform, language,
 * network status, position, push token, and the current date and time in several forms.
 */
package com.zenravel.plugin.context.accessor;

public interface IApplicationContentAccessor extends IAbstractContentAccessor {

  Boolean isBackground();

  Boolean bluetoothIsEnabled();

  String getAppId();

  Object getAppVersion();

  Object getAppVersionCode();

  String getPushToken();

  String getDate();

  String getTime();

  String getDateTime();

  String getPosition();

  /**
   * The date parts return int, so they cannot signal a missing value with null the way the Boolean
   * and Object getters can.
   */
  int getYear();

  int getMonth();

  int getDay();

  String getLanguage();

  String getNetworkStatus();

  Object getUniqueIdentifier();

  String getOs();

  Object getOsVersion();

  String getVersion();
}
