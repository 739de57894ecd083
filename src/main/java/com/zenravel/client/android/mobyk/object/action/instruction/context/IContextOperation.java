/*
 * Contract for context operations: a type tag plus a value computed on demand from a path parser.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.context;

import com.zenravel.plugin.context.ContextOperationType;
import com.zenravel.plugin.path.parser.PathParser;

public interface IContextOperation {

    public ContextOperationType getOperationType();

    public Object getValue(PathParser parser);
}
