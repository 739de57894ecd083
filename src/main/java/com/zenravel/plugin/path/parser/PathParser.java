package com.zenravel.plugin.path.parser;

import android.util.Log;

import com.zenravel.client.android.mobyk.object.MathPathVo;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.client.android.mobyk.object.path.SimpleContentPathVo;
import com.zenravel.client.android.mobyk.services.GeoPositionManager;
import com.zenravel.client.android.mobyk.utils.DateUtils;
import com.zenravel.client.android.mobyk.utils.GeoUtils;
import com.zenravel.client.android.mobyk.utils.NumberUtils;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.client.android.mobyk.utils.TranslateUtils;
import com.zenravel.plugin.context.accessor.IAbstractContentAccessor;
import com.zenravel.plugin.context.accessor.IApplicationContentAccessor;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.accessor.IElementContentAccessor;
import com.zenravel.plugin.context.accessor.IEntityContentAccessor;
import com.zenravel.plugin.context.accessor.IEventParamsContentAccessor;
import com.zenravel.plugin.context.accessor.IListEntitiesContentAccessor;
import com.zenravel.plugin.context.accessor.IMapEntitiesContentAccessor;
import com.zenravel.plugin.context.accessor.IModuleContentAccessor;
import com.zenravel.plugin.context.accessor.IParametersContentAccessor;
import com.zenravel.plugin.context.accessor.IRectContentAccessor;
import com.zenravel.plugin.context.accessor.IRequestContentAccessor;
import com.zenravel.plugin.context.accessor.IRequestResultContentAccessor;
import com.zenravel.plugin.context.accessor.IStaticContentAccessor;
import com.zenravel.plugin.context.accessor.IUserContentAccessor;
import com.zenravel.plugin.path.utils.PathHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parse path to retrieve element wherever he is.
 * Path have this pattern : <sub-path>.pathName<[arrayPosition]>
 */
public class PathParser {
	public final static String TAG = "PathParser"; // Debug TAG

	/**
	 * List of date formaters available
	 */
	public static Map<Locale, Map<String, String>> dateFormaters = new HashMap<Locale, Map<String, String>> ();
	
	public static String ELEMENT_CONTENT_LOCATION_FORMAT_DISTANCE = "distance";
	public static String ELEMENT_CONTENT_LOCATION_FORMAT_DISTANCE_MILES = "distance_miles";
	public static String ELEMENT_CONTENT_LOCATION_FORMAT_ADDRESS = "address";
	
	public static String ELEMENT_CONTENT_TEXT_FORMAT_CAMELCASE = "camelcase";
	public static String ELEMENT_CONTENT_TEXT_FORMAT_UPPERCASE = "uppercase";
	public static String ELEMENT_CONTENT_TEXT_FORMAT_LOWERCASE = "lowercase";
	/**
	 * All data container from where the path are explored
	 */
	private IContentAccessor contentAccessor;
	/**
	 * Actual locale utils for translation
	 */
	private Locale mLocale;

	/**
	 * Create instance of path parser
	 * @param accessor Data container from where the paths are explored
	 */
	public PathParser (IContentAccessor accessor){
		this.contentAccessor = accessor;
		// The locale is read once here, so date formats later use this locale even if the device
		// locale changes. The accessor must be non-null at this point, although the parse methods
		// still test for null.
		this.mLocale = TranslateUtils.getCurrentLocale(accessor.getContext().getContext());
	}

	public IContentAccessor getContentAccessor() {
		return contentAccessor;
	}

