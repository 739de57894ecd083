/*
 * Replaces the parent's module-parameter step so that it resolves each mapped view's arguments
 * through the path parser and puts them into one flat map keyed by argument name, instead of
 * drawing child modules. Null mappers are skipped. An argument name used by more than one mapper
 * keeps the value from the mapper iterated last.
 */
package com.zenravel.core.controller.instruction.process;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.action.instruction.plugin.PluginInstructionVo;
import com.zenravel.client.android.mobyk.object.action.instruction.plugin.ViewMapperVo;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CoreUiInstructionExecutor extends PluginInstructionExecutor {

	@Override
	protected Map<String, Object> generatePluginModuleParams(IMobyContext context,PluginInstructionVo action, PathParser contentAccessor) {
		Map<String, Object> modulesParams = new HashMap<String, Object>();
		if (action.getValuesViewMapper() != null) {
			Iterator<String> keys = action.getValuesViewMapper().keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				ViewMapperVo mapperVo = action.getValuesViewMapper().get(key);
				if(mapperVo != null){
					for(String name : mapperVo.getArguments().keySet()){
						ContentPathVo contentPathVo = mapperVo.getArguments().get(name);
						// A null parse result is still stored, so the argument name is present
						// with a null value.
						modulesParams.put(name, contentAccessor.parseContentPath(contentPathVo));
					}
				}
			}
		}
		return modulesParams;
	}
}
