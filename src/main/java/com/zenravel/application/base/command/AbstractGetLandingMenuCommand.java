/*
 * Base for an instruction that takes one shipping_types string and declares three list results:
 * landing menus, stores and profiles. Each result has its own getter and setter and none depends
 * on another, so a subclass may set any subset of them; the rest stay null.
 */
package com.zenravel.application.base.command;

import com.zenravel.application.entity.LandingMenu;
import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Profile;
import com.zenravel.mbv_commerce_plugin.entity.Store;

import java.util.List;

public abstract class AbstractGetLandingMenuCommand extends SimpleDataInstruction {

    /**
     * A single String rather than a list; any splitting into several values is left to subclasses.
     */
    @SimpleInstruction.Parameter(key = "shipping_types")
    private String mShippingTypes;

    @SimpleInstruction.Result(key = "menus")
    private List<LandingMenu> mResultMenus;

    @SimpleInstruction.Result(key = "stores")
    private List<Store> mResultStores;

    /**
     * Profiles result, set independently of stores; this class enforces no pairing between the two
     * lists.
     */
    @SimpleInstruction.Result(key = "profiles")
    private List<Profile> mResultProfiles;

    public String getShippingTypes() {
        return mShippingTypes;
    }

    public List<LandingMenu> getResultMenus() {
        return mResultMenus;
    }

    public void setResultMenus(List<LandingMenu> pResultMenus) {
        this.mResultMenus = pResultMenus;
    }

    public List<Store> getResultStores() {
        return mResultStores;
    }

    public void setResultStores(List<Store> pResultStores) {
        this.mResultStores = pResultStores;
    }

    public List<Profile> getResultProfiles() {
        return mResultProfiles;
    }

    public void setResultProfiles(List<Profile> pResultProfiles) {
        this.mResultProfiles = pResultProfiles;
    }

}
