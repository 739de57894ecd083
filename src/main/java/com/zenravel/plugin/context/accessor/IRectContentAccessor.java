/*
 * Exposes an element's position, size and edges; the boxed Float results may be null.
 */
package com.zenravel.plugin.context.accessor;

public interface IRectContentAccessor extends IAbstractContentAccessor {

  Float getX();

  Float getY();

  Float getWidth();

  Float getHeight();

  Float getTop();

  Float getBottom();

  Float getLeft();

  Float getRight();
}
