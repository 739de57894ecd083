/*
 * Maps one path segment on a rectangle accessor to a coordinate, size or edge getter. Matching is
 * by substring, tested in a fixed order, so the first match wins.
 */
package com.zenravel.plugin.path.parser;

import com.zenravel.plugin.context.accessor.IRectContentAccessor;

public class RectDataTypeParser implements IDataTypeParser {
	@Override
	public Object getData (Object objectToParse, String path){
		if (objectToParse instanceof IRectContentAccessor){
			IRectContentAccessor accessor = (IRectContentAccessor)objectToParse;
			// Any segment containing "x" returns getX before the later tests are reached.
			if(path.contains("x")){
				return accessor.getX();
			} else if(path.contains("y")){
				return accessor.getY();
			} else if(path.contains("width")){
				return accessor.getWidth();
			} else if(path.contains("height")){
				return accessor.getHeight();
			} else if(path.contains("$bottom")){
				return accessor.getBottom();
			} else if(path.contains("$top")){
				return accessor.getTop();
			} else if(path.contains("$left")){
				return accessor.getLeft();
			} else if(path.contains("$right")){
				return accessor.getRight();
			}
		}
		// An object that is not a rectangle, or an unmatched segment, gives null, and PathParser
		// then logs the rest of the path as missing.
		return null;
	}
}
