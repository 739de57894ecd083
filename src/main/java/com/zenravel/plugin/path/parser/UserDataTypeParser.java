/*
 * Answers "$user-role" on a user accessor and passes every other segment to the entity parser it
 * extends.
 */
package com.zenravel.plugin.path.parser;

import com.zenravel.plugin.context.accessor.IUserContentAccessor;

public class UserDataTypeParser extends EntityDataTypeParser {
	@Override
	public Object getData (Object objectToParse, String path){
		if (objectToParse instanceof IUserContentAccessor){
			IUserContentAccessor accessor = (IUserContentAccessor)objectToParse;

			// The path must be non-empty. Other "$" names fall through to the entity parser.
			if(path.charAt(0) == '$'){
				switch(path) {
				case "$user-role":
					return accessor.getUserRole();
				}
			}

			return super.getData(objectToParse, path);
		}

		return null;
	}
}
