/*
 * Represents a catalogue term that doubles as an order supplement: the ISupplement accessors read
 * the term's own tid, name, image, description and resume, and getRef adds a term_ prefix.
 * Instances come from a positional constructor, a strict HashMap parser that requires tid, or a
 * lenient JSONObject parser that logs missing keys. refreshContent and isAvailable look up the
 * stored copy by tid through the database manager and let its status and image win over this
 * instance's values. Equality and hashing use tid alone, which addChild relies on to skip
 * duplicate children.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;
import com.zenravel.mbv_commerce_plugin.base.entity.ITaxonomy;
import com.zenravel.old_foodmarket.foodmarket.model.Unavailability;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Attribute;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Taxonomy extends SimpleEntity implements ITaxonomy, ISupplement {

    private static final String TAG = "Taxonomy";

    @SerializedName("tid")
    private String mTid;

    @SerializedName("image")
    private String mImage;

    String mHeaderImage;

    private String mMachineName;

    @SerializedName("label")
    private String mName;

    private String mAlias;

    private boolean mStatus;

    /**
     * Stays null after the positional constructor; both parsing constructors set it from a
     * whole-number weight.
     */
    private Double mWeight;

    /**
     * Created up front so getParents and getChilds return a list after every constructor; the
     * HashMap constructor appends parents here, while the JSONObject constructor swaps in a new
     * list.
     */
    private List<String> mParents = new ArrayList<>();
    private List<Taxonomy> mChilds = new ArrayList<>();
    private Price mPrice;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("action")
    private Action mAction;

    /**
     * Set only from the summary of a map-form description in the HashMap constructor, and served
     * as the supplement resume.
     */
    private String mResume;

    @SerializedName("unavailability")
    private Unavailability mUnavailability;

    /**
     * Keeps only tid, image, alias, status, the type argument as machine name and the label as
     * name; weight, description, price, action and resume stay null.
     */
    public Taxonomy(String tid, int vid, int parentId, String machineName, String image, boolean flat, boolean status, String label, String type, String alias) {
        this.mTid = tid;
        this.mImage = image;
        this.mMachineName = type;
        this.mAlias = alias;
        this.mName = label;
        this.mStatus = status;
    }

    /**
     * A missing tid fails fast with FMException before any other field is read; values of
     * unexpected types fail on their casts.
     */
    public Taxonomy(HashMap<String, Object> data) throws FMException {
        if (!data.containsKey("tid")) {
            throw new FMException();
        }
        mTid = (String) data.get("tid");

        // The first key present wins, in this order. For example, data holding both
        // field_boisson_image and image takes the field_boisson_image string and never reads the
        // nested map.
        if (data.containsKey("field_catalog_image")) {
            mImage = (String) data.get("field_catalog_image");
        } else if (data.containsKey("field_recette_pate_image")) {
            mImage = (String) data.get("field_recette_pate_image");
        } else if (data.containsKey("field_boisson_image")) {
            mImage = (String) data.get("field_boisson_image");
        } else if (data.containsKey("image")) {
            HashMap<String, String> img = (HashMap<String, String>) data.get("image");
            mImage = img.get("uri_full");
        }

        // Description arrives either as a plain string or as a map; the map form also supplies the
        // summary stored as the resume, and any other type leaves both unset.
        if (data.containsKey("description")) {
            if (data.get("description") instanceof String) {
                mDescription = (String) data.get("description");
            } else if (data.get("description") instanceof HashMap) {
                HashMap<String, String> description = (HashMap<String, String>) data.get("description");
                mDescription = description.get("value");
                mResume = description.get("summary");
            }
        }

        if (data.containsKey("unavailability")) {
            this.mUnavailability = new Unavailability((HashMap) data.get("unavailability"));
        }

        if (data.containsKey("vocabulary_machine_name")) {
            mMachineName = (String) data.get("vocabulary_machine_name");
        }
        if (data.containsKey("name")) {
            mName = (String) data.get("name");
        } else {
            mName = "";
        }
        mStatus = ParserHelper.getBoolean(data, "status", true);
        // Weight is read as a long and widened to a Double, so it always holds a whole value.
        mWeight = (double) ParserHelper.getLong(data, "weight", 0L);
        if (data.containsKey("alias")) {
            mAlias = (String) data.get("alias");
        }
        if (data.containsKey("parents")) {
            mParents.addAll((Collection<String>) data.get("parents"));
        }
    }

    /**
     * Lenient counterpart of the HashMap constructor: missing keys are logged and skipped, so tid
     * may stay null. Only the two catalog-style image keys are read, and no description or
     * unavailability.
     */
    public Taxonomy(JSONObject data) {

        try {
            if (data.has("tid")) {
                mTid = data.getString("tid");
            } else {
                Log.e(TAG, "JSONObject doesn't contains 'tid' ...");
            }
            if (data.has("field_catalog_image")) {
                mImage = data.getString("field_catalog_image");
            } else if (data.has("field_recette_pate_image")) {
                mImage = data.getString("field_recette_pate_image");
            } else {
                Log.e(TAG, "JSONObject doesn't contains 'field_catalog_image' && 'field_recette_pate_image' ...");
            }
            if (data.has("vocabulary_machine_name")) {
                mMachineName = data.getString("vocabulary_machine_name");
            } else {
                Log.e(TAG, "JSONObject doesn't contains 'vocabulary_machine_name' ...");
            }
            if (data.has("name")) {
                mName = data.getString("name");
            } else {
                Log.e(TAG, "JSONObject doesn't contains 'name' ...");
                mName = "";
            }
            mStatus = ParserHelper.getBoolean(data, "status", true);
            mWeight = (double) ParserHelper.getLong(data, "weight", 0L);
            if (data.has("alias")) {
                mAlias = data.getString("alias");
            }
            if (data.has("parents")) {

                JSONArray parentsArray = data.getJSONArray("parents");
                mParents = new ArrayList<>();
                for (int i = 0; i < parentsArray.length(); i++) {
                    mParents.add(parentsArray.getString(i));
                }
            }
        } catch (JSONException e) {
            // A JSONException stops parsing at the failing key and leaves later fields at their
            // prior values, for instance a null name.
            e.printStackTrace();
        }

    }

    @Override
    public String getTid() {
        return this.mTid;
    }

    /**
     * Ignored, so tid stays as constructed; equals and hashCode depend on it, and a changed tid
     * would strand instances already placed in hash-based collections.
     */
    @Override
    public void setTid(String tid) {
        // NOOP
    }

    @Override
    public String getImage() {
        return this.mImage;
    }

    @Override
    public void setImage(String image) {
        this.mImage = image;
    }

    @Override
    public String getHeaderImage() {
        return this.mHeaderImage;
    }

    @Override
    public void setHeaderImage(String headerImage) {
        this.mHeaderImage = headerImage;
    }

    @Override
    public String getMachineName() {
        return this.mMachineName;
    }

    @Override
    public void setMachineName(String machineName) {
        this.mMachineName = machineName;
    }

    @Override
    public String getName() {
        return this.mName;
    }

    @Override
    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String getTitle() {
        return this.mName;
    }

    @Override
    public String getAlias() {
        return this.mAlias;
    }

    @Override
    public void setAlias(String alias) {
        mAlias = alias;
    }

    /**
     * Compares fieldId with ids that ParserHelper resolves from settings keys, and the first match
     * wins. Both tx_ and pr_ keys map onto term fields, and anything unmatched goes to
     * SimpleEntity.
     */
    @Override
    public Object getContentByFieldId(int fieldId) {
        if (ParserHelper.getFieldForSettings("tx_tid") == fieldId) {
            return mTid;
        } else if (ParserHelper.getFieldForSettings("tx_machine_name") == fieldId) {
            return mMachineName;
        } else if (ParserHelper.getFieldForSettings("tx_name") == fieldId) {
            return mName;
        } else if (ParserHelper.getFieldForSettings("tx_alias") == fieldId) {
            return mAlias;
        } else if (ParserHelper.getFieldForSettings("tx_image") == fieldId) {
            return mImage;
        }

        // Product IDs
        else if (ParserHelper.getFieldForSettings("pr_name") == fieldId) {
            return mName;
        } else if (ParserHelper.getFieldForSettings("pr_sku") == fieldId) {
            return "";
        } else if (ParserHelper.getFieldForSettings("pr_product_id") == fieldId) {
            // Product id and ref here are the raw tid, unlike getRef, which adds the term_ prefix.
            return mTid;
        } else if (ParserHelper.getFieldForSettings("pr_img") == fieldId) {
            return mImage;
        } else if (ParserHelper.getFieldForSettings("pr_ref") == fieldId) {
            return mTid;
        }

        // Price
        else if (ParserHelper.getFieldForSettings("pr_price") == fieldId) {
            // Without a price, for example after refreshContent has cleared it, the lookup falls
            // through to the parent implementation.
            if (this.mPrice != null) {
                return mPrice.getFormatted();
            }
        }
        return super.getContentByFieldId(fieldId);
    }

    @Override
    public void setContentByAlias(String alias, Object value) {
    }

    @Override
    public String getUid() {
        return this.mTid;
    }

    @Override
    public String getRef() {
        // For tid 42 this gives term_42; a null tid gives term_null through string concatenation.
        return "term_" + this.mTid;
    }

    @Override
    public void setRef(String ref) {

    }

    @Override
    public String getSupplementName() {
        return this.mName;
    }

    @Override
    public void setSupplementName(String name) {
    }

    @Override
    public String getProductid() {
        return this.mTid;
    }

    @Override
    public void setProductid(String productid) {

    }

    @Override
    public String getSupplementDescription() {
        return this.mDescription;
    }

    @Override
    public void setSupplementDescription(String description) {
        this.mDescription = description;
    }

    @Override
    public String getSupplementImage() {
        return this.mImage;
    }

    @Override
    public void setSupplementImage(String image) {
        this.mImage = image;
    }

    @Override
    public String getSupplementResume() {
        return this.mResume;
    }

    @Override
    public void setSupplementResume(String resume) {
        this.mResume = resume;
    }

    @Override
    public void refreshContent(Attribute orderAttribute, IDatabaseManager db) {
        // An order attribute whose price is included drops this term's own price, so getPrice
        // returns null and pr_price falls through; orderAttribute and db must be non-null.
        if (orderAttribute.isPriceIncluded()) {
            this.mPrice = null;
        }
        // When a stored copy with the same tid is found, it supplies status and image; other
        // fields are left as they are.
        Taxonomy taxonomy = db.getItemInSupplement(mTid);
        if (taxonomy != null) {
            this.mStatus = taxonomy.mStatus;
            this.mImage = taxonomy.mImage;
        }
    }

    @Override
    public boolean isAvailable(IDatabaseManager db, Date orderAtDate) {
        Taxonomy taxonomy = db.getItemInSupplement(mTid);
        if (this.mUnavailability != null) {
            // Both bounds are exclusive: with a window from 10:00 to 12:00, an order at 11:00 is
            // unavailable, while one at exactly 12:00 or with no date passes on to the status
            // check.
            if (orderAtDate != null && orderAtDate.after(this.mUnavailability.getFrom()) && orderAtDate.before(this.mUnavailability.getTo())) {
                return false;
            }
        }
        // The stored copy's status decides; with no stored copy the term counts as available.
        if (taxonomy != null) {
            return taxonomy.getStatus();
        }
        return true;
    }

    @Override
    public Boolean getStatus() {
        return this.mStatus;
    }

    public void setStatus(boolean status) {
        this.mStatus = status;
    }

    @Override
    public void setStatus(Boolean status) {
        this.mStatus = status;
    }

    @Override
    public List<Taxonomy> getChilds() {
        return this.mChilds;
    }

    @Override
    public void setChilds(List<Taxonomy> childs) {
        // NOOP
    }

    /**
     * Skips a child whose tid matches one already present, since contains uses equals; the check
     * scans the list, so each add costs time proportional to the child count.
     */
    public void addChild(Taxonomy taxonomy) {
        if (!this.mChilds.contains(taxonomy)) {
            this.mChilds.add(taxonomy);
        }
    }

    @Override
    public void setParents(List<String> parents) {
        // NOOP
    }

    /**
     * Requires the exact same class, so subclass instances never compare equal; two terms with
     * null tids are equal to each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Taxonomy taxonomy = (Taxonomy) o;
        return Objects.equals(mTid, taxonomy.mTid);
    }

    @Override
    public int hashCode() {

        return Objects.hash(mTid);
    }

    @Override
    public Double getWeight() {
        return this.mWeight;
    }

    @Override
    public void setWeight(Double weight) {
        // NOOP
    }

    @Override
    public List<String> getParents() {
        return this.mParents;
    }

    @Override
    public Price getPrice() {
        return this.mPrice;
    }

    @Override
    public void setPrice(Price price) {
        this.mPrice = price;
    }

    @Override
    public String getDescription() {
        return this.mDescription;
    }

    @Override
    public void setDescription(String description) {
        this.mDescription = description;
    }

    @Override
    public Action getAction() {
        return this.mAction;
    }

    @Override
    public void setAction(Action action) {
        this.mAction = action;
    }

}
