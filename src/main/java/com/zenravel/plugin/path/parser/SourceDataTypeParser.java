/*
 * Picks the top-level branch for the first path segment on the root content accessor. Entities and
 * view segments are resolved in this same call. The other keywords return a sub-accessor that the
 * next segment is parsed against.
 */
package com.zenravel.plugin.path.parser;

import com.zenravel.plugin.context.accessor.IContentAccessor;

public class SourceDataTypeParser implements IDataTypeParser {
	@Override
	public Object getData (Object objectToParse, String path){
		if (objectToParse instanceof IContentAccessor){
			IContentAccessor accesssor = (IContentAccessor)objectToParse;
			// The tests use contains and run in this order, so a segment holding both "entities"
			// and "user" goes to entities.
			if(path.contains("entities")){
				return new EntitiesDataTypeParser().getData(accesssor.getEntitiesContentAccessor(), path);
			} else if (path.contains("context")){
				return accesssor.getContextContentAccessor();
			} else if(path.contains("view[")){
				return new ViewDataTypeParser().getData(accesssor.getViewContentAccessor(), path);
			} else if (path.contains("user")){
				return accesssor.getUserContentAccessor();
			} else if (path.contains("app")){
				return accesssor.getApplicationContentAccessor();
			} else if (path.contains("static")){
				return accesssor.getStaticContentAccessor();
			} else if (path.contains("event")){
				return accesssor.getEventParamsContentAccessor();
			} else if (path.contains("request")){
				return accesssor.getRequestContentAccessor();
			} else if(path.contains(".")){
				return accesssor.getRelativeAccessor();
			}
		}
		return null;
	}
}
