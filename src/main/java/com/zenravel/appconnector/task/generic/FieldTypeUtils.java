/*
 * Static helpers that infer a FieldType from raw strings, convert raw strings into typed values,
 * format values back to display strings and fill in default field values on Mobyt records.
 * getFieldTypeByValue checks the string against a fixed series of tests, and the first test that
 * matches decides the type. getValue and getValueString handle the conversion in each direction.
 * addDefaultValue builds a map of defaults from the field configurations. It then walks every
 * Mobyt, creating any configured field that is missing, and fills empty fields from that map.
 */
package com.zenravel.appconnector.task.generic;

import android.text.Html;
import android.util.Log;

import com.zenravel.appconnector.builder.MobytBuilder;
import com.zenravel.connector.model.mapping.FieldType;
import com.zenravel.connector.model.mapping.MappingFamily;
import com.zenravel.connector.model.mapping.MappingFeed;
import com.zenravel.connector.model.mapping.MappingField;
import com.zenravel.parser.mobyt.Mobyt;
import com.zenravel.parser.mobyt.MobytField;
import com.zenravel.parser.mobyt.MobytFieldConf;
import com.zenravel.parser.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FieldTypeUtils {

	public static FieldType getFieldTypeByValue(String value) {
		FieldType type = null;
	
		// Null, empty or whitespace-only input returns null, not TEXT.
		if (value != null && !"".equals(value)) {

			value = value.trim();

			if (value != null && value.length() > 0) {

				if (value.startsWith("http://") || value.startsWith("https://")) {
					
					if (value.endsWith(".jpg") || value.endsWith(".gif")) {
						type = FieldType.IMAGE;
					} else {
						type = FieldType.LINK;
					}
				} else if (isNumber(value)) {
					type = FieldType.NUMBER;
				} else if (isBoolean(value)) {
					type = FieldType.BOOLEAN;
				} else if (isValidDate(value)) {
					type = FieldType.DATE;
				} else if (isHTML(value)) {
					type = FieldType.HTML;
				} else if (isLocation(value)) {
					type = FieldType.LOCATION;
				}

				if (type == null) {
					type = FieldType.TEXT;
				}
			}
		}

		return type;
	}

	/**
	 * Only the first separator found in the string is used. Every piece, once trimmed, must parse
	 * as a double. For example, "45.1, 7.6" splits on "," into two numbers and gives true, and "1
	 * 2 3" splits on spaces into three numbers and also gives true.
	 */
	private static boolean isLocation(String value) {
		
		if (value != null && !"".equals(value)) {
			String[] sep = new String[] { ",", " " };
			
			for (String s : sep) {
				if (value.contains(s)) {
					
					String[] splitted = value.split(s);
					for (String txt : splitted) {
						if (txt == null || !isNumber(txt.trim())) {
							return false;
						}
					}
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Unlike isLocation, this needs exactly two parts. "45.1,7.6" returns "45.1,7.6", and a value
	 * that matches with neither separator returns an empty string.
	 */
	private static String parseLocation(String value) {
		String result = "";
		
		if (value != null && !"".equals(value)) {
			String[] sep = new String[] { ",", " " };
			
			for (String s : sep) {
				if (value.contains(s)) {
					
					String[] splitted = value.split(s);
					if (splitted.length == 2 && isNumber(splitted[0]) && isNumber(splitted[1])) {
						// The parts are joined back with a comma. Any space next to the separator
						// in the input is kept, because the parts are not trimmed.
						return splitted[0] +"," +splitted[1]; 
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * This is only called after isNumber has failed, so in practice only "true" and "false", in
	 * any case, reach a match.
	 */
	private static boolean isBoolean(String value) {

		value = value.toLowerCase();

		return "true".equals(value) || "false".equals(value) || "1".equals(value) || "0".equals(value);
	}
	
	/**
	 * Any value other than "true" (in any case) or "1" maps to false.
	 */
	private static boolean getBoolean(String value) {
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}

	public static boolean isLink(String s) {
		return s.startsWith("http") || s.startsWith("https");
	}

	/**
	 * Double.parseDouble also accepts forms such as "NaN", "Infinity" and "1e5", so those count as
	 * numbers.
	 */
	public static boolean isNumber(String value) {
		try {
			Double.parseDouble(value);
			return true;
		} catch(NumberFormatException e) {
			return false;
		}
	}

    public static boolean isHTML(String value) {
        // True when the string contains anything shaped like a tag, meaning a "<", at least one
        // character that is not ">", and then ">".
        return value != null && value.matches(".*\\<[^>]+>.*");
    }

	public static boolean isValidDate(String value) {
		return getDate(value) != null;
	}
	
	/**
	 * Any exception from DateUtil.parseWithFormats is logged and turned into null. isValidDate
	 * relies on that null.
	 */
	public static Date getDate(String value) {
		try {
			return DateUtil.parseWithFormats(value);
		} catch (Exception e) {
			Log.w("FieldTypeUtils", "[getDate] Failed to parse date: " + value);
			return null;
		}
	}
	
	/**
	 * Maps stored integer type codes 6 to 15 onto FieldType constants. Any other code returns
	 * null.
	 */
	public static FieldType getFieldTypeDB(int typeValue) {
		
		switch(typeValue) {
		case 6: return FieldType.TEXT;
		case 7: return FieldType.IMAGE;
		case 8: return FieldType.HTML;
		case 9: return FieldType.LINK;
		case 10: return FieldType.LOCATION;
		case 11: return FieldType.DATE;
		case 12: return FieldType.BOOLEAN;
		case 13: return FieldType.NUMBER;
		case 14: return FieldType.ENTITY;
		case 15: return FieldType.REFERENT;
		default : return null;
		}
	}
	
	public static Object getValue(FieldType type, String value) {
		return getValue(type, new String[] { value }, null);
	}
	
	/**
	 * Only values[0] is converted, except for REFERENT, which returns the whole array. HTML
	 * returns the Spanned produced by Html.fromHtml rather than a String, and ENTITY returns null.
	 */
	public static Object getValue(FieldType type, String[] values, String beginStr) {

		if (values == null || values.length == 0 || values[0] == null || type == null) {
			return null;
		}

		String value = values[0];

		switch(type) {

			case DATE: {
                Date date = getDate(value);
				return DateUtil.formatDate(date);
			}
			case BOOLEAN: return getBoolean(value);
			case HTML: return Html.fromHtml(value);
			case LINK:
			case IMAGE: return value;
			case LOCATION: return isLocation(value) ? parseLocation(value) : value;
			case NUMBER:
			case TEXT: return value;
			case ENTITY: break;
			case REFERENT: return values;
			default : break;
		}
		return null;
	}
	
	/**
	 * Returns the converted keys of the fields whose type is IMAGE, in field order. The list is
	 * empty when no family matches familyId.
	 */
	public static List<Integer> extractImagesFieldId(MappingFeed mFeed, Integer familyId) {
		
		List<Integer> ids = new ArrayList<Integer>();
		
		MappingFamily mFamily = null;
		
		// Without a family id, the first family of the feed is used
		for (MappingFamily m : mFeed.getFamilies()) {
			if (familyId != null && m.getFamId().compareTo(familyId) != 0) {
				continue;
			} else {
				mFamily = m;
				break;
			}
		}
		
		if (mFamily != null) {
			for (MappingField mField : mFamily.getFields()) {
				// Field types are stored as integer codes, so they are compared with
				// FieldType.IMAGE.getValue() and not with the enum constant itself.
				if (mField.getFidtype().compareTo(FieldType.IMAGE.getValue()) == 0) {
					ids.add(MobytBuilder.convertToOldId(mField.getFieldKey()));
				}
			}
		}
		
		return ids;
	}

	public static String formatToString(Object value, FieldType type) {
		return getValueString(type, new Object[] { value }, "");
	}

	public static String formatToString(Object[] values, FieldType type) {
		return getValueString(type, values, ", ");
	}

	/**
	 * Only values[0] is formatted. Null arrays, empty arrays, a null first element or a null type
	 * give null.
	 */
	public static String getValueString(FieldType type, Object[] values, String glue) {

		if (values == null || values.length == 0 || values[0] == null || type == null) {
			return null;
		}

		Object value = values[0];
		
		if (value == null) {
			return "";
		}

		switch(type) {
			case DATE: {
				// A Date value is formatted directly. Any other value is parsed through getDate,
				// and one that can't be parsed gives an empty string.
				if (value instanceof Date) {
					return DateUtil.formatDate((Date) value);
				}

				Date date = getDate(value.toString());
				return (date != null) ? DateUtil.formatDate(date) : "";
			}
			case BOOLEAN:
			case HTML:
			case LINK:
			case LOCATION:
			case IMAGE:
			case TEXT:
			// Newlines become spaces, so for example "a\nb" is returned as "a b".
			case NUMBER: return value.toString().replaceAll("\n", " ");
			case ENTITY: break;
			case REFERENT: break;
			default : break;
		}
		
		return "";
	}
	
	/**
	 * Every field listed in mobytFieldsConf ends up present on every Mobyt, because getMobytField
	 * appends any field that is missing. An empty mobyts list leaves everything untouched.
	 */
	public static void addDefaultValue(List<Mobyt> mobyts, List<MobytFieldConf> mobytFieldsConf) {

		if (!mobyts.isEmpty()) {
			
			HashMap<Integer, Object> defaultValues = buildDefaultValueMap(mobytFieldsConf);
			
			for (Mobyt mobyt : mobyts) {

				for (MobytFieldConf mobytFieldConf : mobytFieldsConf) {

					MobytField mobytField = FieldTypeUtils.getMobytField(mobyt, mobytFieldConf);

					FieldType type = FieldType.to(mobytField.getType());
					
					if (defaultValues.containsKey(mobytField.getUid())) {

						// A field with an empty string value gets the default converted through
						// getValue, using the type the field carries.
						if (mobytField.getValue() == null || mobytField.getValue().length() == 0) {
							
							mobytField.setObjectValue(FieldTypeUtils.getValue(type, defaultValues.get(mobytField.getUid()).toString()));
							
						} else if (mobytField.getObjectValue() instanceof String[]) {
							
							String[] t = (String[]) mobytField.getObjectValue();
							
							if (t[0] == null || t[0].length() == 0) {
								// For array-valued fields, the stored default must be an ArrayList
								// of strings, or the cast throws ClassCastException.
								mobytField.setObjectValue(FieldTypeUtils.getValue(type, (String[]) ((ArrayList) defaultValues.get(mobytField.getUid())).toArray(new String[1]), ""));
							}
						} else if (mobytField.getObjectValue() instanceof Object[]) {
                            if (((Object[]) mobytField.getObjectValue()).length == 0) {
                                mobytField.setObjectValue(FieldTypeUtils.getValue(type, (String[]) ((ArrayList) defaultValues.get(mobytField.getUid())).toArray(new String[1]), ""));
                            }
                        }
					}
				}
			}
		}
	}

	/**
	 * Fields are matched on uid against the configuration id. When none matches, a new field with
	 * that id and type is created and added to the Mobyt's list, so this lookup changes the
	 * record.
	 */
	private static MobytField getMobytField(Mobyt mobyt, MobytFieldConf field) {
		
		for (MobytField mobytField : mobyt.getMobytFields()) {
			if (mobytField.getUid().compareTo(field.getId()) == 0) {
				return mobytField;
			}
		}

		MobytField mobytField = new MobytField();
		mobytField.setUid(field.getId());
		mobytField.setType(field.getType().getValue());

		mobyt.getMobytFields().add(mobytField);

		return mobytField;
	}
	
	/**
	 * A configuration gets an entry only when its extras hold a value whose string form is not
	 * empty. If the same id appears twice, the later entry wins.
	 */
	private static HashMap<Integer, Object> buildDefaultValueMap(List<MobytFieldConf> mobytFieldsConf) {
		HashMap<Integer, Object> defaultValues = new HashMap<Integer, Object>();
		
		for (MobytFieldConf mobytFieldConf : mobytFieldsConf) {
			if (mobytFieldConf.getExtras() != null 
					&& mobytFieldConf.getExtras().getValue() != null
					&& mobytFieldConf.getExtras().getValue().toString().length() > 0) {
				defaultValues.put(mobytFieldConf.getId(), mobytFieldConf.getExtras().getValue());
			}
		}
		
		return defaultValues;
	}
}
