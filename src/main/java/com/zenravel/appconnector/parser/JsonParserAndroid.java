/*
 * Parses a JSON text once into a tree and answers '/'-separated key paths against it, returning
 * every non-null value the path reaches. getElements picks the start node and the index of the
 * first key to use, then collect walks the tree recursively. getAttributes and the one-argument
 * getElements delegate to the same walk, so attributes and elements are looked up the same way.
 */
package com.zenravel.appconnector.parser;

import com.zenravel.parser.exception.ParserException;
import com.zenravel.parser.model.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Json parser: paths are '/' separated keys, relative to a node or, when they begin
 * with '/', to the document ("o" names the root: "/o/items/title").
 * Arrays are walked through: each of their elements is a result.
 */
public class JsonParserAndroid implements Parser {

	private static final String ROOT = "o";

	private Object root;

	public JsonParserAndroid(String json) throws JSONException {
		// nextValue reads only the first JSON value of the text, so root may be a JSONObject, a
		// JSONArray or a plain scalar.
		root = new JSONTokener(json).nextValue();
	}

	@Override
	public List<?> getElements(String idCell, Object node) throws ParserException {
		List<Object> results = new ArrayList<Object>();
		// split keeps leading empty strings but drops trailing ones, so "/o/items/title" gives
		// ["", "o", "items", "title"].
		String[] keys = idCell.split("/");
		int first = 0;
		// A null node or an absolute path restarts at the root. Leading empty keys are skipped,
		// and then "o" is skipped only for absolute paths. For "/o/items/title" the walk starts at
		// index 2. With a null node, the relative path "o/x" keeps "o" as a real key.
		if (node == null || idCell.startsWith("/")) {
			node = root;
			while (first < keys.length && keys[first].isEmpty()) {
				first++;
			}
			if (idCell.startsWith("/") && first < keys.length && ROOT.equals(keys[first])) {
				first++;
			}
		}
		collect(node, keys, first, results);
		return results;
	}

	private void collect(Object node, String[] keys, int index, List<Object> results) {
		// An array is expanded without using up a key, so "items/title" on
		// {"items":[{"title":"a"},{"title":"b"}]} yields ["a", "b"], and nested arrays flatten the
		// same way.
		if (node instanceof JSONArray) {
			JSONArray array = (JSONArray) node;
			for (int i = 0; i < array.length(); i++) {
				collect(array.opt(i), keys, index, results);
			}
		} else if (index == keys.length) {
			// JSON null values and missing keys (opt returns null) end here and add nothing.
			if (node != null && node != JSONObject.NULL) {
				results.add(node);
			}
		} else if (keys[index].isEmpty()) {
			collect(node, keys, index + 1, results);
		} else if (node instanceof JSONObject) {
			collect(((JSONObject) node).opt(keys[index]), keys, index + 1, results);
		}
	}

	@Override
	public List<?> getAttributes(String idCell, Object node) throws ParserException {
		return getElements(idCell, node);
	}

	@Override
	public List<?> getElements(String idCell) throws ParserException {
		return getElements(idCell, null);
	}

}
