/*
 * Resolves the exact segment "result" on a request accessor to its result accessor; any other
 * segment or object gives null.
 */
package com.zenravel.plugin.path.parser;

import com.zenravel.plugin.context.accessor.IRequestContentAccessor;

class RequestDataTypeParser implements IDataTypeParser {
	@Override
	public Object getData (Object objectToParse, String path){
		if (objectToParse instanceof IRequestContentAccessor){
			IRequestContentAccessor accessor = (IRequestContentAccessor)objectToParse;
			if(path.equals("result")){
				return accessor.getResultAccessor();
			}
		}
		return null;
	}
}
