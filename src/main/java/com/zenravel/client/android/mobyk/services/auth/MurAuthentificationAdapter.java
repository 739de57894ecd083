/*
 * Contract through which other code reads login state, role and profile from the authentication
 * service and asks it to refresh the session, with the result delivered to a MurCallback.
 */
package com.zenravel.client.android.mobyk.services.auth;

import com.zenravel.client.android.mobyk.object.auth.MurConfigVo;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.services.abstr.AbstractActionServiceAdapter;
import com.zenravel.client.android.mobyk.services.auth.exception.MurException;

public interface MurAuthentificationAdapter extends AbstractActionServiceAdapter {

	boolean isLogged();

    MurUserSessionManager getUserSession();

    /**
     * The result may arrive later, when a remote check is started; the implementations shown
     * accept a null callback.
     */
    void refreshSession(boolean force, final MurCallback callback);

    int getRoleId();

    MurUserVo getProfile();

    String getUserUid();

    MurConfigVo.ConfigType getConfigType();


    /**
     * Receives the outcome of a session check: success carries the logged state, failure a
     * MurException.
     */
    public interface MurCallback {
        /**
         * When the command is succesfully completed
         */
        public void commandSuccess(Boolean success);

        /**
         * When the command has received a fail result
         *
         * @param error
         */
        public void commandFailed(MurException error);
    }

}
