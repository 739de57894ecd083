/*
 * Builds an entity from collected form fields and submits it, either into a context variable or
 * through a request task that posts it to a connector or the platform. collect merges mappings
 * across steps into formMobyt: a NEXT step only notifies the listener, while other steps submit.
 * collectEntity submits a ready entity directly. Results return through receiveResult or
 * receiveError, which stop the loader and forward to the listener. formMobyt is cleared after a
 * successful submission so the next form starts empty. The caller's context is held only weakly.
 */
package com.zenravel.client.android.mobyk.services.collect;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.broadcast.MobyKBroadcastReceiver;
import com.zenravel.client.android.mobyk.enums.ConnectorModeEnum;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.action.collect.CollectActionVo;
import com.zenravel.client.android.mobyk.object.entity.MobytVo;
import com.zenravel.client.android.mobyk.object.entity.request.RequestVo;
import com.zenravel.client.android.mobyk.services.requestManager.CollectMobytRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.client.android.mobyk.services.requestManager.connector.ConnectorCollectRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.connector.ConnectorProdCollectRequestTask;
import com.zenravel.client.android.mobyk.utils.IntentUtils;
import com.zenravel.client.android.mobyk.utils.PropertiesUtil;
import com.zenravel.client.android.mobyk.utils.TranslateUtils;
import com.zenravel.connector.model.pojo.response.MakeCollectReponse;
import com.zenravel.connector.user.IUserSession;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.lang.ref.WeakReference;

public class CollectFormManager implements RequestTaskDelegate {

	private static final String TAG = "CollectFormManager";
	/**
	 * The action name is prefixed with a key generated by the receiver class, so receivers must
	 * match this constant and not the bare suffix.
	 */
	public final static String USER_COLLECTED_MOBYT_INTENT = MobyKBroadcastReceiver.generateUniqueKey() + "com.zenravel.client.android.mobyk.services.collect.USER_COLLECTED_MOBYT_INTENT";

	/**
	 * Persists between collect calls so that multi-step forms can add mappings. It is reset to
	 * null on a first NEXT step or after a successful submit.
	 */
	protected MobytVo formMobyt;

	protected IUserSession userSession;

	/**
	 * Only one request task is kept; a new submission detaches and cancels the previous one.
	 */
	protected CollectMobytRequestTask collectManager;

	CollectListener collectListener;

	protected String actualUserUid;

	
	//-----------------------------
	// constructeur/cycle de vie
	//-----------------------------

	private WeakReference<IMobyContext> contextRef;
	
	/**
	 * Constructor
	 * @param context
	 */
	public CollectFormManager(IMobyContext context) {
		// A weak reference keeps this manager from holding the context alive.
		contextRef = new WeakReference<IMobyContext>(context);
	}

	public Context getContext() {
		if (contextRef != null) {
			return contextRef.get().getContext();
		}
		return null;
	}
	
	public IMobyContext getMobyContext() {
		if (contextRef != null) {
			return contextRef.get();
		}
		return null;
	}
	
	//-----------------------------
	//	Protocole Collect
	//-----------------------------
	
	public void collect(CollectActionVo collectAction, String actualUserUid, IUserSession userSession, CollectListener collectListener) {
		this.actualUserUid = actualUserUid;
		this.userSession = userSession;
		this.collectListener = collectListener;

		// A first step of type NEXT discards any entity left from an earlier form, so its fields
		// are not merged into the new one.
		if (collectAction.isFirst() && collectAction.getCollectActionType() == CollectActionVo.PostActionType.NEXT)
			formMobyt = null;

		// The first step creates the entity; later steps merge their mappings into the existing
		// one.
		if (formMobyt == null) {
			formMobyt = new MobytVo(collectAction.getMappings(), TranslateUtils.getCodeLanguage(getContext()));
		} else {
			formMobyt.insertMapping(collectAction.getMappings(), TranslateUtils.getCodeLanguage(getContext()));
		}

		// NEXT only notifies the listener with a null uid; any other type submits using the
		// action's request and fam id.
		if (collectAction.getCollectActionType() == CollectActionVo.PostActionType.NEXT)
			next();
		else
			submit(collectAction.getRequest(), collectAction.getFamId());
	}


