/*
 * Maps path keywords to properties of an IElementContentAccessor by substring test rather than
 * equality, so the first matching keyword in the if-chain wins.
 */
package com.zenravel.plugin.path.parser;

import com.zenravel.plugin.context.accessor.IElementContentAccessor;

public class ElementDataTypeParser implements IDataTypeParser {

    @Override
    public Object getData(Object object, String path) {

        if (object instanceof IElementContentAccessor) {

            IElementContentAccessor elementContentAccessor = (IElementContentAccessor) object;

            // Order matters: "content" and "$value" are tested first, so a path such as
            // "$label-content" returns the value, not the label. "rect" and "tags" have no "$"
            // prefix.
            if (path.contains("content") || path.contains("$value")) return elementContentAccessor.getValue();

            else if (path.contains("$label")) return elementContentAccessor.getLabel();

            else if (path.contains("$uid")) return elementContentAccessor.getUid();

            else if (path.contains("$type")) return elementContentAccessor.getType();

            else if (path.contains("rect")) return elementContentAccessor.getRect();

            else if (path.contains("tags")) return elementContentAccessor.getTags();

            else if (path.contains("$visible")) return elementContentAccessor.isVisible();

            else if (path.contains("$params")) return elementContentAccessor.getParams();
        }
        return null;
    }
}
