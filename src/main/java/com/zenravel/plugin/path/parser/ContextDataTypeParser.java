/*
 * Resolves a path against context variables. It looks up the variable definition named by the
 * whole path and reads its value. When that value is a map of entities, it hands the value to
 * EntitiesDataTypeParser with the variable key rewritten to "entities".
 */
package com.zenravel.plugin.path.parser;

import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.accessor.IMapEntitiesContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;

public class ContextDataTypeParser implements IDataTypeParser {

    @Override
    public Object getData(Object object, String path) {

        if (object instanceof IContextContentAccessor) {

            IContextContentAccessor contextContentAccessor = (IContextContentAccessor) object;

            VariableDefinitionVo variableDefinitionVo = contextContentAccessor.getVariableDefinitionByName(path);

            if (variableDefinitionVo != null) {

                Object object1 = contextContentAccessor.getValueInVariable(variableDefinitionVo);

                if (object1 instanceof IMapEntitiesContentAccessor) {

                    IMapEntitiesContentAccessor mapEntitiesContentAccessor = (IMapEntitiesContentAccessor) object1;

                    IDataTypeParser entitiesDataTypeParser = new EntitiesDataTypeParser();

                    // With key "items", the path "items[@first]" becomes "entities[@first]".
                    // String.replace swaps every occurrence of the key, not only the first.
                    return entitiesDataTypeParser.getData(mapEntitiesContentAccessor, path.replace(variableDefinitionVo.getKey(), "entities"));


                } else return object1;
            }
        }
        return null;
    }
}
