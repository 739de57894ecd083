/*
 * Drupal-specific authentication service: it plugs Drupal command objects into each user action,
 * builds a DrupalUserSessionManager that reports session changes back to this class, and keeps
 * push registration in step with the session. When a session id appears or is about to be removed,
 * a link or unlink push command is started, cancelling any earlier command of the same kind.
 * Session validation is throttled: after a successful check, further checks are skipped for an
 * hour unless forced. An anonymous authentication runs whenever no session id is stored and push
 * is enabled.
 */
package com.zenravel.client.android.mobyk.services.auth;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.object.auth.MurConfigVo;
import com.zenravel.client.android.mobyk.services.abstr.ActionCommandInterface;
import com.zenravel.client.android.mobyk.services.abstr.CommandListener;
import com.zenravel.client.android.mobyk.services.abstr.SimpleCommandInterface;
import com.zenravel.client.android.mobyk.services.auth.command.drupal.DrupalAuthenticateAnonymousCommand;
import com.zenravel.client.android.mobyk.services.auth.command.drupal.DrupalAuthenticateCommand;
import com.zenravel.client.android.mobyk.services.auth.command.drupal.DrupalForgotPasswordCommand;
import com.zenravel.client.android.mobyk.services.auth.command.drupal.DrupalLinkPushCommand;
import com.zenravel.client.android.mobyk.services.auth.command.drupal.DrupalLogoutCommand;
import com.zenravel.client.android.mobyk.services.auth.command.drupal.DrupalRegisterCommand;
import com.zenravel.client.android.mobyk.services.auth.command.drupal.DrupalUnlinkPushCommand;
import com.zenravel.client.android.mobyk.services.auth.command.drupal.DrupalUpdatePasswordCommand;
import com.zenravel.client.android.mobyk.services.auth.command.drupal.DrupalUpdateUserCommand;
import com.zenravel.client.android.mobyk.services.auth.command.drupal.DrupalValidateSessionSimpleCommand;
import com.zenravel.client.android.mobyk.services.auth.exception.MurException;
import com.zenravel.client.android.mobyk.utils.PreferenceUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Map;

/**
 * DrupalAuthenticateActionService handle drupal connectivity
 * This class instanciate the proper command according to the authentication remote system
 */
public class DrupalAuthenticateActionService extends MurAuthenticateActionService {

	/**
	 * Drupal remote configuration handed to every command and to the session manager; stays null
	 * when the one-argument constructor is used.
	 */
	private IDrupalConfig config;

	/**
	 * Epoch time in seconds before which validateSession skips the remote check; 0 means the next
	 * check runs.
	 */
	private long mNextRefresh = 0;

	/**
	 * Default constructor, without configuration
	 * 
	 * @param activity
	 */
	public DrupalAuthenticateActionService(IMobyContext activity) {
		super(activity);
		// Drupal validation uses this class through its (MobyKActivity, IDrupalConfig)
		// constructor, which validateSession looks up by reflection.
		this.validSessionCommandClass = DrupalValidateSessionSimpleCommand.class;

	}

	/**
	 * @param activity
	 * @param config
	 *            : configuration of the remote Drupal system
	 */
	public DrupalAuthenticateActionService(IMobyContext activity, IDrupalConfig config) {
		super(activity);
		this.config = config;
		this.validSessionCommandClass = DrupalValidateSessionSimpleCommand.class;
	}

	@Override
	protected void createUserSession(MobyKActivity activity) {

		// create and start user session
		userSession = new DrupalUserSessionManager(activity, config);
		// Registering as delegate lets the manager call ssidIdUpdated and ssidWillBeRemoved here
		// on login and logout.
		userSession.myDelegate = this;
		userSession.loadSession();
	}

	/**
	 * @return la configuration
	 */
	public IDrupalConfig getConfig() {
		return config;
	}

	/**
	 * Initialise the actions and commands list
	 * 
	 * @param actionId
	 *            map of action ids to their commands
	 */
	@Override
	protected void initializeCommands(Map<String, ActionCommandInterface> actionId) {
		// initialise les commandes

		anonymousAuthenticateCommand = new DrupalAuthenticateAnonymousCommand(this.getRoot(), config);
		// Each action id maps to one Drupal command sharing the same config; the anonymous command
		// is kept apart because validateSession runs it directly.
		actionId.put("core.user.authenticate", new DrupalAuthenticateCommand(config));
		actionId.put("core.user.logout", new DrupalLogoutCommand(config));
		actionId.put("core.user.forgotPassword", new DrupalForgotPasswordCommand(config));
		actionId.put("core.user.register", new DrupalRegisterCommand(config));
		actionId.put("core.user.updateProfile", new DrupalUpdateUserCommand(config));
		actionId.put("core.user.updatePassword", new DrupalUpdatePasswordCommand(config));
	}