	/**
	 * Get the best data type parser for this kind of data type
	 * @param objectToParse Data to parse with this parser
	 * @return Parser built to parse data
	 */
	public IDataTypeParser getDataTypeParse (Object objectToParse){
		// Checks run in this order and the first matching interface wins, so an object
		// implementing several accessor interfaces is handled by the earliest one. Anything
		// unmatched falls back to ObjectDataTypeParser.
		if (objectToParse instanceof IRectContentAccessor){
			return new RectDataTypeParser();
		} else if(objectToParse instanceof IContentAccessor){
			return new SourceDataTypeParser();
		} else if(objectToParse instanceof IRequestContentAccessor){
			return new RequestDataTypeParser();
		} else if(objectToParse instanceof IRequestResultContentAccessor){
			return new RequestResultDataTypeParser();
		} else if(objectToParse instanceof IEventParamsContentAccessor){
			return new EventParamsDataTypeParser();
		} else if(objectToParse instanceof IContextContentAccessor){
			return new ContextDataTypeParser();
		} else if (objectToParse instanceof IMapEntitiesContentAccessor){
			return new EntitiesDataTypeParser();
		} else if (objectToParse instanceof IListEntitiesContentAccessor){
			return new EntitiesDataTypeParser();
		} else if(objectToParse instanceof IUserContentAccessor){
			return new UserDataTypeParser();
		} else if (objectToParse instanceof IEntityContentAccessor){
			return new EntityDataTypeParser();
		} else if (objectToParse instanceof IApplicationContentAccessor){
			return new ApplicationDataTypeParser();
		} else if(objectToParse instanceof IModuleContentAccessor){
			return new ElementsDataTypeParser();
		} else if (objectToParse instanceof IParametersContentAccessor){
			return new ParametersDataTypeParser();
		} else if (objectToParse instanceof IElementContentAccessor){
			return new ElementDataTypeParser();
		} else if (objectToParse instanceof IStaticContentAccessor){
			return new StaticDataTypeParser();
		} 
		
		return new ObjectDataTypeParser();
	}

	/**
	 * Get data from data parser
	 * @param objectToParse Data to parse
	 * @param path Path to parse
	 * @return Data located on path
	 */
	public Object getData(Object objectToParse, String path) {
		return getDataTypeParse(objectToParse).getData(objectToParse, path);
	}

	/**
	 * Use content accessor to parse path.
	 * Paths are recurrent discovered on data parser
	 * @param path Path to parse
	 * @return Data explored starting from the path
	 */
	public Object parseAccessorFacade (String path){
		if(contentAccessor != null){
			// Called before every walk so the accessor can get ready for a fresh parse.
			contentAccessor.prepareParsing();

			ArrayList<String> pathList = PathHelper.splithPath(path);
			// A path that splits into no segments gives null, not the root accessor.
			if(pathList.size() > 0){
				// Node parsed to reach path
				Object temp = null;
				temp = contentAccessor;
				// Each segment is resolved against the result of the previous one, starting from
				// the root accessor. Once a step yields null, the remaining segments are only
				// logged and the result stays null.
				for (int ind = 0; ind < pathList.size(); ind ++){
					if(temp != null){
						temp = getData(temp, pathList.get(ind));
					} else {
						Log.d(TAG,"Error parsing path : " + path);
						Log.d(TAG,pathList.get(ind) + " not exist");
					}
				}

				return temp;
			}
		}

		return null;
	}

	/**
	 * Parse a path and return data located in the tree
	 * If the result is I abstract content accessor, it extracts data
	 * @param path Path to parse
	 * @return Data explored by the path
	 */
	public Object parse (String path){
		if(contentAccessor != null){
			Object result = parseAccessorFacade(path);

			// Accessor wrappers are unwrapped to their data. Any other value is returned
			// unchanged.
			if(result != null && result instanceof IAbstractContentAccessor){
				return ((IAbstractContentAccessor)result).getData();
			} 
			
			return result;
		}

		return null;
	}

