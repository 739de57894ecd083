/*
 * Top-level accessor that groups one sub-accessor per content source (static data, script context,
 * user, application, event parameters, view modules, entities, request). It also carries state
 * that callers set through its setters: locales, selected entity, event parameters, script
 * container and a relative accessor. prepareParsing is the one method here that neither reads nor
 * sets a value.
 */
package com.zenravel.plugin.context.accessor;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.plugin.context.IContextContainer;

import java.util.Map;

import org.json.JSONObject;

public interface IContentAccessor extends IAbstractContentAccessor {

  /**********************
   * Contexts
   **********************/

  IStaticContentAccessor getStaticContentAccessor();

  IContextContentAccessor getContextContentAccessor();

  IUserContentAccessor getUserContentAccessor();

  IApplicationContentAccessor getApplicationContentAccessor();

  IEventParamsContentAccessor getEventParamsContentAccessor();

  /**
   * Despite its name, this returns the modules accessor that exposes the header, body, footer and
   * the other view parts.
   */
  IModulesContentAccessor getViewContentAccessor();

  IMapEntitiesContentAccessor getEntitiesContentAccessor();

  IRequestContentAccessor getRequestContentAccessor();

  /**
   * Accepts any accessor type; getRelativeAccessor reads it back.
   */
  void setRelativeAccessor(IAbstractContentAccessor relativeAccessor);

  IMobyActivity getContext();

  void setLocales(JSONObject like);

  IEntity getSelectedEntity();

  void setSelectedEntity(IEntity selectedEntity);

  void setParamEvents(Map<String, Object> paramEvents);

  void setScriptContextContainer(IContextContainer scriptContainerRef);

  IAbstractContentAccessor getRelativeAccessor();

  void prepareParsing();
}
