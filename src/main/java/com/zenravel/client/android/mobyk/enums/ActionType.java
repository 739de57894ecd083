/*
 * Maps action codes to ActionType constants. Each constant pairs an int code with a dotted string
 * key, and either one can be resolved back to the constant. Both lookups scan values() in
 * declaration order and fall back to UNKNOW when nothing matches.
 */
package com.zenravel.client.android.mobyk.enums;

public enum ActionType {
    SEND_SMS(-4, "core.internal.sendSMS"),
    GO_TO_FOOTER_ITEM(-3, "core.internal.goToFooterItem"),
    SELECT_FOOTER_ITEM(-2, "core.internal.selectFooterItem"),
    /**
     * UNKNOW is the fallback for both lookups. Its key is "", so getActionType("") also returns
     * it.
     */
    UNKNOW(-1, ""),
    GO_TO_MODULE(1, "core.routing.linkView"),
    BACK(4, "core.routing.back"),
    NEXT(5, "core.routing.next"),
    PREV(6, "core.routing.previous"),
    OPEN_URL(7, "core.action.openWebsite"),
    CALL_PHONE(8, "core.action.callPhone"),
    SEND_EMAIL(9, "core.action.sendEmail"),
    REFRESH(10, "core.routing.refresh"),
    RUN_VIDEO(11, "core.action.readVideo"),

    SEARCH(12, "core.action.formSearch"),
    SHARE(13, "core.action.share"),
    IMAGE_PICKER(14, "core.action.imagePicker"),
    COLLECT(15, "core.action.formCollect"),

    AUTHENTICATE_ACTION(16, "core.user.authenticate"),
    REGISTER_ACTION(17, "core.user.register"),
    UPDATE_PROFILE_ACTION(18, "core.user.updateProfile"),
    LOGOUT_ACTION(19, "core.user.logout"),
    FORGOT_PASSWORD_ACTION(20, "core.user.forgotPassword"),
    UPDATE_PASSWORD_ACTION(21, "core.user.updatePassword"),

    ALERT(22, "core.routing.alert"),

    FACEBOOK_CONNECT(23, "core.facebook.facebookConnect"),

    NOTIFICATION(24, "core.routing.notification"),

    TRACKING(25,"core.tracking.sendEvent"),
    
    DISPATCH(26,"core.routing.dispatchEvent");


    private final int value;
    private final String mKey;

    private ActionType(int value, String mKey) {
        this.value = value;
        this.mKey = mKey;
    }

    public int getValue() {
        return value;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * @param type
     * @return ActionType
     */
    public static ActionType getActionType(int type) {
        // Linear scan by code. Codes 0, 2 and 3 are not assigned, so getActionType(2) returns
        // UNKNOW.
        for (ActionType actionType : values()) {
            if (actionType.getValue() == type) {
                return actionType;
            }
        }
        return UNKNOW;
    }

    /**
     * @param key
     * @return ActionType
     */
    public static ActionType getActionType(String key) {
        // Calls equals on the constant's key, not on the argument. Every key is non-null, so a
        // null key returns UNKNOW without throwing.
        for (ActionType actionType : values()) {
            if (actionType.getKey().equals(key)) {
                return actionType;
            }
        }
        return UNKNOW;
    }
}
