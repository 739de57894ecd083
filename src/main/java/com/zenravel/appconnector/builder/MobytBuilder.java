package com.zenravel.appconnector.builder;

import com.zenravel.appconnector.mobyt.customiser.IMobytCustomiser;
import com.zenravel.appconnector.model.mobyt.family.MobytFieldVo;
import com.zenravel.appconnector.task.generic.FieldTypeUtils;
import com.zenravel.connector.model.mapping.FieldType;
import com.zenravel.connector.model.mapping.MappingFamily;
import com.zenravel.connector.parser.enumeration.MobytTypeEnum;
import com.zenravel.parser.builder.ICustomParser;
import com.zenravel.parser.builder.IMobytBuilder;
import com.zenravel.parser.exception.ParserException;
import com.zenravel.parser.model.Parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MobytBuilder<T> implements IMobytBuilder<T> {
    protected HashMap<Integer, ?> mobytFamilies;
    protected String titleId;
    protected IMobytCustomiser customiser;
    protected HashMap<Integer, ICustomParser> customs;

    @Override
    public void setMobytFamilies(HashMap<Integer, ?> mobytFamilies) {
        this.mobytFamilies = mobytFamilies;
    }

    @Override
    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    @Override
    public void setCustomParsing(HashMap<Integer, ICustomParser> customs) {
        this.customs = customs;
    }

    /** The custom parser registered for the field number of a field key (#fid), or null. */
    protected ICustomParser getCustomParser(String fieldKey) {
        if (customs != null && fieldKey.startsWith("#")) {
            return customs.get(Integer.valueOf(fieldKey.substring(1)));
        }
        return null;
    }

    @Override
    public void setMobytCustomiser(IMobytCustomiser customiser) {
        this.customiser = customiser;
    }

    @Override
    public List<T> getMobytsVo(MappingFamily family, Parser parser, String xPathRoot, Integer pos, boolean locHeader, boolean locFile, int offset, int limit) throws ParserException {
        return parseMobyt(parser, family.getXPath(), family, xPathRoot, offset, limit);
    }

    /**
     * Initialize the mobyt attributes
     * @param famId
     * 		The family id of the mobyt
     * @return
     * 		The corresponding mobyt attributes
     */
    protected JSONObject initMobytAttributes(Integer famId) throws JSONException {
        JSONObject mobytAttributes = new JSONObject();

        mobytAttributes.put("@type", MobytTypeEnum.MOBYT_CONTENT.getValue());
        mobytAttributes.put("@famId", famId);

        return mobytAttributes;
    }

    /**
     * Initialize the mobyt field attributes
     * @param uid
     * 		The field key, an id prefixed with '#' or an alias
     * @param fieldType
     * 		The type of the field
     * @return
     * 		The corresponding mobyt field attributes
     */
    protected JSONObject initMobytFieldAttributes(String uid, Integer fieldType) throws JSONException {
        JSONObject mobytFieldAttributes = new JSONObject();
        if (uid.contains("#")) {
            mobytFieldAttributes.put("@uid", convertToOldId(uid));
            if (mobytFamilies != null && mobytFamilies.containsKey(convertToOldId(uid)) && fieldType.compareTo(FieldType.REFERENT.getValue()) == 0) {
                Integer refId = convertToOldId(uid);
                mobytFieldAttributes.put("@refUid", getReferenceUid(refId));

            }
        }
        else {
            mobytFieldAttributes.put("@alias", uid);
        }
        return mobytFieldAttributes;
    }

    public static Integer convertToOldId(String uid) {
        if (uid.contains("#")) {
            return Integer.valueOf(uid.replace("#", ""));
        }
        else {
            return null;
        }
    }

    /**
     * Add mobyt field to the array
     * @param mobytFields
     * 		The array to which the field is added
     * @param mobytField
     * 		The field to add
     */
    protected void addMobytField(JSONArray mobytFields, JSONObject mobytField) throws JSONException {
        JSONObject mobytFieldRoot = new JSONObject();
        mobytFieldRoot.put("mobytField", mobytField);
        mobytFields.put(mobytFieldRoot);
    }

    /**
     * Set the Json mobyt field value
     * @param mobytFieldVo
     * 		The Json mobyt field to fill
     * @param value
     * 		The value, or an array of values
     * @throws JSONException
     */
    protected void setMobytFieldValue(JSONObject mobytFieldVo, Object value) throws JSONException {
        if (value instanceof String[]) {
            String[] strings = (String[]) value;
            JSONArray valuesVo = new JSONArray();

            for (String string : strings) {
                valuesVo.put(string);
            }
            mobytFieldVo.put("values", valuesVo);
        }
        else {
            mobytFieldVo.put("value", value);
        }
    }

    private Integer getReferenceUid(Integer mobytIdRef) {
        if (mobytFamilies != null && mobytFamilies.containsKey(mobytIdRef)) {
            return ((MobytFieldVo) mobytFamilies.get(mobytIdRef)).getAttributes().getRefUid();
        }
        else {
            return 0;
        }
    }

    /**
     * Return the value of the field which match the value
     * @param values
     * 		The array of values
     * @param fieldType
     * 		The type of the returned value
     * @return
     * 		The corresponding value
     */
    protected Object getValue(ArrayList<String> values, Integer fieldType, String concat) {
        if (values.size() == 1) {
            return FieldTypeUtils.getValue(FieldType.to(fieldType), values.get(0));
        }
        else {
            String[] valuesString = new String[values.size()];
            return FieldTypeUtils.getValue(FieldType.to(fieldType), values.toArray(valuesString), concat);
        }
    }

    /**
     * Return a typed Mobyt
     * @param mobytAttributes
     *      the attributes of the Mobyt
     * @param fields
     *      the fields of the Mobyt
     * @return
     *      the created Mobyt
     */
    protected abstract T createMobyt(JSONObject mobytAttributes, JSONArray fields) throws JSONException;
}
