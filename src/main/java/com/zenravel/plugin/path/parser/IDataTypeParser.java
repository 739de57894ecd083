/*
 * Common contract for resolving a path string against a source object.
 */
package com.zenravel.plugin.path.parser;

public interface IDataTypeParser {

    Object getData(Object object, String path);
}
