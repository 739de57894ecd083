/*
 * Exposes a MurUserVo through the user content accessor interface. Uid, user uid, login, email and
 * field-by-id lookups are delegated to that user and return null when no user was given.
 * Content-style fields such as dates, score, state, title, language and distance always return
 * null. The role alone comes from the activity's authentication service rather than from the user
 * object.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.plugin.context.accessor.IUserContentAccessor;

import java.lang.ref.WeakReference;

public class UserContentAccessorFacade implements IUserContentAccessor {
	
	/**
	 * The weak reference lets the activity be garbage collected, after which getContext returns
	 * null.
	 */
	private WeakReference<IMobyActivity> refContext;
	protected MurUserVo user;

	public UserContentAccessorFacade(IMobyActivity ctx,MurUserVo user) {
		this.refContext= new WeakReference<IMobyActivity>(ctx);
		this.user= user;
	}

	public IMobyActivity getContext() {
		if (this.refContext.get() != null) {
			return this.refContext.get();
		}
		else {
			return null;
		}
	}

	@Override
	public Object getData() {
		return this.user;
	}

	@Override
	public String getCreatedDate() {
		return null;
	}

	@Override
	public Object getIndex() {
		return null;
	}

	@Override
	public String getScore() {
		return null;
	}

	@Override
	public String getState() {
		return null;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getLanguage() {
		return null;
	}

	/**
	 * Alias lookup is not delegated; only numeric field ids reach the user object.
	 */
	@Override
	public Object getFieldByAlias(String key) {
		return null;
	}

	@Override
	public Object getFieldById(int id) {
		if (this.user != null) {
			return this.user.getContentByFieldId(id);
		}
		return null;
	}

	@Override
	public String getDistance() {
		return null;
	}

	@Override
	public String getUid() {
		if (this.user != null) {
			return this.user.getUid();
		}
		return null;
	}

	@Override
	public String getUnPublishDate() {
		return null;
	}

	@Override
	public String getUpdatedDate() {
		return null;
	}

	@Override
	public String getUserUid() {
		if (this.user != null) {
			return this.user.getUserUid();
		}
		return null;
	}

	@Override
	public String getPublishDate() {
		return null;
	}

	@Override
	public String getUserLogin() {
		if (this.user != null) {
			return this.user.getLogin();
		}
		else {
			return null;
		}
	}

	@Override
	public String getUserEmail() {
		if (this.user != null) {
			return this.user.getEmail();
		}
		return null;
	}

	@Override
	public Integer getUserRole() {
		// Reads the role from the activity's authentication service, so it relies on the activity
		// still being reachable through the weak reference.
		return this.getContext().getAuthenticateService().getRoleId();
	}
	
	public MurUserVo getUser() {
		return user;
	}
}
