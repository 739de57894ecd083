/*
 * Passes the whole path as a key to getParam on an IParametersContentAccessor, and returns null
 * for any other object.
 */
package com.zenravel.plugin.path.parser;

import com.zenravel.plugin.context.accessor.IParametersContentAccessor;

public class ParametersDataTypeParser implements IDataTypeParser {

	@Override
	public Object getData(Object object, String path) {
		return object instanceof IParametersContentAccessor ? ((IParametersContentAccessor) object).getParam(path) : null;
	}
}
