/*
 * Reads event data from an IEventParamsContentAccessor. Three '$' names give the current body, the
 * previous body and the current element; all other paths become parameter lookups.
 */
package com.zenravel.plugin.path.parser;

import com.zenravel.plugin.context.accessor.IEventParamsContentAccessor;

public class EventParamsDataTypeParser implements IDataTypeParser {

    @Override
    public Object getData(Object object, String path) {

        if (object instanceof IEventParamsContentAccessor) {

            IEventParamsContentAccessor eventParamsContentAccessor = (IEventParamsContentAccessor) object;

            if (path.charAt(0) == '$') {
                // The '$' is dropped before matching, so "$foo" and "foo" both call
                // getParam("foo"). The path must be non-empty, because charAt(0) is read.
                String p = path.substring(1);

                if (p.equals("current_body")) return eventParamsContentAccessor.getCurrentBody();
                else if (p.equals("previous_body")) return eventParamsContentAccessor.getPreviousBody();
                else if (p.equals("current_element")) return eventParamsContentAccessor.getCurrentElement();
                else return eventParamsContentAccessor.getParam(p);
            } else return eventParamsContentAccessor.getParam(path);
        }
        return null;
    }
}
