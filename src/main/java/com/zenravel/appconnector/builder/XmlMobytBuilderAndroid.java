/*
 * Turns XML nodes into mobyt JSON objects. parseMobyt takes the nodes under the entity prefix,
 * optionally slices them to a start/max window, and builds one field entry per mapping field for
 * each node. getValue and searchValue fill each field: they run each mapping path against the
 * current node, let an optional custom parser change the collected strings, and pass them to the
 * inherited combiner. createMobyt then gives the entity a uid, attaches its fields and wraps it
 * under the "mobyt" key. The inherited customiser may then modify each result before it is added
 * to the list.
 */
package com.zenravel.appconnector.builder;

import android.util.Log;

import com.zenravel.appconnector.parser.XmlParserAndroid;
import com.zenravel.connector.model.mapping.MappingFamily;
import com.zenravel.connector.model.mapping.MappingField;
import com.zenravel.connector.model.mapping.MappingValue;
import com.zenravel.parser.builder.ICustomParser;
import com.zenravel.parser.exception.ParserException;
import com.zenravel.parser.model.Parser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;

public class XmlMobytBuilderAndroid extends MobytBuilder<JSONObject> {
    private final String TAG = XmlMobytBuilderAndroid.class.getSimpleName();

    public XmlMobytBuilderAndroid() {
    }

    @Override
    protected JSONObject createMobyt(JSONObject entity, JSONArray mobytFields) throws JSONException {
        JSONObject mobyt = new JSONObject();

        if (!entity.has("@uid")) {
            entity.put("@uid", UUID.randomUUID().toString());
        }

        entity.put("mobytFields", mobytFields);
        mobyt.put("mobyt", entity);

        return mobyt;
    }


    /**
     * Parse all values fields. Construct mobyt json by entity.
     *
     * @param parser
     * @return list of mobyts
     */
    @Override
    public List<JSONObject> parseMobyt(Parser parser, String prefixEntity, MappingFamily mappingFamily, String entityApp, int start, int max) throws ParserException {

        // The titleId, customiser and init/set helpers used here are inherited from MobytBuilder;
        // a null node list from the parser yields an empty list rather than an error.
        List<JSONObject> mobyts = new ArrayList<>();
        List<Node> nodes = (List<Node>) parser.getElements(prefixEntity);

        if (nodes != null) {
            try {
                Log.d(TAG, "found " + nodes.size() + " items");
                // Slicing happens only when max is positive and smaller than the node count,
                // otherwise every node is kept; e.g. 10 nodes, start 8, max 5 gives limit 13
                // clamped to 10 and subList(8, 10), two nodes.
                if (max > 0 && max < nodes.size()) {
                    int nbNodeLimit = start + max;
                    if (nbNodeLimit > nodes.size()) {
                        nbNodeLimit = nodes.size();
                    }
                    // Math.min keeps the lower bound valid when start is past the end: start 20,
                    // max 5, 10 nodes gives subList(10, 10), an empty list.
                    nodes = nodes.subList(Math.min(start, nbNodeLimit), nbNodeLimit);
                }

                for (Node node : nodes) {
                    JSONObject mobyt = initMobytAttributes(mappingFamily.getFamId());
                    JSONArray fields = new JSONArray();

                    List<MappingField> mappingFields = mappingFamily.getFields();
                    for (MappingField field : mappingFields) {
                        JSONObject mobytField = initMobytFieldAttributes(field.getFieldKey(), field.getFidtype());

                        ICustomParser customClass = getCustomParser(field.getFieldKey());
                        Object val = getValue(field, node, prefixEntity, parser, customClass);
                        setMobytFieldValue(mobytField, val);

                        // When the field key equals the family's title field id, the field's
                        // already computed value is copied to the mobyt's "title".
                        if (titleId != null && field.getFieldKey().compareTo(titleId) == 0) {
                            mobyt.put("title", mobytField.get("value"));
                        }
                        addMobytField(fields, mobytField);
                    }
                    JSONObject entity = createMobyt(mobyt, fields);
                    if (customiser != null) {
                        customiser.mobytCustomiser(entity);
                    }
                    mobyts.add(entity);
                }
            } catch (JSONException e) {
                // Any JSON failure aborts the whole batch; nodes already built are discarded with
                // the exception.
                Log.e(TAG, "[parseMobyt] Failed to build jsonMobyt, entitry : " + prefixEntity, e);
                throw new ParserException("Failed to build jsonMobyt");
            }
        }

        return mobyts;
    }

    /**
     * Collects strings from every mapping value path in order into one list, so a field with
     * several paths gets all their matches before combining.
     */
    public Object getValue(MappingField mappingField, Node node, String prefix, Parser parser, ICustomParser customClass) throws ParserException {
        List<MappingValue> mappingValues = mappingField.getValues();
        ArrayList<String> values = new ArrayList<>();

        // recuperation de la valeur
        for (MappingValue mappingValue : mappingValues) {
            // The cast requires the parser to be an XmlParserAndroid; any other parser type fails
            // here with a ClassCastException.
            searchValue(mappingValue.getName(), prefix, (XmlParserAndroid) parser, node, values);
        }

        // custom parsing, if any
        if (customClass != null) {
            // The custom parser receives the mutable list and may add, remove or rewrite values
            // before they are combined.
            customClass.executeCustom(parser, node, values, mappingField.getFieldKey());
        }

        // The inherited getValue turns the string list into the field's typed value, using the
        // field type and concat setting.
        return super.getValue(values, mappingField.getFidtype(), mappingField.getConcat());

    }

    /**
     * Appends the text of each match for one path to values; nothing is added when the path has no
     * match.
     */
    protected void searchValue(String field, String prefix, XmlParserAndroid parser, Node parent, ArrayList<String> values) throws ParserException {

        // Makes the path relative to the entity node: prefix "/a/item" and field "/a/item/name"
        // give "./name".
        String newField = field.replace(prefix, ".");

        // For attribute paths only the first matching attribute's text is used, even if several
        // match.
        if (newField.contains("@")) {
            List<?> result = parser.getAttributes(newField, parent);
            if (result != null && result.size() > 0) {
                values.add(((Node) result.get(0)).getTextContent());
            }
        } else {
            List<?> result = parser.getElements(newField, parent);
            if (result != null && result.size() > 0) {
                // For element paths every non-null match contributes its text content, so repeated
                // elements give several values.
                if (result.size() > 1) {
                    for (Node n : (List<Node>) result) {
                        if (n != null) {
                            values.add(n.getTextContent());
                        }
                    }
                } else {
                    Node node = (Node) result.get(0);
                    values.add(node.getTextContent());
                }
            }
        }
    }

    /**
     * Path lookups on the whole document are not supported here: this always returns null after
     * logging.
     */
    @Override
    public Object getValue(String path, Parser parser) throws ParserException {
        Log.d(TAG, "getValue entity: " + path);

        return null;
    }
}
