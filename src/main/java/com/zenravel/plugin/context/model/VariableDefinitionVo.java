/*
 * Holds one context variable's definition: its key, label, scope type with optional scope params,
 * and an ObjectDefinitionVo that PathHelper parses from a definition string. It is built either
 * from a variable's JSON or from values that are already split out. Callers then read it through
 * getters, and getParams(String) gives tolerant single-key access to the scope params.
 */
package com.zenravel.plugin.context.model;

import android.util.Log;

import com.zenravel.plugin.path.utils.PathHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class VariableDefinitionVo {

  private static final String TAG = "VariableDefinitionVo";

  /**
   * The fields are package-private, so other classes in this package can read or change them
   * directly.
   */
  ObjectDefinitionVo definition;
  String key;
  String label;
  JSONObject params;
  ScopeTypeEnum scopeType;


  /**
   * Needs a string "definition", a string "label", and a "scope" object with a string "type"; if
   * any is missing, a JSONException is thrown. scope.params is optional: when it is absent or JSON
   * null, params stays null.
   */
  public VariableDefinitionVo(String variableId, JSONObject variableContextJson) throws JSONException {
    this.key = variableId;
    definition = PathHelper.getObjectDefinition(variableContextJson.getString("definition"));
    // An unrecognized scope type does not throw; it becomes UNKNOW.
    scopeType = ScopeTypeEnum.getScopeType(variableContextJson.getJSONObject("scope").getString("type"));
    label = variableContextJson.getString("label");
    if (!variableContextJson.getJSONObject("scope").isNull("params")) {
      params = variableContextJson.getJSONObject("scope").getJSONObject("params");
    }
  }

  /**
   * Takes a scope that is already resolved; params may be null, which getParams(String) tolerates.
   */
  public VariableDefinitionVo(String variableId, String definitionTheData, ScopeTypeEnum scope, JSONObject params, String label) {
    definition = PathHelper.getObjectDefinition(definitionTheData);
    this.key = variableId;
    this.label = label;
    this.params = params;
    this.scopeType = scope;
  }

  public ObjectDefinitionVo getDefinition() {
    return definition;
  }

  public String getKey() {
    return key;
  }

  //ex: for $id.content.link.label -> label, for $id.content.link-> link (the last directory)
  public String getRelativeKey() {
    // A key with no dot comes back unchanged. A key made only of dots, such as "..", splits to an
    // empty array, so it also comes back whole. Trailing empty parts are dropped, so "a.b." gives
    // "b".
    String relativeKey = key;
    if (relativeKey.contains(".")) {
      String[] directories = relativeKey.split("\\.");
      if (directories.length > 0)
        return directories[directories.length - 1];
    }
    return relativeKey;
  }

  public JSONObject getParams() {
    return params;
  }

  /**
   * Returns null when there are no params, when the key is absent, or when the read fails. A key
   * stored as JSON null is still present, so it comes back as JSONObject.NULL, not as Java null.
   */
  public Object getParams(String key) {
    if (params != null && params.has(key)) {
      try {
        return params.get(key);
      } catch (JSONException e) {
        Log.d(TAG, e.getMessage());
      }
    }
    return null;
  }

  public ScopeTypeEnum getScopeType() {
    return scopeType;
  }

  public String getLabel() {
    return label;
  }
}
