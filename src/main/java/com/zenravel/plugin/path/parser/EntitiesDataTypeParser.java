/*
 * Resolves collection selectors on entity containers, either map-backed or list-backed, with the
 * same exact path forms for each. These give the selected, first or last entity, the size, or the
 * container itself for "entities" and "entities[]". ContextDataTypeParser feeds it map containers
 * after renaming the variable key to "entities". Anything else returns null.
 */
package com.zenravel.plugin.path.parser;

import com.zenravel.plugin.context.accessor.IListEntitiesContentAccessor;
import com.zenravel.plugin.context.accessor.IMapEntitiesContentAccessor;

public class EntitiesDataTypeParser implements IDataTypeParser {

    @Override
    public Object getData(Object object, String path) {

        // Map accessors are checked first, so an object implementing both interfaces is treated as
        // a map.
        if (object instanceof IMapEntitiesContentAccessor) {

            IMapEntitiesContentAccessor mapEntitiesContentAccessor = (IMapEntitiesContentAccessor) object;

            switch (path) {
                case "entities[@selected]": {
                    return mapEntitiesContentAccessor.getSelected();
                }
                // Both the bare form and the empty-bracket form return the accessor object itself
                // rather than an element.
                case "entities[]":
                case "entities": {
                    return mapEntitiesContentAccessor;
                }
                case "entities[@first]": {
                    return mapEntitiesContentAccessor.getFirst();
                }
                case "entities[@last]": {
                    return mapEntitiesContentAccessor.getLast();
                }
                case "$size": {
                    return mapEntitiesContentAccessor.getSize();
                }
            }

        } else if (object instanceof IListEntitiesContentAccessor) {

            IListEntitiesContentAccessor listEntitiesContentAccessor = (IListEntitiesContentAccessor) object;
            switch (path) {
                case "entities[@selected]": {
                    return listEntitiesContentAccessor.getSelected();
                }
                case "entities[]":
                case "entities": {
                    return listEntitiesContentAccessor;
                }
                case "entities[@first]": {
                    return listEntitiesContentAccessor.getFirst();
                }
                case "entities[@last]": {
                    return listEntitiesContentAccessor.getLast();
                }
                case "$size": {
                    return listEntitiesContentAccessor.getSize();
                }
            }
        }
        // Also reached when the object is a container but the path is not one of the listed forms.
        return null;
    }
}
