/*
 * Reads module-level data from an IModuleContentAccessor: tags, uid, parameters, or one element
 * addressed as "element[#id]".
 */
package com.zenravel.plugin.path.parser;

import com.zenravel.plugin.context.accessor.IModuleContentAccessor;

public class ElementsDataTypeParser implements IDataTypeParser {

    @Override
    public Object getData(Object object, String path) {

        if (object instanceof IModuleContentAccessor) {

            IModuleContentAccessor moduleContentAccessor = (IModuleContentAccessor) object;

            if (path.equals("tags")) {

                return moduleContentAccessor.getTags();

            } else if (path.equals("$uid")) {

                return moduleContentAccessor.getUid();

            } else if (path.contains("element[")) {

                // Strips the bracket syntax, so "element[#header]" becomes "#header". Only the '#'
                // form is then resolved by the id after it. The remainder must not be empty,
                // because charAt(0) is read.
                path = path.replace("element[", "").replace("]", "");

                if (path.charAt(0) == '#') {

                    return moduleContentAccessor.getElement(path.substring(1));
                }

            }

            // Compares against the possibly rewritten path, so a stripped element path without '#'
            // reaches here and ends in null.
            if (path.equals("$params")) {

                return moduleContentAccessor.getParameters();
            }
        }
        return null;
    }
}
