package com.zenravel.parser.builder;

import com.zenravel.appconnector.mobyt.customiser.IMobytCustomiser;
import com.zenravel.connector.model.mapping.MappingFamily;
import com.zenravel.parser.exception.ParserException;
import com.zenravel.parser.model.Parser;

import java.util.HashMap;
import java.util.List;

/**
 * Interface used to create Mobyts.
 */
public interface IMobytBuilder<T> {

	/**
	 * Set the id of the title field.
	 * 
	 * @param idTitle the id of the field containing a title for every entity
	 */
	void setTitleId(String idTitle);

	/**
	 * Set all the families with the fields in it.
	 * For every field it contains, its {@link MobytFieldConf}.
	 * 
	 * @param mMobytFamilies All the families with the fields in it
	 */
	public void setMobytFamilies(HashMap<Integer, ?> mMobytFamilies);

	/**
	 * Begin the parsing of a list of data, by getting the DATAITEM then by sending them one by
	 * one to the {@link #getMobytsVo()} method
	 * 
	 * @param mapping the mapping of all {@link MappingField} and family
	 * @param parser the parser which allows to search a value in XML or JSON
	 * @param idCell the identifier of the cell
	 * @param window the number of mobyt to create 0 to INT_MAX
	 * @param offset the offset to begin 0 to INT_MAX
	 * @return a {@link List} of built mobyts
	 * @throws ParserException
	 */
	public List<T> parseMobyt(Parser parser, String idCell, MappingFamily mapping, String typeName, int offset, int window) throws ParserException;

	/**
	 * Create mobyts with the data and its fields
	 * 
	 * @param mapping the mapping of all {@link MappingField} and family
	 * @param position the position of this mobyt in the list (null if it is already place)
	 * @param parser the parser which allows to search a value in XML or JSON
	 * @param idCell the identifier of the cell
	 * @return a {@link List} of built mobyts
	 * @throws ParserException
	 */
	public List<T> getMobytsVo(MappingFamily mapping, Parser parser, String idCell, Integer position, boolean isPreloader, boolean isLastItem, int offset, int window) throws ParserException;

	/**
	 * Return a value ({@link String}, {@link LanguagesValue} or byte[]).
	 * 
	 * @param idCell the identifier of the cell
	 * @param parser the parser used to search the value
	 * @return an object which contains the value
	 * @throws ParserException
	 */
	public Object getValue(String idCell, Parser parser) throws ParserException;

	/**
	 * Set the customiser of this
	 * 
	 * @param domienCustom the domain's customiser
	 */
	public void setMobytCustomiser(IMobytCustomiser domienCustom);

	/**
	 * 
	 * Set the map of custom Parser for this module.
	 * 
	 * @param customParsing the custom parser
	 */
	public void setCustomParsing(HashMap<Integer, ICustomParser> customParsing);

}
