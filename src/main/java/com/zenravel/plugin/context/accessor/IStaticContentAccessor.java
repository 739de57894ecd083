/*
 * Returns static string content looked up by a string key.
 */
package com.zenravel.plugin.context.accessor;

public interface IStaticContentAccessor extends IAbstractContentAccessor {
  String getStaticDataByKey(String key);
}
