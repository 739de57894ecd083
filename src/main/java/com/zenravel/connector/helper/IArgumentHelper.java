/*
 * Supplies the named argument values that ArgumentHelper searches.
 */
package com.zenravel.connector.helper;

import com.zenravel.connector.model.ArgumentValue;

import java.util.List;

public interface IArgumentHelper {
    List<ArgumentValue> getArguments();
}