	@Override
	public void ssidIdUpdated(String ssid) {
		// Only a logged user with push enabled gets the device linked; otherwise nothing happens.
		if (userSession.isLogged() && config.isPushEnabled()) {
			if (pushLinkProfilCommand != null) {
				// Any link command still tracked is detached and cancelled first, so only the
				// newest one runs and reports to this service.
				pushLinkProfilCommand.setListener(null);
				pushLinkProfilCommand.cancel();
				pushLinkProfilCommand = null;
			}

			pushLinkProfilCommand = new DrupalLinkPushCommand(getRoot(), config);
			// This service listens so commandIsCompleted and commandIsCanceled in the base class
			// can clear the field by matching the command name.
			pushLinkProfilCommand.setListener(this);
			pushLinkProfilCommand.execute();
		}
	}

	@Override
	public void ssidWillBeRemoved(String ssid) {
		// Called by the session manager before it clears the id, so isLogged is still true here
		// and the unlink can run.
		if (userSession.isLogged() && config.isPushEnabled()) {
			if (pushUnlinkProfilCommand != null) {
				pushUnlinkProfilCommand.setListener(null);
				pushUnlinkProfilCommand.cancel();
				pushUnlinkProfilCommand = null;
			}

			// Handle Push unlink
			pushUnlinkProfilCommand = new DrupalUnlinkPushCommand(getRoot(), config);
			pushUnlinkProfilCommand.setListener(this);
			pushUnlinkProfilCommand.execute();
		}
	}

	@Override
	protected boolean validateSession(final boolean force, final MurAuthentificationAdapter.MurCallback callback) {
		final boolean isLogged = userSession.isLogged();
		// Current time in whole seconds, the same unit as mNextRefresh.
		long now = new Date().getTime() / 1000;
		if (force) {
			// force a refresh of the session
			mNextRefresh = 0;
		}
		// Example: a success at now=1000 sets mNextRefresh to 4600; an unforced call at 2000 skips
		// the command and only reports isLogged, while force resets the limit so the check runs.
		if (isLogged && now >= mNextRefresh) {

			if (validSessionCommand != null) {
				validSessionCommand.setListener(null);
				validSessionCommand.cancel();
				validSessionCommand = null;
			}

			try {

				// The command class must offer a public (MobyKActivity, IDrupalConfig)
				// constructor; otherwise NoSuchMethodException is caught below and reported as
				// UNKNOW_ERROR.
				final Constructor<? extends SimpleCommandInterface> c = validSessionCommandClass.getConstructor(MobyKActivity.class, IDrupalConfig.class);

				validSessionCommand = c.newInstance(getRoot(), config);
				validSessionCommand.setListener(new CommandListener() {
					@Override
					public void commandIsCompleted(String command) {

						// Clearing the field on completion or cancel lets the next validation
						// start a new command without cancelling this one.
						validSessionCommand = null;
					}

					@Override
					public void commandIsCanceled(String command) {
						validSessionCommand = null;
					}

					@Override
					public void commandHasFailed(String command, int error) {
						// A failed remote check is reported as BAD_LOGIN; mNextRefresh is left
						// unchanged, so the next call checks again.
						if (callback != null)
							callback.commandFailed(new MurException(command, error, MurException.MurExceptionType.BAD_LOGIN));
					}

					@Override
					public void commandHasSucceeded(Object result) {
						// Only a successful check moves the next check one hour (3600 seconds)
						// ahead.
						mNextRefresh = (new Date().getTime() / 1000) + 3600;
						if (callback != null)
							callback.commandSuccess(true);
					}
				});
				validSessionCommand.execute();
			} catch (InvocationTargetException | IllegalAccessException | InstantiationException | IllegalArgumentException | NoSuchMethodException e) {
				e.printStackTrace();
				if (callback != null)
					callback.commandFailed(new MurException(e.getMessage(), e, MurException.MurExceptionType.UNKNOW_ERROR));
			}

		} else if (callback != null)
			callback.commandSuccess(isLogged);

		// Runs whichever branch was taken above: whenever no session id is stored and push is
		// enabled, the anonymous authentication is started.
		if (PreferenceUtils.getUserSession(getRoot()) == null && config.isPushEnabled())
			anonymousAuthenticateCommand.execute();
		// Returns whether a session id was present at the start of the call, not the outcome of
		// the asynchronous check.
		return isLogged;
	}

	@Override
	public MurConfigVo.ConfigType getConfigType() {
		return MurConfigVo.ConfigType.DRUPAL;
	}
}
