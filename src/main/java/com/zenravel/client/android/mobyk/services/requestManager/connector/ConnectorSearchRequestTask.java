/*
 * Runs a connector search locally and hands the caller a paged mobyt list through the task's
 * delegate. getMobyts resolves the connector setting, getFamily resolves the mapping family,
 * getSettings resolves optional service Settings, and executeConnector builds and runs a
 * ConnectorLocalRequestTask. Each step first checks the shared ConnectorCache singleton; on a miss
 * it fetches through an asynchronous callback, and the next step runs inside that callback. Fetch
 * and connector errors go to makeError, while a missing Settings result only logs a warning and
 * ends the chain. The pagination token and user session given at construction reach the request
 * parameters and the local connector task.
 */
package com.zenravel.client.android.mobyk.services.requestManager.connector;

import android.content.Context;
import android.util.Log;

import com.zenravel.appconnector.controller.ConnectorController;
import com.zenravel.appconnector.model.mobyt.family.IFamily;
import com.zenravel.appconnector.model.mobyt.family.MobytFamilyVo;
import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.appconnector.settings.action.SearchActionSetting;
import com.zenravel.appconnector.task.ConnectorLocalRequestTask;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.IResourcesResolver;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.action.connector.ConnectorAction;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.client.android.mobyk.object.entity.MobytVo;
import com.zenravel.client.android.mobyk.object.entity.request.RequestParamsVo;
import com.zenravel.client.android.mobyk.object.entity.request.RequestVo;
import com.zenravel.client.android.mobyk.services.mobyts.ConnectorEntityBuilder;
import com.zenravel.client.android.mobyk.services.requestManager.MobytRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.client.android.mobyk.utils.ConnectorUtils;
import com.zenravel.client.android.mobyk.utils.RequestParamFactory;
import com.zenravel.connector.exception.ConnectorException;
import com.zenravel.connector.helper.ICustomDelegate;
import com.zenravel.connector.model.RequestParam;
import com.zenravel.connector.model.pojo.response.MakeSearchReponse;
import com.zenravel.connector.model.settings.Settings;
import com.zenravel.connector.user.IUserSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ConnectorSearchRequestTask extends MobytRequestTask {

    private final String TAG = "ConnectorSearchRequest";

    // Param
    private String tokenPaginate;
    private IUserSession userSession;

    /**
     * Shared singleton taken in the constructor; connector settings, mapping families and Settings
     * are looked up here before anything is fetched.
     */
    private ConnectorCache cache;

    public ConnectorSearchRequestTask(Context context, String tokenPaginate, IUserSession pUserSession) {
        super(context);
        this.tokenPaginate = tokenPaginate;
        this.userSession = pUserSession;
        cache = ConnectorCache.getInstance();
    }

    /**
     * Get mobyt list
     */
    @Override
    public void getMobyts(final IMobyContext mobyContext, final RequestParamsVo requestParamsVo) {
        // These are copied into final locals so the anonymous resolver callback below can capture
        // them.
        final int appId = requestParamsVo.getAppId();
        final int start = requestParamsVo.getStart();
        final int max= requestParamsVo.getMax();
        final RequestVo request = requestParamsVo.getRequest();
        // The connector uid keys both the cache lookup and the resolver fetch, so the request must
        // carry a connector action.
        final String connectorUid = request.getConnectorAction().getConnectorUid();

        // On a cache miss the setting is fetched asynchronously and the chain continues in
        // onSuccess; on a hit getFamily is called directly.
        if(!cache.isConnectorSettingExist(connectorUid)) {
            mobyContext.getResourcesResolver().getConnector(mobyContext, connectorUid, new IResourcesResolver.ResourcesResolverCallback<ConnectorSetting>() {
                @Override
                public void onSuccess(ConnectorSetting result) {
                    Log.d(TAG, "[getConnectorSetting][receiveResult] connectorUid: "+ connectorUid);

                    getFamily(mobyContext, result, appId, start, max, request);
                }

                @Override
                public void onFailed(Throwable error) {
                    Log.e(TAG, "[getConnectorSetting][receiveError] connectorUid: "+ connectorUid +" , error: "+ error);
                    // A resolver failure is reported as INTERNAL_ERROR with status code 0 and the
                    // cause's localized message, and the chain stops.
                    makeError(new RequestException("executeTask", RequestTask.RequestTaskErrorType.INTERNAL_ERROR, 0, error.getLocalizedMessage(), error));
                }
            });
        }else{
            getFamily(mobyContext, cache.getCacheConnectorSetting(connectorUid), appId, start, max, request);
        }

    }

    /**
     * Second step: gets the mapping family named by the search action, then passes it on to
     * getSettings.
     */
    private void getFamily (final IMobyContext mobyContext, final ConnectorSetting connectorSetting,
		 final int appId, final int start, final int max, final RequestVo request ){
        Log.d(TAG, "[getMobyts] connectorUid:" + request.getConnectorAction().getConnectorUid());
		//////////////////////////////////////////////////////////////////////////////////
		////////////// GET THE MAPPING FAMILY IF NECESSARY   /////////////////////////
		//////////////////////////////////////////////////////////////////////////////////

        if(((SearchActionSetting)connectorSetting.getAction()).getMappingFamily().getFamId()!=null &&
                !cache.isFamilyExist(((SearchActionSetting)connectorSetting.getAction()).getMappingFamily().getFamId())){


            // we get the family before going further



            mobyContext.getResourcesResolver().getFamily(mobyContext, ((SearchActionSetting) connectorSetting.getAction()).getMappingFamily().getFamId(), new IResourcesResolver.ResourcesResolverCallback<MobytFamilyVo>() {
                @Override
                public void onSuccess(MobytFamilyVo result) {
                    getSettings(mobyContext, appId, request.getConnectorAction(), connectorSetting, result, start, max);
                }

                @Override
                public void onFailed(Throwable error) {
                    makeError(new RequestException("executeTask", RequestTask.RequestTaskErrorType.INTERNAL_ERROR, 0, error.getLocalizedMessage(), error));
                }
            });
        }else{
            // This branch covers both a cached family and a null famId; in the null case the cache
            // is asked for null, and any null family reaching executeConnector is built there from
            // the mapping's entity class.
            MobytFamilyVo mobytFamilyVo = cache.getCacheFamilies(((SearchActionSetting)connectorSetting.getAction()).getMappingFamily().getFamId());
            getSettings(mobyContext, appId, request.getConnectorAction(), connectorSetting, mobytFamilyVo, start, max);
        }
        //////////////////////////////////////////////////////////////////////////////////
        ////////////// END GET THE MAPPING FAMYLY   //////////////////////////////////////
        //////////////////////////////////////////////////////////////////////////////////
    }
	
    /**
     * Third step: resolves the service Settings named by the connector's common settingId, then
     * calls executeConnector with them.
     */
    private void getSettings (final IMobyContext context, final int appId, final ConnectorAction connectorAction,
                              final ConnectorSetting connectorSetting, final IFamily mobytFamily, final int start, final int max){

        if(connectorSetting.getCommon().getSettingId()!=null) {

            final Integer settingId = connectorSetting.getCommon().getSettingId();
            // Uncached Settings are requested through the cache with this delegate; the chain
            // resumes in receiveResult or stops in receiveError.
            if(!cache.isIServiceSetting(settingId)) {

                RequestTaskDelegate delegate = new RequestTaskDelegate() {
                    @Override
                    public void receiveResult(String requestName, Object result) {
                        // Only a non-null result continues the search; a null one is logged as a
                        // warning and nothing further is sent.
                        if(result!=null) {
                            Log.d(TAG, "[getSettings][receiveResult] settingID: "+String.valueOf(settingId));
                            // The delegate's result is cast to Settings, so the cache is expected
                            // to deliver that type.
                            executeConnector(context, appId, connectorAction, connectorSetting, (Settings) result, mobytFamily, start, max);
                        }else{
                            Log.w(TAG, "[getSettings][receiveResult] Failed to get Settings WS, settingID: "+String.valueOf(settingId));
                        }
                    }

                    @Override
                    public void receiveError(RequestException e) {
                        Log.e(TAG, "[getSettings][receiveError] Failed to get Settings WS, settingID: "+String.valueOf(settingId)+", error: "+ e);
                        makeError(e);
                    }
                };

                cache.getSettings(context, appId, settingId, delegate);

            }else{
                // A cached entry that is null is handled like a null remote result: a warning and
                // no further step.
                Settings settings = cache.getCacheSetting(connectorSetting.getCommon().getSettingId());
                if(settings!=null){
                    executeConnector(context, appId, connectorAction, connectorSetting, settings, mobytFamily, start, max);
                }else{
                    Log.w(TAG, "[getSettings] Failed to get Settings locally, settingID: "+settingId);
                }
            }
        }else{
            // With no settingId the connector runs with null Settings.
            executeConnector(context, appId, connectorAction, connectorSetting, null, mobytFamily, start, max);
        }
    }

    /**
     * Last step: builds request parameters, creates the connector controller and local task, runs
     * it, and turns its MakeSearchReponse into a MobytListVo for the delegate.
     */
    private void executeConnector(final IMobyContext context, final int appId, final ConnectorAction connectorAction,
                                  ConnectorSetting connectorSetting, Settings settings, IFamily mobytFamily,
                                  final int start, final int max){

        // Used only to log how many milliseconds the connector took, measured when the result
        // arrives.
        final Date startTime = new Date();
        RequestParam requestParam = RequestParamFactory.buildParams(context.getContext(), connectorAction, this.tokenPaginate);

        ICustomDelegate customContext = ComponentFactory.getInstance().getCustomContext();

        // The builder stays null unless the family has to be built here; whichever value it ends
        // with is passed to the connector controller.
        ConnectorEntityBuilder builder = null;
        // if mappingFamily is not null, it has already been fetched
        // so we have no need to get it here
        if(mobytFamily==null) {
            // If building fails, the error is only logged and mobytFamily remains null.
            try { // retrocompatibility
                builder = new ConnectorEntityBuilder(context, ((SearchActionSetting) connectorSetting.getAction()).getMappingFamily().getEntityClass());
                mobytFamily = builder.getFamily();
            }catch (MobyKException e){
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        }

        ConnectorController connector = ComponentFactory.getInstance().getConnectorController(
                getContext(),
                connectorAction.getConnectorUid(),
                builder
                );

        // The local task gets the connector, app id, setting, parameters, custom context and user
        // session; Settings, family, custom parser and customiser are set before the delegate and
        // before executeTask.
        final ConnectorLocalRequestTask co = new ConnectorLocalRequestTask(connector, appId, connectorSetting, requestParam, customContext, this.userSession);
        co.setSettings(settings);
        co.setMappingFamily(mobytFamily);
        co.setCustomParser(ConnectorUtils.loadCustomParser(getContext()));
        co.setMobytCustomiser(ConnectorUtils.loadMobytCustomiser(getContext()));
        // mobytFamily is reassigned above, so a final copy is needed for the anonymous delegate to
        // read it.
        final IFamily finalMobytFamily = mobytFamily;
        co.setRequestDelegate(new com.zenravel.appconnector.task.generic.RequestTaskDelegate() {

            @Override
            public void receiveResult(String requestName, Object result) {
                Log.d(TAG, "[getMobyts] Finished, time: "+(new Date().getTime()-startTime.getTime())+" ms");

                MakeSearchReponse searchReponse = (MakeSearchReponse)result;
                // The list key is "#" plus the family uid, e.g. uid 42 gives "#42", and the list
                // records the start offset it was requested from.
                int familyId = finalMobytFamily.getFamilyAttribute().getUid();
                MobytListVo list = new MobytListVo("#"+familyId, start);
                List<IEntity> mobytVos = new ArrayList<IEntity>();
                // Entries already implementing IEntity are kept as they are; every other entry is
                // treated as a JSONObject, wrapped in a MobytVo and passed through beforeAddMobyt.
                for(Object mobyt : searchReponse.getMobyts()) {
                    if(mobyt instanceof IEntity){
                        mobytVos.add((IEntity) mobyt);
                    }else{
                        mobytVos.add(beforeAddMobyt(new MobytVo((JSONObject) mobyt)));
                    }
                }
                list.pushMobyts(mobytVos);
                // The result count is turned into text and parsed, e.g. 25 becomes "25" then 25;
                // text that is not an integer throws NumberFormatException.
                list.setCountTotal(Integer.parseInt(""+searchReponse.getNumberResults()));
                // Next and previous tokens are copied so the caller can request the neighbouring
                // pages.
                list.setNextToken(searchReponse.getNextToken());
                list.setPreviousToken(searchReponse.getPreviousToken());
                // With no delegate set the built list is dropped.
                if(delegate!=null)
                    delegate.receiveResult("search/execute", list);
            }

            @Override
            public void receiveError(String requestName, com.zenravel.appconnector.task.generic.RequestTask.RequestTaskErrorType errorType, ConnectorException exception) {
                // Connector failures become CONNEXION_ERROR carrying the connector's error code
                // and message.
                RequestException e = new RequestException("search/execute" , RequestTask.RequestTaskErrorType.CONNEXION_ERROR, exception.getCodeError(), exception.getMessage());
                makeError(e);
            }
        });

        // Paging bounds from the request params are applied by the local task.
        co.executeTask(start, max);
    }

    /**
     * Allow developer to customise by override the MobytVo before adding to the list
     */
    protected MobytVo beforeAddMobyt (MobytVo mobytVo){
        // The default hook returns the entry unchanged; it is called only for entries built from
        // JSON, not for ones already implementing IEntity.
        return mobytVo;
    }
}