	/**
	 * Parse path and return corresponding object
	 * @param contentPath Path in which are located desired data
	 * @return Object founded on the content path
	 */
	public Object parseContentPath (ContentPathVo contentPath){
		if (contentPath != null){
			String formatedValue = null;
			String pattern = contentPath.getPattern();
			
			// Formats are applied in this order: date, number, location, text. Each one replaces
			// obj with a String. Later steps therefore see the formatted text, so a formatted
			// number can still be upper-cased. Location and text formats only act on String
			// values.
			for (SimpleContentPathVo path : contentPath.getPaths()){
				Object obj;
				if(path != null){
					obj = parse(path.getPath());

					if(obj != null){
						// Apply date format
						if(path.getContentDateFormat() != null
								&& ObjectConverterUtils.checkIsDate(obj)){
							String dateFormat = path.getContentDateFormat();
							
							// Check locale and format to define final result format pattern
							if(dateFormaters != null){
								// dateFormaters is keyed by locale, then by format name. When the
								// name is found, the mapped pattern is used. Otherwise the name
								// itself is taken as the date pattern.
								if(dateFormaters.get(mLocale) != null){
									if(dateFormaters.get(mLocale).get(dateFormat) != null){
										dateFormat = dateFormaters.get(mLocale).get(dateFormat);
									}
								}
							}
							
							formatedValue = DateUtils.getDateStringWithFormat(ObjectConverterUtils.castToDate(obj), dateFormat);
							obj = formatedValue;
						}
						
						// Apply number format
						if(path.getNumberFormat() != null 
								&& ObjectConverterUtils.checkIsNumeric(obj)){
							formatedValue = NumberUtils.getNumberStringWithFormat(ObjectConverterUtils.castToNumberValue(obj), path.getNumberFormat());
							obj = formatedValue;
						}
						
						// Apply location format
						if(path.getLocalisationFormat() != null
								&& String.class.isAssignableFrom(obj.getClass())){
							if (path.getLocalisationFormat().equals(ELEMENT_CONTENT_LOCATION_FORMAT_DISTANCE)
									|| path.getLocalisationFormat().equals(ELEMENT_CONTENT_LOCATION_FORMAT_DISTANCE_MILES)){
								// Distance formats measure from the device location, which is read
								// again on each call.
								formatedValue = GeoUtils.formatLocation((String)obj, path.getLocalisationFormat(), (new GeoPositionManager()).getActualLocation());
								obj = formatedValue;
							} else if (path.getLocalisationFormat().equals(ELEMENT_CONTENT_LOCATION_FORMAT_ADDRESS)){
								// Address format leaves the value unchanged
							}
						}
						
						// Apply text format
						if(path.getTextFormat() != null
								&& String.class.isAssignableFrom(obj.getClass())){
							String obj2 = ObjectConverterUtils.castToString(obj);
							if(obj2  != null){
								String type = path.getTextFormat();
								if(ELEMENT_CONTENT_TEXT_FORMAT_CAMELCASE.equals(type)){
									formatedValue = StringUtils.capitalize(obj2);
									obj = formatedValue;
								} else if(ELEMENT_CONTENT_TEXT_FORMAT_UPPERCASE.equals(type)){
									formatedValue = StringUtils.upperCase(obj2);
									obj = formatedValue;
								} else if(ELEMENT_CONTENT_TEXT_FORMAT_LOWERCASE.equals(type)){
									formatedValue = StringUtils.lowerCase(obj2);
									obj = formatedValue;
								}
							}
						}
					}
				} else {
					obj = null;
				}
				
				// With no pattern, the first path's value is returned at once and any further
				// paths are ignored. With a pattern, each "{identifier}" is replaced by the
				// value's text, or by a single space when the value is null. For example, "{d} km"
				// with d = 12 gives "12 km".
				if(pattern != null){
					if(path.getIdentifier() != null) {
						if(obj != null){
							pattern = pattern.replace("{" + path.getIdentifier() + "}", obj.toString());
						} else {
							pattern = pattern.replace("{" + path.getIdentifier() + "}", " ");
						}
					}
				} else {
					return obj;
				}
				
			}
			
			return pattern;
		}
		
		return null;
	}

	/**
	 * Return a String from content path
	 * Try to parser different kind of object before return a string version.
	 * It tries to return only 1 level even if the object is an array
	 * @param contentPath Path to parse
	 * @return String representation of object located in the path
	 */
	public String parseStringContentPath (ContentPathVo contentPath){
		if (contentPath != null){
			Object obj = parseContentPath(contentPath);
			
			if(obj != null) {
				if(obj instanceof String) {
					return (String)obj;
				}
				
				// Non-empty lists and JSON arrays are joined one level deep with ", ", so [a, b,
				// c] becomes "a, b, c". Empty ones, and a JSONException, fall through to
				// toString().
				if (obj instanceof List<?>
						&& ((List<?>)obj).size() > 0) {
					List<?> list = ((List<?>)obj);
					StringBuilder nameBuilder = new StringBuilder(list.get(0).toString());
					
					for(int pos = 1 ; pos < list.size() ; pos++) {
						nameBuilder.append(", ");
						nameBuilder.append(list.get(pos).toString());
					}
					
					return nameBuilder.toString();
				} else if (obj instanceof JSONArray
						&& ((JSONArray)obj).length() > 0) {
					try {
						StringBuilder nameBuilder = new StringBuilder(((JSONArray)obj).get(0).toString());
						
						for(int pos = 1 ; pos < ((JSONArray)obj).length() ; pos++) {
							nameBuilder.append(", ");
							nameBuilder.append(((JSONArray)obj).get(pos).toString());
						}
						
						return nameBuilder.toString();
					} catch (JSONException e) {
						Log.e(TAG, "[parseStringContentPath] Failed to parse String",e);
					}
				}
				
				return obj.toString();
			}
			
		} 
		
		return null;
	}

