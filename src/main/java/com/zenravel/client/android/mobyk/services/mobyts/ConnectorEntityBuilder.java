/*
 * Turns JSON mobyt data from the connector into entity objects. The constructor resolves the
 * concrete entity class once through the context's custom-class resolver. Then each call to
 * createMobyt creates a new instance by reflection and copies aliased field values into it.
 * getFamily supplies a placeholder family with no fields, a null title field and uid 0.
 */
package com.zenravel.client.android.mobyk.services.mobyts;

import com.zenravel.appconnector.builder.JsonMobytBuilderAndroid;
import com.zenravel.appconnector.model.mobyt.family.IEntityField;
import com.zenravel.appconnector.model.mobyt.family.IFamily;
import com.zenravel.appconnector.model.mobyt.family.IFamilyAttribute;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.exception.PluginError;
import com.zenravel.client.android.mobyk.object.entity.IEntity;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectorEntityBuilder extends JsonMobytBuilderAndroid<IEntity> {

    /**
     * Raw class resolved in the constructor; every instance created by generateInstance is cast
     * from it to IEntity.
     */
    Class mEntityClass;

    /**
     * Throws MobyKException when the resolver gives back no class, so a built instance always
     * holds a non-null class.
     */
    public ConnectorEntityBuilder(IMobyContext context, String entityName) throws MobyKException {
        String packageName = null;
        // A name with exactly one dot is read as package and entity. For example, "shop.Hotel"
        // looks up package "shop" and path "entities/Hotel". Names with more dots keep a null
        // package and use the whole string.
        if (entityName.contains(".")) {
            String[] splits = entityName.split("\\.");
            if (splits.length == 2) {
                packageName = splits[0];
                entityName = splits[1];
            }
        }
        mEntityClass = context.getResolverCustomClass().getCustomClass(packageName, "entities/" + entityName);
        if (mEntityClass == null) {
            throw new MobyKException("Entity " + entityName + "not found");
        }
    }


    /**
     * The resolved class needs a public no-argument constructor. Any reflection failure is
     * rethrown as PluginError, which this method does not declare.
     */
    private IEntity generateInstance(){
        IEntity result;
        try {
            result = (IEntity) mEntityClass.getConstructor().newInstance();
        } catch (InvocationTargetException | IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            throw new PluginError(e.getLocalizedMessage(),e);
        }
        return result;
    }

    @Override
    protected IEntity createMobyt(JSONObject jsonMobyt, JSONArray mobytFields) throws JSONException {
        IEntity result = generateInstance();


        for (int i = 0; i < mobytFields.length(); i++) {

            // Each array element must wrap its data in a "mobytField" object, or a JSONException
            // ends the whole build.
            JSONObject jsonMobytField = mobytFields.getJSONObject(i).getJSONObject("mobytField");
            // Fields missing either "@alias" or "value" are skipped silently, and the instance
            // keeps its defaults for them.
            if (jsonMobytField.has("@alias") && jsonMobytField.has("value") ) {
                result.setContentByAlias(jsonMobytField.getString("@alias"), jsonMobytField.get("value"));
            }
        }

        return result;
    }


    public IFamily getFamily() {
        return new IFamily() {
            @Override
            public List<IEntityField> getMobytFields() {
                return new ArrayList<>();
            }

            @Override
            public IFamilyAttribute getFamilyAttribute() {
                return new IFamilyAttribute() {
                    @Override
                    public String getTitleFieldId() {
                        return null;
                    }

                    @Override
                    public int getUid() {
                        return 0;
                    }
                };
            }
        };
    }
}
