package com.zenravel.plugin.childview;

import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;

import java.util.List;

public interface IParentModule {

    void addChild(ListModuleVo childModuleVo);

    boolean childsIsLoaded();

    /**
     * @return The uid of the next child module to load, or null if none is waiting.
     */
    String popChildToLoad();

    ChildController getChildModuleByCellIdentifier(String identifierCell);

    /**
     * Called from constructors of implementations, so it must work before subclass fields are set.
     */
    List<String> getChildrenIds();

}