	/**
	 * Collect directly with a mobyt
	 * 
	 * @param mobyt
	 *            the entity to collect
	 * @param requestVo
	 *            the request describing where to collect
	 * @param tag
	 *            the fam id, prefixed with "#"
	 * @param actualUserUid
	 *            user uid value
	 * @param userSession
	 *            user session value
	 * @param collectListener
	 */
	public void collectEntity(MobytVo mobyt, RequestVo  requestVo, String tag, String actualUserUid,IUserSession userSession, CollectListener collectListener) {
		this.actualUserUid = actualUserUid;
		this.formMobyt = mobyt;
		this.userSession = userSession;
		this.collectListener = collectListener;
		
		// famId stays 0 when the tag has no "#" or the rest is not an integer. For example, "#42"
		// gives 42, while "#4a" logs the parse error and keeps 0.
		int famId = 0;
		if (tag.contains("#")) {
			String s = tag.replace("#", "");
			try {
			famId = Integer.valueOf(s);
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
		}
		
		submit(requestVo, famId);
	}

	private void next() {
		if (collectListener != null) {
			// A NEXT step has produced no resource yet, so the listener receives null.
			collectListener.collectFormDidFinish(null);
		}
	}
	
	private CollectMobytRequestTask getRequestTaskInstance(RequestVo requestVo) {
	
		// Only requests whose connector action names a connector uid choose a task by connector
		// mode; all others use the default collect task.
		if (requestVo.getConnectorAction() != null && requestVo.getConnectorAction().getConnectorUid() != null) {
			ConnectorModeEnum connectorMode = PropertiesUtil.getConnectorMode(getContext());
			
			Log.d(TAG, "[getRequestTaskInstance] connectorMode: " + connectorMode);
			
			// REMOTE_SERVER uses the default collect task, PROD uses the production connector
			// task, and every other mode uses ConnectorCollectRequestTask.
			switch (connectorMode) {
			case REMOTE_SERVER:
				return new CollectMobytRequestTask(getContext(), userSession);
			case PROD:
				return new ConnectorProdCollectRequestTask(getContext(), userSession);
			default:
				return new ConnectorCollectRequestTask(getContext(), userSession);
			}
			
		}
		return new CollectMobytRequestTask(getContext(), userSession);
	}
	
	protected void submit(RequestVo requestVo, int famId) {
		// CONNECTOR and PLATFORM both go through a request task; any other request type is ignored
		// and the listener is never called.
		switch (requestVo.getRequestType()) {
		case CONNECTOR :
			submitInConnector(requestVo, famId);
			break;
		case CONTEXT :
			submitInContext(requestVo);
			break;
		case PLATFORM :
			submitInConnector(requestVo, famId);
			break;
               default:
                   break;
		}
	}
	
	private void submitInContext(RequestVo requestVo) {
		// The context proxy is looked up by its class name in the plugin facade.
		ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
		VariableDefinitionVo variableDefinitionVo = contextProxy.getVariableDefinitionByPath(requestVo.getVariableEntity());
		boolean returnCode = false;
		try {
			if (variableDefinitionVo != null && formMobyt != null) {
				// The entity's uid is read from its own field whose alias is the variable's
				// entity; when that is null, nothing is stored and the failure path runs.
				formMobyt.setUid(formMobyt.getStringContentByAlias(variableDefinitionVo.getDefinition().getEntity()));
				if (formMobyt.getUid() != null) {
					IContextContentAccessor contextContentAccessor = getMobyContext().getNotNullContentAccessor().getContextContentAccessor();
					// For multiple variables the entity is added as an item; for single variables
					// it becomes the variable's value.
					if (variableDefinitionVo.getDefinition().isMultiple())
						returnCode = contextContentAccessor.putItem(formMobyt, variableDefinitionVo);
					else
						returnCode = contextContentAccessor.putValueInVariable(formMobyt, variableDefinitionVo);
				} else {
					Log.e(TAG, "Unable to collect in context, entity uid is null. \nEntity Field  : " + variableDefinitionVo.getDefinition().getEntityKey() + "\n Entity : " + formMobyt.toString());
				}
			} else {
				Log.e(TAG, "Unable to collect in context, variable not exist : " + requestVo.getVariableEntity());
			}
		} catch (MobyKException exception) {
			Log.e(TAG, exception.getMessage(), exception);
		}

		// returnCode stays false on a missing variable, a null uid or a MobyKException; all three
		// are reported as an internal error with code 800.
		if (returnCode) {
			formMobyt = null;
			ContextProxy.sendContextUpdatedNotification(getContext(), requestVo.getVariableEntity());
			// The context change for the variable is broadcast before the listener hears of
			// success, which carries a null uid.
			success(null);
		} else {
			failed(new RequestException("collectMethod", RequestTask.RequestTaskErrorType.INTERNAL_ERROR, 800, null));
		}
		
	}
	

	private void submitInConnector(RequestVo requestVo, int famId) {
		// Show waiter
		IntentUtils.sendShowLoaderIntent(getContext());

		// This is only the fallback sent when the request has no connector action, so that case
		// passes null.
		String connectorUid = null;
		
		// Detaching before cancelling keeps a superseded task from calling receiveResult or
		// receiveError.
		if (collectManager != null) {
			collectManager.delegate = null;
			collectManager.cancel(true);
			collectManager = null;
		}

		collectManager = getRequestTaskInstance(requestVo);
		collectManager.delegate = this;
		// The collect carries the context's application id, the resolved fam id, the user uid and
		// the current entity.
		collectManager.collectMobyt(getMobyContext(), getMobyContext().getApplicationId(), famId, actualUserUid, formMobyt, 
				(requestVo.getConnectorAction() != null?requestVo.getConnectorAction().getConnectorUid():connectorUid));
	}
	
	//-----------------------------
	//	delegate
	//-----------------------------
	
	@Override
	public void receiveResult(String tag, Object result) {
        // The loader is stopped for every result, matching the show in submitInConnector, even
        // when the tag is not handled.
        IntentUtils.sendStopLoaderIntent(getContext());

		// Only the "collect/send" tag counts as a finished collect; results with other tags leave
		// the form and the listener untouched.
		if (tag.equals("collect/send")) {
			formMobyt = null;

			Intent userCollectedMobytIntent = new Intent(USER_COLLECTED_MOBYT_INTENT);
			getContext().sendBroadcast(userCollectedMobytIntent);

			String data = null;
			// A MakeCollectReponse yields the collected uid and a String is passed through
			// unchanged; any other result gives the listener null.
			if (result instanceof MakeCollectReponse) {
				// L'uid de l'entité collectée
				data = ((MakeCollectReponse) result).getCollect();
			} else if (result instanceof String) {
				// Une indication de redirection ...
				data = (String) result;
			}
			
			success(data);
		}
	}

	@Override
	public void receiveError(RequestException exception) {
        IntentUtils.sendStopLoaderIntent(getContext());
        // Errors from the task are forwarded unchanged to the listener.
        failed(exception);
	}

	//-----------------------------
	//	getter/setter
	//-----------------------------
	
	/**
	 * @return the formMobyt
	 */
	public MobytVo getFormMobyt() {
		return formMobyt;
	}
	
	//-----------------------------
	//	Listener
	//----------------------------
	
	protected void success(String data) {
		// With no listener set, the outcome is dropped.
		if (collectListener != null) {
			collectListener.collectFormDidFinish(data);
		}
	}
	
	protected void failed(RequestException exception) {
		if (collectListener != null) {
			collectListener.collectFormDidFail(exception);
		}
	}
	
	//-----------------------------
	//	Inner Type
	//-----------------------------
	
	public interface CollectListener {
		
		/**
		 * Notify that the collect system has finish collecting the field, return the resource uid
		 * @param resourceUid
		 */
		public void collectFormDidFinish(String resourceUid);
		
		/**
		 * Notify that the collect system cannot collect the field
		 * @param exception
		 */
		public void collectFormDidFail(RequestException exception);
		
	}
	
}
