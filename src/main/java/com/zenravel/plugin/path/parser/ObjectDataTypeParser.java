/*
 * Parser that resolves nothing: getData returns null for every object and path.
 */
package com.zenravel.plugin.path.parser;

public class ObjectDataTypeParser implements IDataTypeParser {

    @Override
    public Object getData(Object object, String path) {
        return null;
    }
}
