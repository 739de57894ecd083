package com.zenravel.plugin.path.parser;

import com.zenravel.plugin.context.accessor.IStaticContentAccessor;

import java.util.ArrayList;
import java.util.List;

public class StaticDataTypeParser implements IDataTypeParser {
	
	/**
	 * Extract data type from a static path
	 * Static path are like <data_type>&#35;[&#37;data&#37;,&#37;data&#37;,...] 
	 * @param path Path to parse
	 * @return Data typed founded on the path
	 */
	private String getStaticDataType (String path) {
		// Returns everything before the first '[', or the whole path if there is none. For
		// example, "bool[...]" gives "bool".
		String result = "";
		
		for (int i = 0 ; i < path.length() ; i++) {
			if(path.charAt(i) == '[') {
				i = path.length();
			} else {
				result += path.charAt(i);
			}
		}
		
		return result;
	}
	
	/**
	 * Extract data location from a static path. Data location can be read from a resource or directly writen.
	 * Static path are like <data_type>&#35;[&#37;data&#37;,&#37;data&#37;,...] 
	 * Read resource are written like &#35;ressource#&#37;data&#37;
	 * @param path Path to parse
	 * @return List of data founded in the path
	 */
	private List<String> getStaticValue (String path) {
		// Values are recorded only from the first '['. A quoted value is stored with a '%' prefix.
		// A value starting with '#' outside quotes keeps its '#' and ends at ',' or ']'. A
		// backslash is dropped and keeps the next character, so \" stays inside a quoted value.
		// For example, ["a",#key] gives "%a" and "#key".
		List<String> result = new ArrayList<String>();
		
		boolean recordChar = false;
		boolean escappingChar = false;
		boolean parsingStaticString = false;
		boolean containsValue = false;
		String buffer = "";
		
		for(int i = 0 ; i < path.length() ; i++) {
			char actualChar = path.charAt(i);

			if(actualChar == '[') {
				recordChar = true;
			}
			
			if(recordChar) {
				if(actualChar == '"' && escappingChar == false) {
					if(!parsingStaticString) {
						buffer = "%";
						parsingStaticString = true;
					} else {
						result.add(buffer);
						buffer = "";
						parsingStaticString = false;
					}
				} else {
					if(!parsingStaticString && actualChar == '#') {
						parsingStaticString = true;
						containsValue = true;
					}
					
					if(actualChar == '\\') {
						escappingChar = true;
					} else {
						if(containsValue && (actualChar == ']' || actualChar == ',')) {
							result.add(buffer);
							buffer = "";
							parsingStaticString = false;
							containsValue = false;
							escappingChar = false;
						} else {
							if(parsingStaticString) {
								buffer += actualChar;
							}
							escappingChar = false;
						}
					}
				}
			}
		}
		
		// An unterminated final value is still returned.
		if(!buffer.isEmpty()) {
			result.add(buffer);
		}
		
		return result;
	}
	
	@Override
	public Object getData (Object objectToParse, String path){
		if (objectToParse instanceof IStaticContentAccessor){
			IStaticContentAccessor accessor = (IStaticContentAccessor)objectToParse;
			
			String staticDataType = getStaticDataType(path);
			List<String> values = getStaticValue(path);
			
			List<Object> data = new ArrayList<Object>();
			
			for(String value : values) {
				if(value != null){
					if(value.isEmpty()){
						data.add(value);
					}else{
						char firstChar = value.charAt(0);
						// '#' values are looked up as static resources only for the "string" type.
						// For other types the key text itself is used.
						if(firstChar == '#') {
							if(staticDataType.equals("string")) {
								data.add(accessor.getStaticDataByKey(value.substring(1)));
							}else {
								data.add(value.substring(1));
							}	
						}else if(firstChar == '%') {
							String shortValue = value.substring(1);
							
							// For "bool", only the exact literal "true" maps to true. Any other
							// text maps to false.
							if(staticDataType.equals("bool")) {
								if(shortValue.equals("true")) {
									data.add(true);
								}else {
									data.add(false);
								}
							}else {
								data.add(shortValue);
							}
						}
					}
				}

			}
			// More than one value gives a list and exactly one gives the bare value. No values
			// gives null.
			if(data.size() > 1) {
				return data;
			}else if(data.size() == 1) {
				return data.get(0);
			}
		}
		return null;
	}
}
