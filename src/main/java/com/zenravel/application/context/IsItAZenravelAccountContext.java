/*
 * Tells whether the logged-in user's email belongs to a fixed company domain, by substring match
 * on the profile email; the value cannot be set or cleared.
 */
package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.plugin.context.value.IValueContext;

public class IsItAZenravelAccountContext  implements IValueContext<Boolean> {

    @Override
    public Boolean get(IMobyContext mobyKActivityContext) {

        // The context must be a MobyKActivity for this cast to succeed, since the authentication
        // service is reached through that class.
        MobyKActivity activity = (MobyKActivity) mobyKActivityContext;

        String email = activity.getAuthenticateService().getProfile().getEmail();

        // On vérifie si l'e-mail du compte de l'utilisateur connecté contient le domaine de l'entreprise
        if (email != null && email.contains("appmaker.example")) {
            return true;
        }
        else return false;
    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {

    }

    @Override
    public boolean set(IMobyContext mobyKActivityContext, Boolean aBoolean) {
        return false;
    }
}
