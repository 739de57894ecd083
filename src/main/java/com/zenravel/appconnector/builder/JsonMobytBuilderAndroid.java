package com.zenravel.appconnector.builder;

import android.util.Log;

import com.zenravel.appconnector.parser.JsonParserAndroid;
import com.zenravel.connector.model.mapping.MappingFamily;
import com.zenravel.connector.model.mapping.MappingField;
import com.zenravel.connector.model.mapping.MappingValue;
import com.zenravel.parser.builder.ICustomParser;
import com.zenravel.parser.exception.ParserException;
import com.zenravel.parser.model.Parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Builder
 * This builder is used to build mobyt from a json file.
 * The json file can be parsed in two ways :
 * _List of mobyt in a json Array
 * _Items of the description of a mobyt in a json object
 *
 */
public abstract class JsonMobytBuilderAndroid<T> extends MobytBuilder<T> {

	private final String TAG = "JsonMobytBuilderAndroid";

	/**
	 * Build the mobyts found at xPath
	 * @param parser
	 * @param xPath 
	 * 		The path of the elements to build
	 * @return
	 * 		The built mobyts
	 * @throws ParserException 
	 */
	@Override
	public List<T> parseMobyt(Parser parser, String xPath, MappingFamily family, String uid, int offset, int limit) throws ParserException {
		List<T> objs = new ArrayList<>();
		List<?> nodes;
		if (xPath != null) {
			nodes = parser.getElements(xPath);
			if (nodes != null) {
				try {
					for (Object node : nodes) {
						if (node != null && !"[]".equalsIgnoreCase(node.toString())) {
							objs.add(buildMobyt(family.getFamId(), family.getFields(), xPath, family.getEntityFieldKey(), parser, node));
						}
						else {
							Log.w(TAG, "[parseMobyt] item invalid or null ignored");
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "[parseMobyt] Failed to build Mobyts", e);
					throw new ParserException("Failed to build jsonMobyt");
				}
			}
		}
		return objs;
	}

	/**
	 * Initialize and fill Mobyt attributes and field attributes
	 * @param element
	 * 		The json element of the mobyt
	 * @return
	 * 		The filled Mobyt
	 */
	private T buildMobyt(Integer famId, List<MappingField> mobytFields, String xPathIn, String uid, Parser parser, Object element) throws JSONException, ParserException {
		JSONObject mobytFieldAttributes;
		JSONObject mobytAttributes = initMobytAttributes(famId);

		JSONArray fields = new JSONArray();
		for(MappingField mobytField : mobytFields) {
			mobytFieldAttributes = initMobytFieldAttributes(mobytField.getFieldKey(), mobytField.getFidtype());
			ICustomParser customParser = getCustomParser(mobytField.getFieldKey());
            if (element instanceof JSONObject) {
                setMobytFieldValue(mobytFieldAttributes, getValue(mobytField, (JSONObject) element, xPathIn, parser, customParser));
            }
            else {
                setMobytFieldValue(mobytFieldAttributes, element.toString());
            }
			if (titleId != null && mobytField.getFieldKey().compareTo(titleId) == 0 && mobytFieldAttributes.has("value")) {
				mobytAttributes.put("title", mobytFieldAttributes.get("value"));
			}
			addMobytField(fields, mobytFieldAttributes);
		}

		findMobytUid(mobytAttributes, fields, uid);
		T mobyt = createMobyt(mobytAttributes, fields);

		if (customiser != null) {
			customiser.mobytCustomiser(mobyt);
		}

		return mobyt;
	}

	private void findMobytUid(JSONObject mobytAttributes, JSONArray fields, String uid) throws JSONException {
		if (uid != null) {
			for (int i = 0; i < fields.length(); i++) {
				JSONObject field = fields.getJSONObject(i).getJSONObject("mobytField");
				if (uid.contains("#")) {
					if (Integer.valueOf(uid.replace("#", "")).compareTo(Integer.valueOf(field.getInt("@uid"))) == 0) {
						try {
							if (!field.isNull("value")) {
								mobytAttributes.put("@uid", field.get("value"));
								break;
							} else if (!field.isNull("values")) {
								JSONArray values = field.getJSONArray("values");
								if (values.length() > 1) {
									mobytAttributes.put("@uid", values.get(0));
									break;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();

						}
						break;
					}
				}
				else {
					if (uid.compareTo(field.getString("@alias")) == 0) {
						try {
							if (!field.isNull("value")) {
								mobytAttributes.put("@uid", field.get("value"));
								break;
							} else if (!field.isNull("values")) {
								JSONArray values = field.getJSONArray("values");
								if (values.length() > 1) {
									mobytAttributes.put("@uid", values.get(0));
									break;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();

						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Return all field corresponding with mobytField
	 * @param mobytField
	 * 		The mobytField
	 * @param mobytFieldElem
	 * 		The parsed Json Element corresponding with the mobytFieldAttributes
	 * @return
	 * 		The Json Elements
	 * @throws ParserException 
	 */
	private Object getValue(MappingField mobytField, JSONObject mobytFieldElem, String xPathIn, Parser parser, ICustomParser customParser) throws ParserException{
		Object fieldValue = null;
		List<MappingValue> attributesFields = mobytField.getValues();
		ArrayList<String> values = new ArrayList<String>();

		for (MappingValue attributeField : attributesFields) {
			searchValue(attributeField.getName(), xPathIn, (JsonParserAndroid) parser, mobytFieldElem, values);
		}
		if (customParser != null) {
			customParser.executeCustom(parser, mobytFieldElem, values, mobytField.getFieldKey());
		}
		fieldValue = getValue(values, mobytField.getFidtype(), mobytField.getConcat());
		return fieldValue;
	}

	private void searchValue(String xPath, String xPathIn, JsonParserAndroid parser, JSONObject mobytFieldAttributeElem, ArrayList<String> values) throws ParserException {
		List<?> elements;
		String taggedxPathIn = xPath.replace(xPathIn + "/", "");
		if (xPath.contains(xPathIn)) {
			elements = parser.getElements(taggedxPathIn, mobytFieldAttributeElem);
		}
		else {
			elements = parser.getElements(taggedxPathIn, null);

		}
		if (elements != null && elements.size() > 0){
			if (elements.size() > 1) {
				for (Object element : elements) {
					if (element != null)
						values.add(element.toString());
				}
			}
			else {
				values.add(elements.get(0).toString());
			}
		}
	}

    /**
     * @param xPath
     *      The simple xPath of the data to get
     * @return
     *      The data found at the path
     * @throws ParserException
     */
    @Override
    public Object getValue(String xPath, Parser parser) throws ParserException {
        Object fieldValue = null;
        List<?> values = parser.getElements(xPath.replaceFirst("/o/", ""), null);

        if (values.size() == 1) {
            fieldValue = values.get(0);
        }
        return fieldValue;
    }

}
