/*
 * Fetches a module description from the remote load service, then fetches every module it refers
 * to before handing the finished ModuleVo to the listener. Nested fetches include child element
 * views, a body module's empty-result and subheader modules, and the app context for a footer.
 * Each pending fetch is recorded as a string key in dlWaiting before its request starts and
 * removed when its answer is stored. Every completion then calls moduleIsReadyToLoad, which
 * reports success once the set is empty. Requests run on the RxJava io scheduler and callbacks
 * arrive on the Android main thread. A separate chain drains waitingSkins one skin id at a time,
 * with a timed retry on connection errors.
 */
package com.zenravel.core.data.task.impl.remote;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.CoreError;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.RequestResultVo;
import com.zenravel.client.android.mobyk.object.elements.ChildElementVo;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.object.modules.submodules.EmptyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.submodules.SubHeaderModuleVo;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.core.data.task.ILoaderModuleTask;
import com.zenravel.core.network.manager.MobyObserver;
import com.zenravel.core.network.manager.MobyServiceManager;
import com.zenravel.core.network.model.MobyNetworkException;
import com.zenravel.core.network.services.MobyLoadService;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Load Module from Remote
 *
 */
@Deprecated
public class RemoteLoaderModuleTask implements ILoaderModuleTask{

    /**
     * Keys of nested fetches still outstanding for the module this instance is completing. Because
     * it is a set, adding a key that is already present leaves a single entry, and one removal
     * clears it.
     */
    private  Set<String> dlWaiting = new HashSet<String>();
    /**
     * Holds at most one scheduled skin retry; getNextSkin cancels and replaces it on each non-200
     * error.
     */
    private Timer skinErrorTimer ;
    /**
     * Skin ids still to be requested; getNextSkin removes an id only once that skin has been
     * handled.
     */
    private final HashSet<Integer> waitingSkins = new HashSet<>();
    private static final String TAG = "RemoteLoaderModuleTask";

    /**
     * Fixed keys stand for single fetches. A child key is WAIT_ELEMENT_CHILD joined with the child
     * view uid, e.g. "elementChild" + "42" gives "elementChild42", so children with different uids
     * wait separately.
     */
    private static final String WAIT_EMPTY = "emptyWaiting";
    private static final String WAIT_SUBHEADER = "subheaderWaiting";
    private static final String WAIT_ELEMENT_CHILD = "elementChild";
    private static final String WAIT_ELEMENT_ICON = "elementIcon";
    private static final String WAIT_ELEMENT_ICON_SELECTED = "elementIconSelected";
    private static final String WAIT_ELEMENT_ICON_R = "elementIconR";
    private static final String WAIT_ELEMENT_SKIN = "elementSkin";
    private static final String WAIT_SELECTED_ELEMENT_SKIN = "selectedElementSkin";
    private static final String WAIT_CELL_SKIN = "cellSkin";
    private static final String WAIT_CLICKED_ELEMENT_SKIN = "clickedElementSkin";
    private static final String WAIT_CONTEXT = "WAIT_CONTEXT";
    private static final String WAIT_SKIN = "skin";

    /**
     * Copies the activity's header token key into the static MobyServiceManager setting; each
     * nested task created by the complete methods repeats this.
     */
    public RemoteLoaderModuleTask() {
        //todo headerTokenKey static ?
        MobyServiceManager.setHeaderTokenKey(MobyKActivity.headerTokenKey);
    }

    /**
     * On a successful result the payload is the module JSON, which ComponentFactory turns into a
     * ModuleVo; an unsuccessful result becomes a MobyKException that every caller routes to
     * listener.failed.
     */
    private ModuleVo parseModuleResponse(final RequestResultVo result) throws MobyKException {
        if(result.isSuccess()){
            JSONObject jsonResult = (JSONObject) result.getResult();
            return ComponentFactory.getInstance().getModuleVo(jsonResult);
        }else{
            throw new MobyKException ("Parse response failed");
        }
    }

    private String parseSkinResponse(final IMobyContext context, final RequestResultVo result) throws MobyKException {
        String strSkin = null;
        JSONObject skinJson=null;
        int widthUid;
        try{
            if(result.isSuccess()){
                JSONObject jsonResult = (JSONObject) result.getResult();
                skinJson = jsonResult.getJSONObject("@attributes");
                widthUid = Integer.valueOf(skinJson.getInt("uid"));
                strSkin = jsonResult.getString("data64");

                // storing the decoded skin is not supported
                throw new UnsupportedOperationException();
            }else{
                throw new MobyKException ("Parse response failed");
            }
        }catch (JSONException je){
            throw new MobyKException (je.getMessage(), je);
        }
    }

