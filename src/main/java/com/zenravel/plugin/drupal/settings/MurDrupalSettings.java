/*
 * Implements the settings view by looking up each value by name in the connector Settings, through
 * one ArgumentHelper built at construction. Getters query it on each call and keep no other state.
 */
package com.zenravel.plugin.drupal.settings;

import com.zenravel.connector.helper.ArgumentHelper;
import com.zenravel.connector.model.settings.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contient toutes les informations liées à la connexion au backend
 */
public class MurDrupalSettings implements IMurSettings {
    private ArgumentHelper _argumentHelper;

    public MurDrupalSettings(Settings pSettings) {
        _argumentHelper = new ArgumentHelper(pSettings);
    }

    public String getUrlEndpoint() {
        return _argumentHelper.getStringByName("urlEndpoint");
    }

    public String getUserMethod() {
        return _argumentHelper.getStringByName("userMethod");
    }

    @Override
    public String getAuthentification() {
        return _argumentHelper.getStringByName("authentification");
    }

    @Override
    public String getVersionService() {
        return _argumentHelper.getStringByName("versionService");
    }

    @Override
    public String getLogin() {
         return _argumentHelper.getStringByName("login");
    }

    @Override
    public String getPassword() {
        return _argumentHelper.getStringByName("password");
    }

    @Override
    public String getPushMethod() {
        return _argumentHelper.getStringByName("push");
    }

    /**
     * Not part of IMurSettings, so callers must hold a MurDrupalSettings to read the "_profil_"
     * argument.
     */
    public String getConnectorProfil() {
        return _argumentHelper.getStringByName("_profil_");
    }

    @Override
    public String getMediaMethod() {
        return _argumentHelper.getStringByName("file");
    }

    public String getDefaultLanguage() {
        return _argumentHelper.getStringByName("defaultLanguage");
    }

    /**
     * True whenever a languages argument is present, whatever its value, so it does not check that
     * the value splits into several languages.
     */
    public boolean isMultiLanguageEnabled() {
        return _argumentHelper.hasArgumentByName("languages");
    }

    /**
     * Splits the languages argument only when it contains a comma. For example "fr,en" gives [fr,
     * en], while null, empty or comma-free values such as "fr" give an empty list. Parts are not
     * trimmed, so "fr, en" gives "fr" and " en".
     */
    @Override
    public List<String> getLanguageAvailable() {
        List<String> res = new ArrayList<String>();
        String value = _argumentHelper.getStringByName("languages");
        if(value != null && value.length() > 0 && value.contains(",")) {
            res.addAll(Arrays.asList(value.split(",")));
        }
        return res;
    }
}
