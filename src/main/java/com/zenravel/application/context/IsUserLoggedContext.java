/*
 * Reports whether a user is logged in by asking the activity's authentication service; read-only,
 * as set returns false.
 */
package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.plugin.context.value.IValueContext;

public class IsUserLoggedContext implements IValueContext<Boolean> {

    @Override
    public Boolean get(IMobyContext mobyKActivityContext) {

        // The context must be a MobyKActivity for this cast to succeed.
        return  ((MobyKActivity) mobyKActivityContext).getAuthenticateService().isLogged();
    }

    @Override
    public void clear(IMobyContext iMobyContext) {

    }

    @Override
    public boolean set(IMobyContext iMobyContext, Boolean aBoolean) {
        return false;
    }
}
