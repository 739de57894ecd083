/*
 * Parses one plugin instruction from JSON into its identity, plugin target, triggers and input
 * bindings, and exposes them to the instruction and subscriber machinery. The constructor does all
 * parsing; any JSONException is rethrown as MobyKException with the same message, so callers
 * handle one exception type. The uid doubles as the subscriber id, and the exit flag marks the
 * instruction as final.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.plugin;

import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.ISubscriber;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.action.instruction.IInstruction;
import com.zenravel.client.android.mobyk.object.action.instruction.InstructionTypeEnum;
import com.zenravel.client.android.mobyk.object.action.instruction.selector.ISelector;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.client.android.mobyk.services.action.ActionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginInstructionVo implements IInstruction, ISubscriber
{
	private String mUid;
	private String mPluginId;
	private String mOperation;
	private JSONObject mLocales;
	private boolean mExit;
	private String mCustomClass;
	private String mLabel;
	/**
	 * Event name to the macro scripts it triggers; the NONE event key is never stored.
	 */
	private HashMap<String, List<MacroScriptVo>> mTriggers;
	/**
	 * The three value maps split the "values" keys; each key lands in exactly one of them.
	 */
	private HashMap<String, ContentPathVo> mValuesPath;
	private HashMap<String, ISelector> mValuesSelector;
	private HashMap<String, ViewMapperVo> mValuesViewMapper;

	public PluginInstructionVo(JSONObject jObj) throws MobyKException
	{
		try
		{
			mUid = jObj.getString("uid");
			if(jObj.has("customClass")){
				mCustomClass = jObj.getString("customClass");
			}
			// "exit" is optional; absent or null leaves the default false.
			if (!jObj.isNull("exit"))
			{
				mExit = jObj.getBoolean("exit");
			}
			mLabel = jObj.getString("label");
			if (jObj.has("locales"))
			{
				mLocales = jObj.getJSONObject("locales");
			}

			if (jObj.has("operation"))
			{
				// Everything before the last dot is the plugin id and the last segment is the
				// operation: "core.ui.show" gives plugin "mbvcoreui" and operation "show", while
				// "a.b.c" gives plugin "a.b" and operation "c".
				String split[] = jObj.getString("operation").split("\\.");
				if (split.length > 1)
				{
					String pluginId = split[0];
					for (int i = 1; i < split.length - 1; i++)
					{
						pluginId += "." + split[i];
					}
					mPluginId = pluginId.equals("core.ui")?"mbvcoreui":pluginId;
					mOperation = split[split.length - 1];
				}
				else
				{
					// No dot means no plugin id and the whole text, such as "refresh", is the
					// operation; split drops trailing empty parts, so "go." also lands here.
					mPluginId = null;
					mOperation = split[0];
				}
			}

			// Maps are created even without "triggers" or "values", so the getters return empty
			// maps rather than null.
			mTriggers = new HashMap<>();
			if (jObj.has("triggers"))
			{
				JSONObject jTriggers = jObj.getJSONObject("triggers");
				Iterator<String> keys = jTriggers.keys();
				while (keys.hasNext())
				{
					String key = keys.next();
					if(!key.equals(EventTypeEnum.NONE.getValue())){
						mTriggers.put(key, MacroScriptVo.generateTriggetEventList(jTriggers
								.getJSONArray(key)));
					}
				}
			}
			
			mValuesPath = new HashMap<>();
			mValuesSelector = new HashMap<>();
			mValuesViewMapper = new HashMap<>();
			if (jObj.has("values"))
			{
				JSONObject jValues = jObj.getJSONObject("values");
				Iterator<String> keys = jValues.keys();
				while (keys.hasNext())
				{
					String key = keys.next();
					JSONObject jValue = jValues.getJSONObject(key);
					// A "type" key marks a selector, otherwise a "key" marks a view mapper,
					// otherwise the object is a content path; "type" wins when both are present.
					if (jValue.has("type"))
					{
						mValuesSelector.put(key,
								ActionFactory.generateSelector(jValue));
					}else if(jValue.has("key")){
						mValuesViewMapper.put(key, new ViewMapperVo(jValue));
					}
					else
					{
						mValuesPath.put(key, new ContentPathVo(
								jValues.getJSONObject(key)));
					}
				}
			}
			
		}
		catch (JSONException e)
		{
			throw new MobyKException(e.getMessage(), e);
		}

	}

	@Override
	public boolean isFinalInstruction()
	{
		return mExit;
	}

	@Override
	public InstructionTypeEnum getInstructionType()
	{
		return InstructionTypeEnum.PLUGIN;
	}

	@Override
	public List<Integer> getWaitingMobytFieldsId(){
		// Returns a new empty list on each call.
		return new ArrayList<Integer>();
	}
	

	@Override
	public JSONObject getLocales()
	{
		return mLocales; 
	}

	@Override
	public String getInstructionLabel()
	{
		return mLabel;
	}

	@Override
	public String getCustomClass()
	{
		return mCustomClass;
	}

	@Override
	public String getSubscriberId()
	{
		return mUid;
	}
	
	
	public String getOperation(){
		// Prefixes the parsed operation, so "show" becomes "commands/show".
		return "commands/"+mOperation;
	}
	
	public String getPluginId(){
		return mPluginId;
	}
	
	public HashMap<String, ContentPathVo> getValuesPath()
	{
		return mValuesPath;
	}
	

	public HashMap<String, ISelector>  getValuesSelector()
	{
		return mValuesSelector;
	}
	
	public HashMap<String, ViewMapperVo>  getValuesViewMapper()
	{
		return mValuesViewMapper;
	}
	
	public HashMap<String, List<MacroScriptVo>> getTriggers(){
		return mTriggers;
	}
}
