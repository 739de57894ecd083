/*
 * Base authentication service that owns a MurUserSessionManager while the service is enabled and
 * exposes login state and profile through MurAuthentificationAdapter. enable creates and loads the
 * session manager and disable drops it, so the session-dependent methods expect to be called in
 * between. It tracks at most one validation command and one push link and unlink command, clearing
 * each field when a command of the same name reports completion or cancellation. refreshSession
 * reloads the stored session, then validates it, building the validation command by reflection
 * from validSessionCommandClass.
 */
package com.zenravel.client.android.mobyk.services.auth;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.auth.MurConfigVo;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.services.abstr.AbstractMurActionService;
import com.zenravel.client.android.mobyk.services.abstr.ActionCommandInterface;
import com.zenravel.client.android.mobyk.services.abstr.CommandListener;
import com.zenravel.client.android.mobyk.services.abstr.SimpleCommandInterface;
import com.zenravel.client.android.mobyk.services.auth.command.abstr.AbstractPushCommand;
import com.zenravel.client.android.mobyk.services.auth.exception.MurException;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class MurAuthenticateActionService extends AbstractMurActionService implements MurAuthentificationAdapter, CommandListener, MurUserSessionManagerDelegate {

	/**
	 * Created in enable and set to null in disable; methods without a null check assume the
	 * service is enabled.
	 */
	protected MurUserSessionManager userSession;
	/**
	 * Set by subclasses; the base validateSession needs a public constructor taking only a
	 * MobyKActivity.
	 */
	protected Class<? extends SimpleCommandInterface> validSessionCommandClass;

	/**
	 * At most one command of each kind is tracked; starting a new one cancels the previous one
	 * first.
	 */
	SimpleCommandInterface validSessionCommand;
	SimpleCommandInterface anonymousAuthenticateCommand;
	AbstractPushCommand pushLinkProfilCommand, pushUnlinkProfilCommand;

	public MurAuthenticateActionService(IMobyContext activity) {

	}

	protected void createUserSession(MobyKActivity activity) {
		// create and start user session
		userSession = new MurUserSessionManager(activity, null);
		userSession.myDelegate = this;
		userSession.loadSession();
	}

	protected void destroyUserSession() {
		// Detaching the delegate first stops the old manager from calling back into this service.
		userSession.myDelegate = null;
		userSession = null;
	}

	// MUR COMMAND OBSERVER
	@Override
	public void commandHasSucceeded(Object command) {

	}

	@Override
	public void commandHasFailed(String command, int error) {
	}

	@Override
	public void enable(MobyKActivity context) {
		super.enable(context);
		// The session manager needs the context passed to enable, so it is created after the base
		// enable.
		createUserSession(context);
	}

	@Override
	public void disable() {
		super.disable();
		destroyUserSession();
	}

	@Override
	public MurUserSessionManager getUserSession() {
		return userSession;
	}

	@Override
	public void refreshSession(boolean force, MurCallback callback) {
		// Reloading first picks up a session id or profile written to preferences since the last
		// load.
		userSession.loadSession();
		validateSession(force, callback);
	}

	/**
	 * Will do the validation and call the callback with the result
	 * 
	 * @param force
	 *            run the validation command when the user is logged
	 * @param callback
	 *            Call the callback with the result, may be null
	 * @return true when the user is logged and a validation was forced
	 */
	protected boolean validateSession(final boolean force, final MurCallback callback) {
		final boolean isLogged = userSession.isLogged();
		// Without force, or when not logged, no command runs and the callback only gets the
		// current logged state.
		if (isLogged && force) {

			if (validSessionCommand != null) {
				validSessionCommand.setListener(null);
				validSessionCommand.cancel();
				validSessionCommand = null;
			}

			try {
				// Reflection builds the command from the class set by the subclass; a missing
				// one-argument constructor lands in the catch as UNKNOW_ERROR.
				validSessionCommand = (SimpleCommandInterface) validSessionCommandClass.getConstructor(MobyKActivity.class).newInstance(getRoot());
				if (validSessionCommand != null) {
					validSessionCommand.setListener(new CommandListener() {
						@Override
						public void commandIsCompleted(String command) {

							validSessionCommand = null;
						}

						@Override
						public void commandIsCanceled(String command) {
							validSessionCommand = null;
						}

						@Override
						public void commandHasFailed(String command, int error) {
							if (callback != null)
								callback.commandFailed(new MurException(command, error, MurException.MurExceptionType.BAD_LOGIN));
						}

						@Override
						public void commandHasSucceeded(Object result) {
							if (callback != null)
								callback.commandSuccess(true);
						}
					});
					validSessionCommand.execute();
				} else if (callback != null)
					callback.commandSuccess(false);
			} catch (InvocationTargetException | IllegalAccessException | InstantiationException | IllegalArgumentException | NoSuchMethodException e) {
				e.printStackTrace();
				if (callback != null)
					callback.commandFailed(new MurException(e.getMessage(), e, MurException.MurExceptionType.UNKNOW_ERROR));
			}
			// Returns true whenever the forced check was started or attempted, including when
			// reflection failed.
			return true;
		}
		if (callback != null)
			callback.commandSuccess(userSession.isLogged());

		return false;
	}

	@Override
	public void ssidIdUpdated(String ssid) {
		if (userSession.isLogged()) {

		}
	}

	@Override
	public void ssidWillBeRemoved(String ssid) {
		if (userSession.isLogged()) {

		}
	}

	@Override
	protected void initializeCommands(Map<String, ActionCommandInterface> idAction) {

	}

	@Override
	public void commandIsCompleted(String command) {
		// Commands are told apart by name, so only the field of the command that finished is
		// cleared.
		if (validSessionCommand != null && validSessionCommand.getName().equals(command))
			validSessionCommand = null;
		if (pushLinkProfilCommand != null && pushLinkProfilCommand.getName().equals(command))
			pushLinkProfilCommand = null;
		if (pushUnlinkProfilCommand != null && pushUnlinkProfilCommand.getName().equals(command))
			pushUnlinkProfilCommand = null;
	}

	@Override
	public void commandIsCanceled(String command) {
		if (validSessionCommand != null && validSessionCommand.getName().equals(command))
			validSessionCommand = null;
		if (pushLinkProfilCommand != null && pushLinkProfilCommand.getName().equals(command))
			pushLinkProfilCommand = null;
		if (pushUnlinkProfilCommand != null && pushUnlinkProfilCommand.getName().equals(command))
			pushUnlinkProfilCommand = null;
	}

	@Override
	public int getRoleId() {
		if (userSession != null && userSession.isLogged()) {
			return userSession.getProfile().getRoleId();
		}
		// Role id 1 is returned whenever no user is logged.
		return 1;
	}

	@Override
	public boolean isLogged() {
		return userSession != null && userSession.isLogged();
	}

	@Override
	public MurUserVo getProfile() {
		if (userSession != null && userSession.isLogged()) {
			return userSession.getProfile();
		}
		return null;
	}

	@Override
	public String getUserUid() {
		// Null when the service is disabled or no session id is set.
		if (userSession != null && userSession.isLogged()) {
			return userSession.getProfile().getUserUid();
		}
		return null;
	}

	@Override
	public MurConfigVo.ConfigType getConfigType() {
		return MurConfigVo.ConfigType.ZENRAVEL;
	}

}
