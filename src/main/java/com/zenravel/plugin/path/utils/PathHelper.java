/*
 * Classifies slash-separated content paths by their first segment and pulls out entity field ids,
 * context keys and element ids from them, and also parses angle-bracket type definitions into an
 * ObjectDefinitionVo. splithPath is the shared tokenizer: most path getters split the path,
 * classify segment 0 with getContentSourceTypeBySubpath, then take the last segment or search for
 * an "element[" segment. All methods are static and keep no state.
 */
package com.zenravel.plugin.path.utils;

import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ContentSource;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.client.android.mobyk.object.path.SimpleContentPathVo;
import com.zenravel.plugin.context.model.ObjectDefinitionVo;
import com.zenravel.plugin.context.model.ObjectTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class PathHelper {

	private static final String TAG = "PathHelper";

	/**
	 * The first matching substring wins, so order matters: "user.context" is CONTEXT because
	 * "context" is tested before "user", and a segment matching no keyword but holding a dot is
	 * RELATIVE. Null or unmatched input gives UNKNOW.
	 */
	public static ContentSource getContentSourceTypeBySubpath(String subPath) {
		ContentSource result = ContentSource.UNKNOW;
		if (subPath != null) {
			if (subPath.contains("entities[")){
				result = ContentSource.DYNAMIC;
			} else if (subPath.contains("context")) {
				result = ContentSource.CONTEXT;
			} else if (subPath.contains("user")) {
				result = ContentSource.USER;
			} else if (subPath.contains("app")) {
				result = ContentSource.APPLICATION;
			} else if (subPath.contains("static")) {
				result = ContentSource.STATIC;
			} else if (subPath.contains("action")) {
				result = ContentSource.RESULT_ACTION;
			} else if (subPath.contains("view")){
				result = ContentSource.ELEMENT;
			} else if (subPath.contains(".")){
				result = ContentSource.RELATIVE;
			}
		}
		return result;
	}
	
	public static ContentSource getContentSourceTypeByPath(String p_path) {
		ArrayList<String> path = splithPath(p_path);
		ContentSource result = ContentSource.UNKNOW;
		if (path.size()>0) {
			result = getContentSourceTypeBySubpath(path.get(0));
		}
		return result;
	}

	public static boolean isNumeric(String str)
	{
	  // str must not be null; "-12.5" matches, "1e3" and "+4" do not.
	  return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
	}

	/**
	 * Splith a path
	 * @param p_path
	 * @return
	 */
	public static ArrayList<String> splithPath(String p_path) {
		ArrayList<String> result = new ArrayList<String>();
		if (p_path != null) {
			boolean openedSpecialCharacter = false;			
			String subpath = "";
			// Empty segments are dropped, so leading, trailing or doubled slashes add nothing:
			// "/entities[1]//#5/" gives ["entities[1]", "#5"].
			for (int i=0; i<p_path.length(); i++) {
				char c = p_path.charAt(i);
				if (c == '/' && !openedSpecialCharacter) {
					if (!subpath.isEmpty()){
						result.add(subpath);
						subpath = "";
					}
				} else {					
					// The flag is never reset, so every slash after the first quote stays inside
					// the current segment: a/"b/c"/d gives ["a", "\"b/c\"/d"].
					if (c == '"') openedSpecialCharacter = true;
					subpath += c;
				}
			}
			if (!subpath.isEmpty()) result.add(subpath);
		}
		return result;
	}

	/**
	 * Get the entityFieldId specialized for entity fields global
	 * @param subPath
	 * @return
	 */
	public static int getEntityFieldIdWithSubpath(String subPath) {
		int result = 0;
		// Returns 0 for null, for input shorter than two characters and for unknown names:
		// "$email" gives -101, "#42" gives 42, "#abc" gives 0.
		if (subPath != null && subPath.length()>1){
			if (subPath.charAt(0) == '$'){
				switch (subPath) {
					case "$login": result = -100; break;
					case "$email": result = -101; break;
					case "$role": result = -102; break;
					case "$language": result = -16; break;
					case "$uid": result = -104; break;
				}
			} else if(subPath.charAt(0)=='#') {
				String strEntityFieldId = subPath.substring(1); // remove char '#'
				if (PathHelper.isNumeric(strEntityFieldId)){
					result = Integer.parseInt(strEntityFieldId);
				}
			}
		}
		return result;
	}
	
	/**
	 * Retrieve key context
	 * @param p_path : path
	 * @return
	 */
	public static String getKeyContextWithPath(String p_path) {
		String result = null;
		ArrayList<String> path = splithPath(p_path);
		if (path.size()>0 && getContentSourceTypeBySubpath(path.get(0))==ContentSource.CONTEXT) {
			// With a single segment the key is that segment itself: "context/foo/bar" gives "bar",
			// while "context" gives "context".
			result = path.get(path.size()-1);
		}
		return result;
	}

	/**
	 * Retrieve field id entity
	 * @param p_path : path
	 * @return
	 */
	public static String getEntitySubpath(String p_path) {
		String result = null;
		ArrayList<String> path = splithPath(p_path);
		if (path.size()>0 && (getContentSourceTypeBySubpath(path.get(0))==ContentSource.DYNAMIC || getContentSourceTypeBySubpath(path.get(0))==ContentSource.USER)) {
			// Only paths starting with a DYNAMIC or USER segment qualify; "user/$email" gives
			// "$email", which getEntityFieldIdWithPath turns into -101.
			result = path.get(path.size()-1);
		}
		return result;
	}

	/**
	 * Get the entityFieldId
	 * @param p_path
	 * @return
	 */
	public static int getEntityFieldIdWithPath(String p_path) {
		return PathHelper.getEntityFieldIdWithSubpath(PathHelper.getEntitySubpath(p_path));
	}

	public static String getElementIdWithSubPath(String subpath){
		// Every "element[" and "]" is stripped, so "element[#btn1]" becomes "#btn1" and then
		// "btn1". The argument must not be null and must leave at least one character.
		subpath = subpath.replace("element[","");
		subpath = subpath.replace("]","");
		if (subpath.charAt(0) == '#')
			return subpath.substring(1);
		else
			return null;
	}

	/**
	 * Get id element
	 * @param p_path : path
	 * @return
	 */
	public static String getElementIdWithPath(String p_path) {
		String result = null;
		ArrayList<String> path = splithPath(p_path);
		if (path.size()>0 && getContentSourceTypeBySubpath(path.get(0))==ContentSource.ELEMENT) {
			// The scan includes segment 0 and stops at the first "element[" segment, even when
			// that segment yields null for lacking '#'.
			for (int i=0; i<path.size(); i++){
				if (path.get(i).contains("element[")){
					result = getElementIdWithSubPath(path.get(i));
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Get the object definition
	 * @param p_definition : definition
	 * @return
	 */
	public static ObjectDefinitionVo getObjectDefinition(String p_definition) {
		ObjectDefinitionVo result = new ObjectDefinitionVo();

		List<String> defs = new ArrayList<String>();
		defs.add("");
		// '<' starts a new token and '>' is dropped, so "a<b<c>>" yields the tokens ["a", "b",
		// "c"], handled in order.
		for (int i=0; i<p_definition.length(); i++) {
			char c = p_definition.charAt(i);
			if (c == '<') {
				defs.add("");
			} else if (c == '>') {
				continue;
			} else {
				String subdef = defs.get(defs.size()-1) + c;
				defs.set(defs.size()-1, subdef);
			}
		}

		try {
			// Each token's effect depends on the type set by earlier tokens; a token that reaches
			// the last branch must have the form "key,type", so a missing comma, an unrecognised
			// type or an absent key raises an exception.
			for (String def : defs) {
				ObjectTypeEnum typeObject = ObjectTypeEnum.getObjectType(def);
				if (typeObject == ObjectTypeEnum.COLLECTION || typeObject == ObjectTypeEnum.ARRAY || typeObject == ObjectTypeEnum.MAP) {
					result.setIsMultiple(true);
				} else if (typeObject != ObjectTypeEnum.UNDEFINED && result.getType() != ObjectTypeEnum.UNDEFINED) {
					result.setType(typeObject);
				} else if(result.getType() == ObjectTypeEnum.ENTITY) {
					result.setEntity(def);
				} else {
					if (!def.contains(",")) {
						throw new MobyKException("Definition "+p_definition+" is invalid");
					}
					String[] entityDef = def.split(",");
					if (entityDef.length == 2) {
						result.setEntityKey(entityDef[0]);
						result.setType(ObjectTypeEnum.getObjectType(entityDef[1].replace(" ", "")));
					}
					if (result.getType() == ObjectTypeEnum.UNDEFINED || result.getEntityKey() == null) {
						throw new MobyKException("Definition "+p_definition+" is invalid");
					}
				}
			}
		} catch (MobyKException e) {
			Log.e(TAG, "Definition "+p_definition+" is invalid", e);
		}
		return result;
	}
	
	public static boolean hasContentSource(ContentPathVo contentPath, ContentSource cs){
		if (contentPath != null){
			// A null contentPath gives false; otherwise true as soon as any path's first segment
			// classifies as cs.
			for(SimpleContentPathVo scpv : contentPath.getPaths()){
				if (getContentSourceTypeByPath(scpv.getPath())==cs) return true;
			}
		}
		return false;
	}

	public static List<String> getElementsIdWithPath(ContentPathVo contentPath){
		List<String> result = new ArrayList<String>();
		// contentPath must not be null; ids keep the order of the paths and paths without an
		// element id are skipped.
		for(SimpleContentPathVo scpv : contentPath.getPaths()){
			String elementId = getElementIdWithPath(scpv.getPath());
			if (elementId != null)
				result.add(elementId);
		}
		return result;
	}
}
