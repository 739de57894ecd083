/*
 * Read-only view of the backend connection settings: endpoint URL, service version, credentials,
 * method names for users, pushes and media, and language options.
 */
package com.zenravel.plugin.drupal.settings;

import java.util.List;

public interface IMurSettings {
    public String getUrlEndpoint();
    public String getUserMethod();
    public String getVersionService();
    public String getAuthentification();
    public String getLogin();
    public String getPassword();
    public String getPushMethod();
    public String getMediaMethod();
    public String getDefaultLanguage();
    public  boolean isMultiLanguageEnabled();
    public List<String> getLanguageAvailable();
}
