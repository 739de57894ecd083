/*
 * Base for an instruction that takes an origin_view string and declares two results: origin_view
 * again and a Register entity under the key entity.
 */
package com.zenravel.application.base.command;

import com.zenravel.application.entity.Register;
import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractGoToRegisterCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "origin_view")
    private String mOriginView;

    /**
     * Separate from the input field despite the shared key; it stays null unless
     * setResultOriginView copies or replaces the value.
     */
    @SimpleInstruction.Result(key = "origin_view")
    private String mResultOriginView;

    /**
     * Null until setResultEntity is called.
     */
    @SimpleInstruction.Result(key = "entity")
    private Register mResultEntity;

    public String getOriginView() {
        return mOriginView;
    }

    public String getResultOriginView() {
        return mResultOriginView;
    }

    public void setResultOriginView(String pResultOriginView) {
        this.mResultOriginView = pResultOriginView;
    }

    public Register getResultEntity() {
        return mResultEntity;
    }

    public void setResultEntity(Register pResultEntity) {
        this.mResultEntity = pResultEntity;
    }

}
