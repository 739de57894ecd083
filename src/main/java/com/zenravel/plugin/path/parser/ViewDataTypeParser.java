/*
 * Maps exact view selectors to parts of a modules accessor. SourceDataTypeParser hands over the
 * whole segment, brackets included.
 */
package com.zenravel.plugin.path.parser;

import com.zenravel.plugin.context.accessor.IModulesContentAccessor;

public class ViewDataTypeParser implements IDataTypeParser {
	@Override
	public Object getData (Object objectToParse, String path){
		if (objectToParse instanceof IModulesContentAccessor){
			IModulesContentAccessor accessor = (IModulesContentAccessor)objectToParse;
			// Matching is by equals, so "view[@body][@selected]" and "view[@body][@noresult]"
			// never land on the plain body branch, and any other spelling returns null.
			if(path.equals("view[@body][@selected]")){
				return accessor.getCellSelected();
			} else if (path.equals("view[@body]")){
				return accessor.getBody();
			} else if(path.equals("view[@header]")){
				return accessor.getHeader();
			} else if(path.equals("view[@footer]")){
				return accessor.getFooter();
			} else if(path.equals("view[@custombar]")){
				return accessor.getCustomBar();
			} else if(path.equals("view[@body][@noresult]")){
				return accessor.getNoResult();
			}
			
		}
		return null;
	}
}
