/*
 * Turns a configuration JSON object into typed settings for a Drupal-backed source. The parent
 * constructor stores the JSON and its config type. This constructor then walks the optional
 * "settings.arguments" list and copies each known argument into a field. Afterwards it reads the
 * mapping family, the ids and the family from required nodes, so if any of them is missing,
 * construction fails with JSONException. The getters only return stored fields, except
 * getCommonSetting, which builds a fresh fixed object on each call.
 */
package com.zenravel.client.android.mobyk.object.auth;

import android.util.Base64;

import com.zenravel.appconnector.model.mobyt.family.IFamily;
import com.zenravel.appconnector.model.mobyt.family.MobytFamilyVo;
import com.zenravel.appconnector.settings.JsonSettings;
import com.zenravel.appconnector.util.MappingFamilyUtils;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.utils.CustomProperties;
import com.zenravel.connector.model.ArgumentValue;
import com.zenravel.connector.model.Parameter;
import com.zenravel.connector.model.mapping.MappingFamily;
import com.zenravel.connector.model.settings.ICommonSetting;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrupalConfigVo extends MurConfigVo implements IDrupalConfig {


    protected String urlEndpoint;
    protected String userMethod;
    protected String authentification;

    protected String beaconMethod;
    protected String fbConnectMethod;
    protected String mediaMethod;

    protected List<String> languages;
    protected String defaultLanguage;


    protected String login;
    protected String password;
    protected String versionService;
    protected String _profil_;
    protected String pushMethod;


    /**
     * Stays 0 when the JSON gives no setting id.
     */
    protected int settingsId;
    protected int appId;

    /**
     * Becomes true only when a "push" argument with a non-null value is read.
     */
    protected boolean pushEnabled = false;

    protected MobytFamilyVo family;

    protected MappingFamily mappingFamily;

    public DrupalConfigVo(JSONObject object) throws JSONException {
        super(object);

        // Arguments are parsed only when the settings object has this key. Otherwise every
        // argument-backed field keeps its default of null or false.
        if (this.json.getJSONObject("settings").has("arguments")) {
            // JsonSettings receives both the JSON and the custom settings from CustomProperties,
            // and the loop below works on the arguments it returns.
            List<ArgumentValue> argumentValues = new JsonSettings(this.json, CustomProperties.getInstance().getCustomSettings()).getArguments();
            // The checks are independent ifs, so when an argument name appears twice, the last
            // value wins.
            for (ArgumentValue a : argumentValues) {

                if (a.getName().equals("urlEndpoint")) {
                    this.urlEndpoint = (String) a.getValue();
                }
                if (a.getName().equals("userMethod")) {
                    this.userMethod = (String) a.getValue();
                }
                if (a.getName().equals("authentification")) {
                    this.authentification = (String) a.getValue();
                }
                if (a.getName().equals("beacon")) {
                    this.beaconMethod = (String) a.getValue();
                }
                if (a.getName().equals("fbConnect")) {
                    this.fbConnectMethod = (String) a.getValue();
                }
                //languages
                if (a.getName().equals("languages")) {
                    this.languages = new ArrayList<>();
                    String languagesInput = (String) a.getValue();
                    // Only a value containing a comma is split: "fr,en" gives [fr, en], while "fr"
                    // alone leaves the list empty, so isMultiLanguageEnabled reports false. Parts
                    // are not trimmed, so "fr, en" gives "fr" and " en".
                    if (languagesInput.length() > 0 && languagesInput.contains(",")) {
                        String[] languagesInputs = languagesInput.split(",");
                        this.languages.addAll(Arrays.asList(languagesInputs));
                    }
                }
                if (a.getName().equals("defaultLanguage")) {
                    this.defaultLanguage = (String) a.getValue();
                }


                //credential via base64
                if (a.getName().equals("apiCredential")) {
                    String base64encoded = (String) a.getValue();
                    try {
                        // The decoded bytes become text with the platform default charset and are
                        // split on every colon. For example, "user:pa:ss" gives login "user" and
                        // password "pa". A value with no colon makes splitFinal[1] throw
                        // ArrayIndexOutOfBoundsException, which the catch below does not handle.
                        byte[] data = Base64.decode(base64encoded.getBytes("UTF-8"), Base64.DEFAULT);
                        String[] splitFinal = new String(data).split(":");
                        this.login = splitFinal[0];
                        this.password = splitFinal[1];
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (a.getName().equals("versionService")) {
                    this.versionService = (String) a.getValue();
                }
                if (a.getName().equals("_profil_")) {
                    this._profil_ = (String) a.getValue();
                }

                if (a.getName().equals("push")) {
                    this.pushMethod = (String) a.getValue();
                    if (this.pushMethod != null) {
                        pushEnabled = true;
                    }
                }
                // This is set on every pass through the loop, so it is "file" whenever at least
                // one argument exists and null when there are none.
                this.mediaMethod = ("file");
            }
        }

        // A missing connectorProfil, action, search or mappingFamily node throws JSONException out
        // of the constructor.
        this.mappingFamily = MappingFamilyUtils.mappingBuilder(
                this.json.getJSONObject("connectorProfil")
                        .getJSONObject("action")
                        .getJSONObject("search")
                        .getJSONObject("mappingFamily")
        );
        // isNull is true for an absent key as well as for a JSON null, so both leave settingsId at
        // 0. appId below has no such check and must be present.
        if (!this.json.getJSONObject("connectorProfil").getJSONObject("common").isNull("settingId")) {
            this.settingsId = this.json.getJSONObject("connectorProfil").getJSONObject("common").getInt("settingId");
        }
        this.appId = this.json.getJSONObject("connectorProfil").getJSONObject("common").getInt("appId");

        // The family is read from the top level of the JSON, not from connectorProfil.
        this.family = new MobytFamilyVo(this.json.getJSONObject("family"));
    }

    public String getUrlEndpoint() {
        return urlEndpoint;
    }

    public void setUrlEndpoint(String urlEndpoint) {
        this.urlEndpoint = urlEndpoint;
    }

    public String getUserMethod() {
        return userMethod;
    }

    public String getAuthentification() {
        return authentification;
    }


    public String getVersionService() {
        return versionService;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPushMethod() {
        return pushMethod;
    }

    public String getFBConnectMethod() {
        return fbConnectMethod;
    }

    public IFamily getFamily() {
        return family;
    }

    @Override
    public MappingFamily getMappingFamily() {
        return mappingFamily;
    }

    @Override
    public boolean isPushEnabled() {
        return this.pushEnabled;
    }

    @Override
    public ICommonSetting getCommonSetting() {
        // A new object is built on each call. Its app id comes from the static
        // MobyKActivity.currentApplicationId rather than from this config's appId field, and every
        // other value is a fixed constant or null.
        return new ICommonSetting() {
            @Override
            public Boolean getUseDefaultValue() {
                return false;
            }

            @Override
            public Boolean getUseAddReferentiel() {
                return false;
            }

            @Override
            public Integer getAppId() {
                return MobyKActivity.currentApplicationId;
            }

            @Override
            public Date getCreated() {
                return null;
            }

            @Override
            public String getEncoding() {
                return null;
            }

            @Override
            public String getName() {
                return null;
            }

            @Override
            public List<Parameter> getParameters() {
                return null;
            }

            @Override
            public Integer getSettingId() {
                return null;
            }

            @Override
            public String getUid() {
                return "test";
            }

            @Override
            public Date getUpdated() {
                return null;
            }
        };

    }

    @Override
    public String getMediaMethod() {
        return this.mediaMethod;
    }

    @Override
    public String getDefaultLanguage() {
        return this.defaultLanguage;
    }

    @Override
    public boolean isMultiLanguageEnabled() {
        // True for a list with one or more entries, which, given the parsing above, requires a
        // "languages" value containing a comma.
        return (this.languages != null && this.languages.size() > 0);
    }

    @Override
    public List<String> getLanguageAvailable() {
        return this.languages;
    }

    @Override
    public int getSettingsId() {
        return this.settingsId;
    }

    @Override
    public int getAppId() {
        return this.appId;
    }


    public String getBeaconMethod() {
        return beaconMethod;
    }

    public void setBeaconMethod(String beaconMethod) {
        this.beaconMethod = beaconMethod;
    }

    @Override
    public String toString() {
        // The login is printed, but the password is not.
        return "DrupalConfigVo{" +
                "urlEndpoint='" + urlEndpoint + '\'' +
                ", login='" + login + '\'' +
                ", appId=" + appId +
                ", settingsId=" + settingsId +
                ", defaultLanguage='" + defaultLanguage + '\'' +
                ", versionService='" + versionService + '\'' +
                '}';
    }

}
