/*
 * Read-only view of the settings shared by a connector: identifiers, creation and update dates,
 * naming and encoding, its parameter list and two boolean options.
 */
package com.zenravel.connector.model.settings;

import com.zenravel.connector.model.Parameter;

import java.util.Date;
import java.util.List;

public interface ICommonSetting {
    Integer getSettingId();

    Integer getAppId();

    Date getCreated();

    Date getUpdated();

    String getName();

    String getUid();

    String getEncoding();

    List<Parameter> getParameters();

    Boolean getUseAddReferentiel();

    Boolean getUseDefaultValue();
}
