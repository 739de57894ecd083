/*
 * Resolves one segment on a request result accessor: "$entities" returns the default result.
 */
package com.zenravel.plugin.path.parser;

import com.zenravel.plugin.context.accessor.IRequestResultContentAccessor;

class RequestResultDataTypeParser implements IDataTypeParser {
	@Override
	public Object getData (Object objectToParse, String path){
		if (objectToParse instanceof IRequestResultContentAccessor){
			IRequestResultContentAccessor accessor = (IRequestResultContentAccessor)objectToParse;
			if(path.equals("$entities")){
				return accessor.getDefaultResult();
			} else {
				// Any other name, even an unknown one, is looked up as a parameter with exactly
				// that string.
				return accessor.getParam(path);
			}
		}
		return null;
	}
}