    /**
     * Looks up the ContextProxy in CustomContextApiFacade by its fully qualified class name and
     * gives it the context JSON; a JSON error and an unsuccessful result both surface as
     * MobyKException "Parse response failed".
     */
    private void parseContextResponse(final IMobyContext context, final RequestResultVo result) throws MobyKException {
        try{
            if(result.isSuccess()){
                    ((ContextProxy)CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy")).loadContextDefinition(context, (JSONObject) result.getResult());
            }else{
                throw new MobyKException ("Parse response failed");
            }
        }catch (JSONException je){
            throw new MobyKException ("Parse response failed", je);
        }
    }


    /**
     * Requests one module by uid, sending the current auth token, application id and snapshot uid.
     * The parsed module goes through completeModule, so success is reported only after its child
     * views are loaded.
     */
    @Override
    public void loadModule(final IMobyContext context, final String moduleUid, final ILoaderModuleTaskListener listener){
        MobyObserver mobyObserver = new MobyObserver() {

            @Override
            public void onResult(Object result) {
                try{
                    ModuleVo moduleVo = parseModuleResponse((RequestResultVo) result);
                    completeModule(context, moduleVo, listener);

                }catch (MobyKException mk){
                    //TODO ajout d'un module vide ???
                    if(listener != null){
                        listener.failed(mk);
                    }
                }
            }

            @Override
            public void onError(MobyNetworkException mobyException) {
                if(listener != null){
                    listener.failed(mobyException);
                }
            }


        };
        // When the service returns null, nothing is subscribed and the listener is never called.
        Observable<RequestResultVo> observable = new MobyLoadService().loadModule(MobyKActivity.currentTokenAuth, context.getApplicationId(), context.getSnapshotUid(), moduleUid);
        // subscribeOn keeps the network call off the main thread, and observeOn delivers the
        // callbacks, with their dlWaiting updates, on the main thread.
        if(observable != null)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(mobyObserver);
    }

    /**
     * WAIT_CONTEXT is added before the request so that the completeModule call following it in
     * completeFooterModule cannot report success before the context arrives.
     */
    private void loadAppContext(final IMobyContext context, final ModuleVo module, final ILoaderModuleTaskListener listener){
            addDlWaiting(WAIT_CONTEXT);
            MobyObserver mobyObserver = new MobyObserver() {

                @Override
                public void onResult(Object result) {
                    try{
                        // The key is removed only after a successful parse; on a parse failure it
                        // stays and listener.failed is called, so this path never reports success.
                        parseContextResponse(context, (RequestResultVo) result);
                        removeDlWaiting(WAIT_CONTEXT);
                        moduleIsReadyToLoad(module, listener);
                    }catch (MobyKException mk){
                        if(listener != null){
                            listener.failed(mk);
                        }
                    }
                }

                @Override
                public void onError(MobyNetworkException mobyException) {
                    //TODO ? faut il stopper tout ici ?
                    removeDlWaiting(WAIT_CONTEXT);
                    moduleIsReadyToLoad(module, listener);
                }


            };

            Observable<RequestResultVo> observable = new MobyLoadService().loadContext(MobyKActivity.currentTokenAuth, context.getApplicationId(), context.getSnapshotUid());
            if(observable != null)
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(mobyObserver);
    }

    /**
     * Same flow as loadModule, but the footer endpoint needs no module uid, and completion also
     * loads the app context.
     */
    @Override
    public void loadFooterModule(final IMobyContext context, final ILoaderModuleTaskListener listener) {
        MobyObserver mobyObserver = new MobyObserver() {

            @Override
            public void onResult(Object result) {
                try{
                    ModuleVo moduleVo = parseModuleResponse((RequestResultVo) result);
                    completeFooterModule(context, moduleVo, listener);
                }catch (MobyKException mk){
                    //TODO ajout d'un module vide ???
                    if(listener != null){
                        listener.failed(mk);
                    }
                }
            }

            @Override
            public void onError(MobyNetworkException mobyException) {
                if(listener != null){
                    listener.failed(mobyException);
                }
            }


        };

        Observable<RequestResultVo> observable = new MobyLoadService().loadFooter(MobyKActivity.currentTokenAuth, context.getApplicationId(), context.getSnapshotUid());
        if(observable !=null)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(mobyObserver);

    }

    /**
     * Sends the same request as loadModule; the response must parse to a BodyModuleVo because
     * completeBodyModule casts it.
     */
    @Override
    public void loadBodyModule(final IMobyContext context, final String moduleUid, final ILoaderModuleTaskListener listener){
        MobyObserver mobyObserver = new MobyObserver() {

            @Override
            public void onResult(Object result) {
                try{
                    ModuleVo moduleVo = parseModuleResponse((RequestResultVo) result);
                    completeBodyModule(context, moduleVo, listener);
                }catch (MobyKException mk){
                    //TODO ajout d'un module vide ???
                    if(listener != null){
                        listener.failed(mk);
                    }
                }
            }

            @Override
            public void onError(MobyNetworkException mobyException) {
                if(listener != null){
                    listener.failed(mobyException);
                }
            }


        };
        Observable<RequestResultVo> observable = new MobyLoadService().loadModule(MobyKActivity.currentTokenAuth, context.getApplicationId(), context.getSnapshotUid(), moduleUid);
        if(observable != null)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(mobyObserver);
    }

    /**
     * Adds up to two nested fetches, for the empty-result module and the subheader, each
     * registered before its request. completeModule runs last so that its final readiness check
     * already sees these keys.
     */
    private void completeBodyModule(final IMobyContext context, final ModuleVo moduleVo, final ILoaderModuleTaskListener listener){
        BodyModuleVo bodyModuleVo = (BodyModuleVo)moduleVo;

        //EMPTY MODULE
        if(bodyModuleVo.isNoResultEnabled() && moduleVo.elementsNotComplete()) {
            // The empty module is fetched only when no-result display is enabled and the elements
            // are not complete.
            String emptyModuleUid = bodyModuleVo.getEmptyModuleUid();

            // A fresh task loads the nested module with its own waiting set, so that module is
            // delivered here only after its own children are in.
            RemoteLoaderModuleTask task = new RemoteLoaderModuleTask();
            addDlWaiting(WAIT_EMPTY);
            task.loadModule(context, emptyModuleUid, new ILoaderModuleTaskListener() {
                @Override
                public void success(final ModuleVo emptyModule) {
                    ((BodyModuleVo)moduleVo).emptyVo = (EmptyModuleVo)emptyModule;
                    // The module is stored in emptyVo before the key is removed, so the readiness
                    // check that follows sees it attached.
                    removeDlWaiting(WAIT_EMPTY);
                    moduleIsReadyToLoad(moduleVo,listener);
                }

                @Override
                public void failed(final Throwable mk) {
                    //TODO ajout d'un module vide ???
                    if(listener != null){
                        listener.failed(mk);
                    }
                }
            });
        }

        //SUBHEADER
        if(bodyModuleVo.hasSubHeader() && bodyModuleVo.subHeaderNotComplete()) {
            // Fetched only when a subheader is declared but not yet complete; the result is stored
            // in subHeaderVo before its key is cleared.
            String subHeaderUid = bodyModuleVo.getSubHeaderUid();

            RemoteLoaderModuleTask task = new RemoteLoaderModuleTask();
            addDlWaiting(WAIT_SUBHEADER);
            task.loadModule(context, subHeaderUid, new ILoaderModuleTaskListener() {
                @Override
                    public void success(final ModuleVo subheadermodule) {
                    ((BodyModuleVo)moduleVo).subHeaderVo = (SubHeaderModuleVo) subheadermodule;
                    removeDlWaiting(WAIT_SUBHEADER);
                    moduleIsReadyToLoad(moduleVo,listener);
                }

                @Override
                public void failed(final Throwable mk) {
                    //TODO ajout d'un subHeader vide ???
                    if(listener != null){
                        listener.failed(mk);
                    }
                }
            });
        }

        // Must come after the key registrations above, or a module without children could be
        // reported before its empty or subheader module arrives.
        completeModule(context, moduleVo, listener);
    }

    /**
     * loadAppContext runs first so that WAIT_CONTEXT is already pending when completeModule checks
     * readiness. In the reverse order, a footer without child elements would be reported before
     * its context loaded.
     */
    private void completeFooterModule(final IMobyContext context, final ModuleVo moduleVo, final ILoaderModuleTaskListener listener){
        //TODO !!!!!! Tester si accont pas encore loadé
        loadAppContext(context, moduleVo, listener);
        completeModule(context, moduleVo, listener);
    }

    /**
     * Starts one nested load for each ChildElementVo, registering its key before the request. The
     * final check reports success at once when nothing is pending, e.g. a plain module with no
     * child elements.
     */
    private void completeModule(final IMobyContext context, final ModuleVo moduleVo, final ILoaderModuleTaskListener listener){
        for(final ElementVo element : moduleVo.getElements()){
            if(element instanceof ChildElementVo){
                RemoteLoaderModuleTask task = new RemoteLoaderModuleTask();
                // Two children with the same view uid share this key, so the first of them to
                // finish removes it.
                addDlWaiting(WAIT_ELEMENT_CHILD+((ChildElementVo)element).getChildViewUid());
                task.loadModule(context, ((ChildElementVo)element).getChildViewUid(), new ILoaderModuleTaskListener() {
                    @Override
                public void success(final ModuleVo childModule) {
                        ((ChildElementVo)element).setModule(childModule);
                        // The child module is attached before the key is removed, so a success
                        // fired by this completion carries it.
                        removeDlWaiting(WAIT_ELEMENT_CHILD+((ChildElementVo)element).getChildViewUid());
                        moduleIsReadyToLoad(moduleVo, listener);
                    }

                    @Override
                    public void failed(final Throwable mk) {
                        //TODO ajout d'un module vide ???
                        if(listener != null){
                            listener.failed(mk);
                        }
                    }
                });
            }
        }
        // Covers the case where no nested fetch was started; otherwise the last callback to clear
        // dlWaiting reports success.
        moduleIsReadyToLoad(moduleVo,listener);
    }



    /**
     * Reports only when dlWaiting is empty and a listener exists; since every completion calls it,
     * only the completion that empties the set reports.
     */
    private void moduleIsReadyToLoad(final ModuleVo moduleVo, final ILoaderModuleTaskListener listener){
        if(isReadyToLoad() && listener != null){
            listener.success(moduleVo);
        }
    }

    private boolean isReadyToLoad(){
       return dlWaiting.isEmpty();
    }

    private String getSkin(final IMobyContext context, final String uid_url, int skinId, ModuleVo moduleVo, ILoaderModuleTaskListener listener){
       //TODO getSkin à faire
         throw new UnsupportedOperationException();
    }

    /**
     * Handles one skin per request and recurses from the callback, so skins are fetched strictly
     * one after another; an empty set ends the chain.
     */
    private void getNextSkin(final IMobyContext context, final ModuleVo moduleVo, final ILoaderModuleTaskListener listener) {
        if(waitingSkins.size() > 0)
        {
            // HashSet iteration order is undefined, so skins are fetched in no fixed order.
            final int skinId = (Integer) waitingSkins.toArray()[0];

            MobyObserver mobyObserver = new MobyObserver() {

                @Override
                public void onResult(Object result) {
                    String skinEncoded = null;
                    if(result != null) {
                        try {
                            skinEncoded = parseSkinResponse(context, (RequestResultVo) result);
                        } catch (MobyKException e) {
                            Log.e(TAG, "[receiveSkinResult] bad parsing", e);
                        }
                    }
                    if(skinEncoded != null) {
                        //on retourne le skin avec son id pour que le listener puisse l'utiliser
                        receiverSkin(skinId, skinEncoded, moduleVo, listener);
                    } else {
                        Log.e(TAG, "[" + this.getClass() + "][getNextSkin] Skin not found " + skinId);
                    }
                    // The id is removed whether or not parsing produced a skin, so a bad response
                    // never stalls the chain.
                    waitingSkins.remove(skinId);
                    getNextSkin(context, moduleVo, listener);
                }

                @Override
                public void onError(MobyNetworkException mobyException) {
                    // A non-200 status keeps the id in the set, so the retry requests the same
                    // skin again after 10 * 1000 = 10000 ms.
                    if (mobyException.getStatusCode() != 200) {
                        Log.e(TAG, "[" + this.getClass() + "][getNextSkin] connection error " + mobyException.getStatusCode());
                        Log.e(TAG, "[" + this.getClass() + "][getNextSkin] retry in 5 seconds");
                        // Cancelling the previous timer leaves at most one retry pending.
                        if (skinErrorTimer != null) {
                            skinErrorTimer.cancel();
                            skinErrorTimer = null;
                        }
                        skinErrorTimer = new Timer();
                        TimerTask tt1 = new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the Timer's own background thread rather than the main
                                // thread.
                                getNextSkin(context,moduleVo,listener);
                            }
                        };
                        skinErrorTimer.schedule(tt1, 10 * 1000);
                    } else {
                        // An error that still reports status 200 drops this skin and moves on to
                        // the next one.
                        waitingSkins.remove(skinId);
                        getNextSkin(context, moduleVo, listener);
                    }

                }


            };

            // The skin request also sends the screen format id that ApplicationUtils derives from
            // the Android context.
            Observable<RequestResultVo> observable = new MobyLoadService().loadSkin(MobyKActivity.currentTokenAuth, context.getApplicationId(), skinId,ApplicationUtils.getScreenFormatId(context.getContext()));
            if(observable != null)
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(mobyObserver);
        }
    }

    private void receiverSkin(int skinId, String skinEncoded, ModuleVo moduleVo, ILoaderModuleTaskListener listener) {
        //TODO receiverSkin à faire
        throw new UnsupportedOperationException();
    }


    private void addDlWaiting(final String value){
        dlWaiting.add(value);
    }

    private void removeDlWaiting(final String value){
        dlWaiting.remove(value);
    }

}
