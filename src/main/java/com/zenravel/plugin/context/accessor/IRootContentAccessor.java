/*
 * Marker subtype of IContentAccessor with no added methods, used to type root accessors.
 */
package com.zenravel.plugin.context.accessor;

public interface IRootContentAccessor extends IContentAccessor {
}
