/*
 * Generic contract that turns parser output into a list of T, given a mapping family, a common
 * setting, and counter, entity and page numbers.
 */
package com.zenravel.connector.helper;

import com.zenravel.connector.model.mapping.MappingFamily;
import com.zenravel.connector.model.settings.ICommonSetting;
import com.zenravel.parser.exception.ParserException;
import com.zenravel.parser.model.Parser;

import java.util.List;

public interface IEntityParser<T> {
    List<T> buildMobyts(MappingFamily mapping, Parser parser, ICommonSetting config, Integer counter, Integer entityf, Integer page) throws ParserException;
}