	/**
	 * Try to parse a path and return a String
	 * @param path Path to parse
	 * @return String located on the path
	 */
	public String parseString (String path){
		return parseStringContentPath(new ContentPathVo(path));
	}
	
	/**
	 * Parse mathPath to return calculated value with mathPath
	 * @param mathPath Path and sign of the value
	 * @return Number located on the path, negated if the math path is negative
	 */
	public Number parseMathPath(MathPathVo mathPath) {
		Number value = parseNumber(mathPath.getPath());
		
		if(mathPath.isNegative() && value != null) {
			// Negation goes through floatValue, so a negated result is always a Float. For
			// example, Integer 3 becomes -3.0f.
			return -value.floatValue();
		}
		
		return value;
	}

	/**
	 * Try to parse path and return corresponding Boolean value
	 * @param path Path to parse
	 * @return Boolean located on the path if data is parsable, otherwise false 
	 */
	public Boolean parseBoolean (String path){
		Object obj = parse(path);
		if(obj != null){
			if(Boolean.class.isAssignableFrom(obj.getClass())){
				return (Boolean) obj;
			} else if (String.class.isAssignableFrom(obj.getClass())) {
				String str = (String)obj;
				// Only "true" or "false" are accepted, in any case. Every other value, including
				// null, yields false rather than null.
				if(str.equalsIgnoreCase("true") || str.equalsIgnoreCase("false")) {
					return Boolean.valueOf(str);
				}
			}
		}

		return false;
	}

	/**
	 * Try to parse path and return corresponding Number value
	 * @param path Path to parse
	 * @return Number located on the path if data is parsable, otherwise null
	 */
	public Number parseNumber (String path){
		Object obj = parse(path);
		try {
			if(obj != null){
				if(String.class.isAssignableFrom(obj.getClass())) {
					// Strings are parsed as Float, so "12" becomes 12.0f. Number instances are
					// returned with their own type. An unparsable string is logged and gives null.
					obj = Float.parseFloat((String) obj);
				}
				
				if(Number.class.isAssignableFrom(obj.getClass())){
					return (Number)obj;
				}
			}
		} catch (NumberFormatException e){
			Log.e(TAG, "[parseNumber] Failed to parse number",e);
		}
		
		return null;
	}
	
	/**
	 * Try to parse path and return corresponding Number value as Integer
	 * @param path Path to parse
	 * @return Integer located on the path if data is parsable, otherwise null
	 */
	public Integer parseInteger (String path){
		Object obj = parse(path);
		try {
			if(obj != null){
				if(String.class.isAssignableFrom(obj.getClass())) {
					// parseInt rejects decimal strings, so "1.5" gives null. Number instances are
					// truncated by intValue, so 1.9 gives 1.
					obj = Integer.parseInt((String) obj);
				}
				
				if(Number.class.isAssignableFrom(obj.getClass())){
					Number integ = (Number)obj;
					return integ.intValue();
				}
			}
		} catch (NumberFormatException e){
			Log.e(TAG, "[parseNumber] Failed to parse number",e);
		}
		
		return null;
	}
	
	/**
	 * Try to parse path and return corresponding int value
	 * @param path Path to parse
	 * @return Integer located on the path if data is parsable, otherwise 0
	 */
	public int parseInt (String path) {
		Integer i =parseInteger(path);
		// A missing or unparsable value gives 0, which cannot be told apart from a real zero.
		if(i != null) {
			return i.intValue();
		}
		
		return 0;
	}
	
	/**
	 * Try to parse path and return corresponding float value
	 * @param path Path to parse
	 * @return Float located on the path if data is parsable, otherwise 0
	 */
	public float parseFloat (String path) {
		Number float_ = parseNumber(path);
		// A missing or unparsable value gives 0f, which cannot be told apart from a real zero.
		if(float_ != null) {
			return float_.floatValue();
		}
		
		return 0f;
	}
	
}
