/*
 * Static helpers that read, write and clear named variables in a plugin context. Each operation
 * first resolves the name to a VariableDefinitionVo through the ContextProxy registered with
 * CustomContextApiFacade, then acts through the IContextContentAccessor of the supplied
 * IContentAccessor. Typed getters wrap getValueInContext and unwrap the facade object stored in
 * the variable (single entity, entity list or entity map), converting between collection shapes
 * where a method allows it. Write and clear overloads with a refresh flag post a
 * ContextUpdateEvent on the default EventBus for the path "/context/" plus the variable name.
 */
package com.zenravel.core.data.utils;

import android.content.Context;
import android.util.Log;

import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.facade.accessor.EntitiesContentAccessorFacade;
import com.zenravel.client.android.mobyk.facade.accessor.EntityContentAccessorFacade;
import com.zenravel.client.android.mobyk.facade.accessor.ListEntitiesContextAccessorFacade;
import com.zenravel.client.android.mobyk.facade.accessor.MapEntitiesContentAccessorFacade;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.client.android.mobyk.services.mobyts.MobytsHelper;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ContextUtils {

    private static final String TAG = "ContextUtils";

    /**
     * Only the path goes into the event; it is posted on the process-wide default EventBus, so
     * every subscriber to ContextProxy.ContextUpdateEvent receives it, and callers here always
     * pass "/context/" followed by the variable name.
     */
    public static void sendContextUpdatedNotification(Context context, String contextPath){
        EventBus.getDefault().post(new ContextProxy.ContextUpdateEvent(contextPath));
    }

    /**
     * Throws ContextOperationException when the proxy is not registered or the name has no
     * variable definition; otherwise returns whatever getValueInVariable yields, and the typed
     * getters below treat a null result as an absent value.
     */
    public static Object getValueInContext(IContentAccessor contentAccessor, String name) throws ContextOperationException {

        // The proxy is looked up by its class name on every call, so it must be registered before
        // any helper here runs.
        ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
        if (contextProxy == null){
            Log.e(TAG, "[getValueInContext] Error : MBVContextProxy not init");
            throw new ContextOperationException("ContextUtils [getValueInContext] Error : MBVContextProxy not init");
        }

        VariableDefinitionVo vo = contextProxy.getVariableDefinitionByName(name);

        if (vo == null){
            throw new ContextOperationException("ContextUtils [getEntityInContextByName] Error : "+name+" not init");
        }

        IContextContentAccessor contentAccessor1 = contentAccessor.getContextContentAccessor();
        // The definition comes from the shared proxy, but the value is read from the given
        // accessor's own context content accessor.
        return contentAccessor1.getValueInVariable(vo);
    }


    /**
     * Only ContextOperationException is swallowed: an unknown name or missing proxy gives
     * defaultValue, but a defined variable holding null returns null, because res is overwritten
     * by the null result.
     */
    public static Integer getIntegerInContextByName(IContentAccessor contentAccessor, String name, Integer defaultValue){
        Integer res = defaultValue;
        try {
            res = getIntegerInContextByName(contentAccessor, name);
        } catch (ContextOperationException e) {
            //Ignore
        }

        return res;
    }

    /**
     * A null stored value returns null; anything else goes through
     * ObjectConverterUtils.castToIntegerValue.
     */
    public static Integer getIntegerInContextByName(IContentAccessor contentAccessor, String name) throws ContextOperationException {

        Object object = getValueInContext(contentAccessor, name);

        if (object != null){
            return ObjectConverterUtils.castToIntegerValue(object);
        }

        return null;
    }


    /**
     * Same rule as the integer variant: the default applies only when the lookup fails, and a
     * defined variable holding null returns null.
     */
    public static Double getDoubleInContextByName(IContentAccessor contentAccessor, String name, Double defaultValue){
        Double res = defaultValue;
        try {
            res = getDoubleInContextByName(contentAccessor, name);
        } catch (ContextOperationException e) {
            //Ignore
        }
        return res;
    }

    public static Double getDoubleInContextByName(IContentAccessor contentAccessor, String name) throws ContextOperationException {

        Object object = getValueInContext(contentAccessor, name);

        if (object != null){
            return ObjectConverterUtils.castToDoubleValue(object);
        }

        return null;
    }

    /**
     * Unlike the numeric readers there is no default-value overload; failures propagate as
     * ContextOperationException.
     */
    public static String getStringInContextByName(IContentAccessor contentAccessor, String name) throws ContextOperationException {

        Object object = getValueInContext(contentAccessor, name);

        if (object != null){
            return ObjectConverterUtils.castToString(object);
        }

        return null;
    }

    /**
     * A null value passes the type check and returns null. A facade whose data is not an instance
     * of clazz also returns null instead of throwing, for example when asking for one entity
     * subtype while another is stored.
     */
    public static <T extends IEntity> T getEntityInContextByName(IContentAccessor contentAccessor, String name, Class<T> clazz) throws ContextOperationException {

        Object object = getValueInContext(contentAccessor, name);

        // Non-null values must be an EntityContentAccessorFacade; the message reports the actual
        // class found.
        if (object != null && !(object instanceof EntityContentAccessorFacade)){
            throw new ContextOperationException("ContextUtils [getEntityInContextByName] Error : "+name+" is not an entity. Real type : "+object.getClass());
        }

        EntityContentAccessorFacade entityContentAccessorFacade = (EntityContentAccessorFacade)object;

        T res = null;

        // isInstance is false for null data, so a facade holding no data also yields null.
        if (entityContentAccessorFacade != null && clazz.isInstance(entityContentAccessorFacade.getData())){
            // The unchecked cast is guarded by the isInstance test just above.
            res = (T) entityContentAccessorFacade.getData();
        }
        return res;

    }

    /**
     * Untyped variant: there is no class check, and the facade's data is cast directly to IEntity.
     */
    public static IEntity getEntityInContextByName(IContentAccessor contentAccessor, String name) throws ContextOperationException {

        Object object = getValueInContext(contentAccessor, name);

        if (object != null && !(object instanceof EntityContentAccessorFacade)){
            throw new ContextOperationException("ContextUtils [getEntityInContextByName] Error : "+name+" is not an entity. Real type : "+object.getClass());
        }

        EntityContentAccessorFacade entityContentAccessorFacade = (EntityContentAccessorFacade)object;

        IEntity res = null;

        if (entityContentAccessorFacade != null ){
            res = (IEntity) entityContentAccessorFacade.getData();
        }
        return res;

    }

    /**
     * Accepts either a list facade or a map facade; a map is flattened through
     * MobytsHelper.castToSortedList into a new MobytListVo, and a null value produces an empty
     * MobytListVo rather than null.
     */
    @Deprecated
    public static MobytListVo getMobytListInContextByName(IContentAccessor contentAccessor, String name) throws ContextOperationException {

        Object object = getValueInContext(contentAccessor, name);

        if (object != null && !(object instanceof EntitiesContentAccessorFacade) && !(object instanceof MapEntitiesContentAccessorFacade)){
            throw new ContextOperationException("ContextUtils [getEntityInContextByName] Error : "+name+" is not a collection of entities. Real type : "+object.getClass());
        }

        if (object instanceof EntitiesContentAccessorFacade) {
            EntitiesContentAccessorFacade entityContentAccessorFacade = (EntitiesContentAccessorFacade) object;
            MobytListVo res = (MobytListVo)entityContentAccessorFacade.getData();
            return res;
        }else{

            // Reached for a map facade or for a null value; in both the null case and the null-map
            // case the result wraps an empty list.
            List<IEntity> entities = new ArrayList<>();

            if (object != null ) {
                MapEntitiesContentAccessorFacade mapFacade = ((MapEntitiesContentAccessorFacade) object);
                Map<String, IEntity> map = mapFacade.getAll();
                if (map != null) {
                    entities.addAll(MobytsHelper.castToSortedList(map));
                }
            }

            MobytListVo mobytListVo = new MobytListVo(entities);
            return mobytListVo;
        }

    }

    /**
     * Accepts only a map facade; a null value returns null here, not an empty map.
     */
    public static Map<String, IEntity> getMapEntitiesInContextByName(IContentAccessor contentAccessor, String name) throws ContextOperationException {

        Object object = getValueInContext(contentAccessor, name);

        if (object != null && !(object instanceof MapEntitiesContentAccessorFacade)){
            throw new ContextOperationException("ContextUtils [getEntityInContextByName] Error : "+name+" is not a collection of entities. Real type : "+object.getClass());
        }

        MapEntitiesContentAccessorFacade mapFacade = ((MapEntitiesContentAccessorFacade)object);

        if (mapFacade == null) {
            return null;
        }

        return mapFacade.getAll();

    }

    /**
     * Accepts list, map, entity-list and single-entity facades, choosing the branch by the order
     * of the instanceof tests below. Null becomes an empty list, and every other type throws.
     */
    public static List<IEntity> getListEntitiesInContextByName(IContentAccessor contentAccessor, String name) throws ContextOperationException {

        Object object = getValueInContext(contentAccessor, name);

        if (object != null && !(object instanceof EntitiesContentAccessorFacade)
                && !(object instanceof MapEntitiesContentAccessorFacade)
                && !(object instanceof ListEntitiesContextAccessorFacade)
                && !(object instanceof EntityContentAccessorFacade)
                ){
            throw new ContextOperationException("ContextUtils [getEntityInContextByName] Error : "+name+" is not a collection of entities. Real type : "+object.getClass());
        }

        if (object instanceof EntitiesContentAccessorFacade) {
            EntitiesContentAccessorFacade entityContentAccessorFacade = (EntitiesContentAccessorFacade) object;
            // Unwraps the MobytListVo held by the facade into its list of entities.
            MobytListVo list = (MobytListVo)entityContentAccessorFacade.getData();
            return list.getMobytList();

        }else if (object instanceof ListEntitiesContextAccessorFacade){
            ListEntitiesContextAccessorFacade listEntitiesContextAccessorFacade = (ListEntitiesContextAccessorFacade) object;
            return listEntitiesContextAccessorFacade.getAll();

        }else if (object instanceof EntityContentAccessorFacade){
            // A single entity is wrapped into a one-element list, so a variable holding entity E
            // yields [E].
            EntityContentAccessorFacade entityContentAccessorFacade = (EntityContentAccessorFacade) object;
            List<IEntity> entities = new ArrayList<>();
            entities.add((IEntity) entityContentAccessorFacade.getData());
            return entities;
        }
        else{
            // Only a map facade or a null value can reach this branch, because the check above
            // rejects every other type; map values are ordered by castToSortedList.
            List<IEntity> entities = new ArrayList<>();

            if (object != null ) {
                MapEntitiesContentAccessorFacade mapFacade = ((MapEntitiesContentAccessorFacade) object);
                Map<String, IEntity> map = mapFacade.getAll();
                if (map != null) {
                    entities.addAll(MobytsHelper.castToSortedList(map));
                }
            }

            return entities;
        }

    }


    /**
     * Like getListEntitiesInContextByName, but only list and map facades are accepted, so a
     * single-entity or entity-list facade throws.
     */
    @Deprecated
    public static List<IEntity> getEntitiesInContextByName(IContentAccessor contentAccessor, String name) throws ContextOperationException {

        Object object = getValueInContext(contentAccessor, name);

        if (object != null && !(object instanceof EntitiesContentAccessorFacade)
                && !(object instanceof MapEntitiesContentAccessorFacade)){
            throw new ContextOperationException("ContextUtils [getEntityInContextByName] Error : "+name+" is not a collection of entities. Real type : "+object.getClass());
        }

        if (object instanceof EntitiesContentAccessorFacade) {
            EntitiesContentAccessorFacade entityContentAccessorFacade = (EntitiesContentAccessorFacade) object;
            MobytListVo list = (MobytListVo)entityContentAccessorFacade.getData();
            return list.getMobytList();
        }else{

            List<IEntity> entities = new ArrayList<>();

            if (object != null ) {
                MapEntitiesContentAccessorFacade mapFacade = ((MapEntitiesContentAccessorFacade) object);
                Map<String, IEntity> map = mapFacade.getAll();
                if (map != null) {
                    entities.addAll(MobytsHelper.castToSortedList(map));
                }
            }

            return entities;
        }

    }

    /**
     * Repeats the proxy and definition lookup of getValueInContext, so an unknown name throws
     * instead of being ignored.
     */
    public static void clearInContext(IContentAccessor contentAccessor, String name) throws ContextOperationException {

        ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
        if (contextProxy == null){
            Log.e(TAG, "[getValueInContext] Error : MBVContextProxy not init");
            throw new ContextOperationException("ContextUtils [getValueInContext] Error : MBVContextProxy not init");
        }

        VariableDefinitionVo vo = contextProxy.getVariableDefinitionByName(name);

        if (vo == null){
            throw new ContextOperationException("ContextUtils [getEntityInContextByName] Error : "+name+" not init");
        }

        IContextContentAccessor contextContentAccessor = contentAccessor.getContextContentAccessor();
        contextContentAccessor.clearValueInVariable(vo);
    }

    /**
     * Clears first and notifies only afterwards, so subscribers that read the variable see it
     * already cleared; if clearing throws, no event is posted.
     */
    public static void clearInContext(Context context, IContentAccessor parentContentAccessor, String name, boolean refresh) throws ContextOperationException {
        clearInContext(parentContentAccessor, name);
        if (refresh){
            sendContextUpdatedNotification(context, "/context/"+name);
        }
    }

    /**
     * Fails on a missing proxy or an undefined name just like the readers do; a non-null value is
     * then written.
     */
    public static void putInContext(IContentAccessor contentAccessor, String name, Object val) throws ContextOperationException {

        ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
        if (contextProxy == null){
            Log.e(TAG, "[getValueInContext] Error : MBVContextProxy not init");
            throw new ContextOperationException("ContextUtils [getValueInContext] Error : MBVContextProxy not init");
        }

        VariableDefinitionVo vo = contextProxy.getVariableDefinitionByName(name);

        if (vo == null){
            throw new ContextOperationException("ContextUtils [getEntityInContextByName] Error : "+name+" not init");
        }

        IContextContentAccessor contextContentAccessor = contentAccessor.getContextContentAccessor();
        if (val != null) {
            // A false return from putValueInVariable is turned into a ContextOperationException,
            // so a rejected value is never silently dropped.
            boolean result = contextContentAccessor.putValueInVariable(val, vo);
            if (!result) {
                throw new ContextOperationException("ContextUtils [getEntityInContextByName] Error : " + name + " insertion failed");
            }
        }else {
            // A null value clears the variable
            contextContentAccessor.clearValueInVariable(vo);
        }
    }

    /**
     * The event is posted only after a successful put; a failing put throws before any
     * notification goes out.
     */
    public static void putInContext(Context context, IContentAccessor parentContentAccessor, String name, Object val, boolean refresh) throws ContextOperationException {
        putInContext(parentContentAccessor, name, val);
        if (refresh){
            sendContextUpdatedNotification(context, "/context/"+name);
        }
    }

    /**
     * Returns the STATE_CONTEXT_UPDATED constant defined below.
     */
    public static String getStateContextUpdatedNotification(){
        return STATE_CONTEXT_UPDATED;
    }

    public static final String PARAMS = "params";

    public static final String STATE_CONTEXT_UPDATED = "com.zenravel.plugin.context.state.updated";

}
