/*
 * Loads one page of mobyts for a request and reports it back as the command's data. execute picks
 * a loader from the request type: an empty list, a plugin instruction, a platform or connector
 * request task, or a path resolved in the current content. Each branch reports through succeeded
 * or failed, either directly or from a task or executor callback, and both wrap the outcome in a
 * ResponseVo and call finished. The mobyts field holds the list already loaded, so later calls
 * start after its entities and append their page to it.
 */
package com.zenravel.client.android.mobyk.services.mobyts.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.enums.ConnectorModeEnum;
import com.zenravel.client.android.mobyk.exception.PluginError;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.entity.EntitiesCommandResult;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.client.android.mobyk.object.entity.request.RequestParamsVo;
import com.zenravel.client.android.mobyk.object.proxy.ErrorCode;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.services.action.command.IInstructionExecutor;
import com.zenravel.client.android.mobyk.services.mobyts.MobytsHelper;
import com.zenravel.client.android.mobyk.services.requestManager.MobytRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.client.android.mobyk.services.requestManager.connector.ConnectorSearchRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.connector.MobytSearchConnectorRequestTask;
import com.zenravel.client.android.mobyk.utils.PropertiesUtil;
import com.zenravel.connector.user.IUserSession;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.path.parser.PathParser;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadMobytCommand extends SimpleCommand implements RequestTaskDelegate{

    private final static String TAG = "LoadMobytCommand";
    
    /**
     * List loaded so far, taken from the request params; null means no page yet, so the next start
     * index is 0 and the first result becomes the list.
     */
    private IEntitiesResult mobyts;
    /**
     * Request task in flight for platform and connector requests, kept so cancel can detach and
     * stop it.
     */
    private MobytRequestTask task;
    
    
	@Override
	public void execute(IMobyContext mobyContext, Object data) {
		super.execute(mobyContext, data);

		// Only a RootControllerActivity context is accepted; any other context fails with code
		// 1002 without reading the data.
		if(!(mobyContext.getContext() instanceof RootControllerActivity)){
			Log.e(TAG, "Error : Context must be instance of RootControllerActivity");
			failed(new ErrorCode<String>(String.valueOf(1002)), null);
		}else{
			RequestParamsVo requestParams = (RequestParamsVo)data;
			mobyts = requestParams.getMobyts();
			
			// A missing request or a NONE type answers at once with an empty list, with start and
			// max set to 0.
			if(requestParams.getRequest() != null){
				switch (requestParams.getRequest().getRequestType()) {
					case NONE:
						requestParams.setStart(0);
						requestParams.setMax(0);
						succeeded(new MobytListVo(new ArrayList<IEntity>()));
						break;

					case INSTRUCTION: executeCustomInstruction(mobyContext, requestParams);
						break;

					case PLATFORM: executePlatformRequest(mobyContext, requestParams);
						break;

					case CONTEXT: executeContextRequest(mobyContext, requestParams);
						break;

					case CONNECTOR: executeConnectorRequest(mobyContext, requestParams);
						break;

					default:
						failed(new ErrorCode<String>(String.valueOf(1002)), null);
						break;
				}
			}else{
				requestParams.setStart(0);
				requestParams.setMax(0);
				succeeded(new MobytListVo(new ArrayList<IEntity>()));
			}
		}
	}
	
	@Override
	public void cancel() {
		// Clearing the delegate before cancelling keeps a late task result from calling
		// receiveResult or receiveError on a cancelled command.
		if(task != null){
			task.delegate = null;
			task.cancel(true);
			task = null;	
		}
		super.cancel();
	}
	
	private void executeConnectorRequest(final IMobyContext mobyContext, RequestParamsVo requestParams){
		
		// The session is passed only when the authenticate service exists and reports a logged-in
		// user; otherwise the task gets null.
		IUserSession userSession = null;
		if(mobyContext.getAuthenticateService() != null && mobyContext.getAuthenticateService().isLogged()){
			userSession = mobyContext.getAuthenticateService().getUserSession().getUserSessionDescription();
		}

		ConnectorModeEnum mode = PropertiesUtil.getConnectorMode(mobyContext.getContext());
		Log.d(TAG, "[getRequestTaskInstance] connectorMode: " + mode);
		// REMOTE_SERVER mode uses MobytSearchConnectorRequestTask and every other mode uses
		// ConnectorSearchRequestTask; both resume from the next token of the loaded list, or from
		// an empty token on the first page.
		switch (mode) {
			case REMOTE_SERVER:
				task = new MobytSearchConnectorRequestTask(mobyContext.getContext(), mobyts != null ? ((MobytListVo)mobyts).getNextToken() : "", userSession);
				break;


			default:
				String token = mobyts != null ? ((MobytListVo)mobyts).getNextToken() : "";
				task = new ConnectorSearchRequestTask(mobyContext.getContext(), token, userSession);
		}

		task.delegate = this;

		// Start is the count already loaded, so with 20 entities in mobyts the next page starts at
		// 20; max comes from the app properties.
		requestParams.setStart(mobyts != null && mobyts.getCurrentEntities() != null ? mobyts.getCurrentEntities().size() : 0);
		requestParams.setMax(PropertiesUtil.getMaxMobyts(mobyContext.getContext()));

		try {

			// The result comes back through receiveResult or receiveError because this command is
			// the delegate; an exception thrown while starting the request fails with code 1001.
			task.getMobyts(mobyContext, requestParams);
		} catch (Exception ex) {

			Log.e(TAG, "[getMobytFamilyWithFields] failed to getMobyts", ex);
			failed(new ErrorCode<String>(String.valueOf(1001)), null);
		}
	}
	
	private void executeContextRequest(IMobyContext mobyContext, RequestParamsVo params){
		
		// Event params are set on the accessor before parsing so the path can resolve against
		// them.
		IContentAccessor accessor = mobyContext.getContentAccessor();
		accessor.setParamEvents(params.getEventParams());
		PathParser parser = new PathParser(accessor);
		Object contentObject = parser.parse(params.getRequest().getVariableEntity());
		MobytListVo mobytVo =  new MobytListVo(params.getEntity());
		
		// A list, a map's values or a MobytListVo's list are filtered through MobytsHelper before
		// being pushed, while a single entity is added unfiltered; null or any other type leaves
		// the list empty but still succeeds.
		if(contentObject != null){
			if(List.class.isAssignableFrom(contentObject.getClass())){
				mobytVo.pushMobyts(MobytsHelper.filterMobytsArray((List)contentObject, params, accessor));
			}else if(Map.class.isAssignableFrom(contentObject.getClass())){
				mobytVo.pushMobyts(MobytsHelper.filterMobytsArray(((Map)contentObject).values(), params, accessor));
			}else if(IEntity.class.isAssignableFrom(contentObject.getClass())){
				mobytVo.addMobyt(((IEntity)contentObject));
			}
			else if (MobytListVo.class.isAssignableFrom(contentObject.getClass())) {
				mobytVo.pushMobyts(MobytsHelper.filterMobytsArray(((List)((MobytListVo)contentObject).getMobytList()), params, accessor));				
			}
		}

		succeeded(mobytVo);
	}
	
	private void executeCustomInstruction(final IMobyContext mobyContext, final RequestParamsVo requestParams){
		// A key with exactly one dot names its plugin, so myPlugin.loadItems resolves to alias
		// myPlugin and key commands/loadItems; a key with no dot, or with more than one, is used
		// whole under the $appPlugin alias.
		String[] instructionData = requestParams.getRequest().getInstruction().getKey().split("\\.");
		int instructionsSize = instructionData.length;
		String instructionKey = requestParams.getRequest().getInstruction().getKey();
		String pluginAlias = "$appPlugin";
		if (instructionsSize == 2) {
			pluginAlias = instructionData[0];
			instructionKey = instructionData[1];
		}

		if (instructionKey != null && !instructionKey.contains("commands/"))
			instructionKey = "commands/"+instructionKey;
		
		final IInstructionExecutor.IDataInstructionExecutor executor = (IInstructionExecutor.IDataInstructionExecutor)mobyContext.getResolverCustomClass().getCustomObject(pluginAlias, instructionKey);
		
		// The executor gets the same paging as the request tasks: the count already loaded and the
		// configured page size.
		executor.setCurrentIndex(mobyts != null && mobyts.getCurrentEntities() != null ? mobyts.getCurrentEntities().size() : 0);
		executor.setPageSize(PropertiesUtil.getMaxMobyts(mobyContext.getContext()));
		
		Map<String, Object> data = new HashMap<>();
		data.put("PARAM_PLUGIN_PARAMS", requestParams.getRequest().getInstruction().getValueParams());
		
		executor.execute(mobyContext, data, new IInstructionExecutor.IInstructionListener() {
			
			@Override
			public void receiveSuccess(Map<String, Object> kwargsParams) {
				// The executor must call setTotal before reporting success; otherwise a
				// PluginError is thrown from the listener.
				if(executor.getTotal() == null){
					throw new PluginError("["+executor.getClass()+"] call setTotal() is required before the end of the instruction. ");
				}
				succeeded(new EntitiesCommandResult(kwargsParams, executor.getTotal()));
			}
			
			@Override
			public void receiveFailed(Map<String, Object> kwargsParams) {
				// The error code and message are read from the error_code and error_message
				// entries that the executor puts in the map.
				failed((ErrorCode<String>)kwargsParams.get("error_code"), (String)kwargsParams.get("error_message"));
			}
		});
		
	}
	
	private void executePlatformRequest(IMobyContext mobyContext, RequestParamsVo requestParams){
		task = new MobytRequestTask(mobyContext.getContext());
		task.delegate = this;
        requestParams.setStart(mobyts != null && mobyts.getCurrentEntities() != null ? mobyts.getCurrentEntities().size() : 0);
		requestParams.setMax(PropertiesUtil.getMaxMobyts(mobyContext.getContext()));

		try {

			task.getMobyts(mobyContext, requestParams);
		} catch (Exception ex) {

			Log.e(TAG, "[getMobytFamilyWithFields] failed to getMobyts", ex);
			failed(new ErrorCode<String>(String.valueOf(1001)), null);
		}
	}
	
	@Override
	public void receiveResult(String data, Object reponse) {
		// The task's response is cast to MobytListVo, and the data string is ignored.
		succeeded((MobytListVo)reponse);
	}

	@Override
	public void receiveError(RequestException ex) {
		failed(new ErrorCode<String>(String.valueOf(ex.getCodeError())), ex.getMessage());
	}
	
	/**
	 * The first result becomes the stored list and later ones are appended as its next page, so
	 * the ResponseVo carries the whole accumulated list, not only the new page.
	 */
	protected void succeeded(IEntitiesResult mobyts){
        if (this.mobyts == null)
            this.mobyts = mobyts;
        else
            this.mobyts.pushNextPage(mobyts);
        setData(new ResponseVo(this.mobyts));
		finished();
	}
	
	protected void failed(ErrorCode<String> errorCode, String message){
		// Failures are reported with the internal_error type, the code and an optional message,
		// then the command finishes.
		setData(new ResponseVo("internal_error", errorCode, message));
		finished();
	}
}
