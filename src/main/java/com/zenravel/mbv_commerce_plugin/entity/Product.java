/*
 * Describes a catalogue product, also usable as a supplement, which can be built from a parsed
 * map, from an org.json object or by Gson. The map constructor enforces required keys and fills
 * defaults, while the org.json constructor takes org.json's defaults for missing keys.
 * toJsonObject writes back a subset of the fields. getContentByFieldId maps settings field ids to
 * values for display. refreshContent and updateProduct replace the price after creation.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IProduct;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;
import com.zenravel.old_foodmarket.foodmarket.model.Unavailability;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Attribute;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.utils.ComponentsFactory;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Product extends SimpleEntity implements IProduct,ISupplement
{
    @SerializedName(value="sku")
    private String                          mSku;
    @SerializedName(value="product_id")
    private String                          mProductId;
    @SerializedName(value="title")
    private String 					        mTitle;
    @SerializedName(value="title2")
    private String 					        mTitle2;
    @SerializedName(value="label")
    private String 					        mLabel;
    @SerializedName(value="revision")
    private Double 				            mRevision;
    @SerializedName(value="changed")
    private String 					        mChanged;
    @SerializedName(value="status")
    private String 					        mStatus;
    @SerializedName(value="bundle")
    private String 					        mBundle;
    @SerializedName(value="price")
    private Price 				            mPrice;
    @SerializedName(value="weight")
    private Double				            mWeight;
    @SerializedName(value="available")
    private Boolean 				        mAvailable;
    @SerializedName(value="unavailability")
    private Unavailability 	                mUnavailability;
    private String                          mResume;
    private String                          mDescription;
    private String                          mImage;
    /**
     * Starts as an empty list, so getAttributes still returns a list after the JSONObject
     * constructor, which never sets it.
     */
    private List<Attribute> mAttributes = new ArrayList<>();
    
    public String getSku()
    {
        return mSku;
    }
    public void setSku(String sku)
    {
    	mSku = sku;
    }
    public String getProductid()
    {
        return mProductId;
    }
    public void setProductid(String productid)
    {
    	mProductId = productid;
    }
    /**
     * Falls back from title to title2 to label, skipping null or empty values. It returns null
     * only when all three are blank.
     */
    public String getTitle()
    {
        if (this.mTitle != null && !this.mTitle.isEmpty())
            return this.mTitle;
        else
        if (this.mTitle2 != null && !this.mTitle2.isEmpty())
            return this.mTitle2;
        else
        if (this.mLabel != null && !this.mLabel.isEmpty())
            return this.mLabel;
        else
            return null;
    }
    public void setTitle(String title)
    {
    	mTitle = title;
    }
    public Double getRevision()
    {
        return mRevision;
    }
    public void setRevision(Double revision)
    {
    	mRevision = revision;
    }
    public String getChanged()
    {
        return mChanged;
    }
    public void setChanged(String changed)
    {
    	mChanged = changed;
    }
    public String getStatus()
    {
        return mStatus;
    }
    public void setStatus(String status)
    {
    	mStatus = status;
    }
    public String getBundle()
    {
        return mBundle;
    }
    public void setBundle(String bundle)
    {
    	mBundle = bundle;
    }
    public Price getPrice()
    {
        return mPrice;
    }
    public void setPrice(Price price)
    {
    	mPrice = price;
    }
    public Double getWeight()
    {
        return mWeight;
    }
    public void setWeight(Double weight)
    {
    	mWeight = weight;
    }
    /**
     * With both an unavailability period and a date, mAvailable is ignored and the period's
     * boundaries count as available. For a period from 10:00 to 12:00, a date of exactly 12:00
     * returns true and 11:00 returns false.
     */
    public boolean isAvailable(final IDatabaseManager db_manager, final Date date)
    {
		// Available outside the unavailability period
		if (mUnavailability != null && date != null)
            return !date.after(mUnavailability.getFrom()) || !date.before(mUnavailability.getTo());
		// Reached when there is no period or no date; a null flag is treated as available.
		if (mAvailable != null)
			return mAvailable;
		return true;
    }
    @Override
    public String getSupplementDescription() {
        return mDescription;
    }
    public void setSupplementDescription(String description)
    {
        mDescription = description;
    }
    @Override
    public String getSupplementImage() {
        return mImage;
    }
    public void setSupplementImage(String uri)
    {
        mImage = uri;
    }
    @Override
    public String getSupplementResume() {
        return mResume;
    }
    /**
     * Returns the raw title field, without the title2 and label fallback that getTitle applies.
     */
    @Override
    public String getSupplementName() {
        return mTitle;
    }

    @Override
    public void setSupplementResume(String resume)
    {
        mResume = resume;
    }
    public List<Attribute> getAttributes() {
        return mAttributes;
    }
    
    /**
     * Built from the product id alone, so id "42" gives "product_42" and a null id gives
     * "product_null".
     */
    @Override
    public String getRef()
	{
		return "product_" + mProductId;
	}
    
	@Override
	public void setRef(String ref)
	{
		// Stub
	}
 
	@Override
	public void setSupplementName(String name)
	{
		// Stub
	}
    
    /**
     * Both pr_product_id and pr_ref map to the product id, and pr_name returns the raw title
     * without fallback. pr_price gives the formatted price, or an empty string when there is no
     * price. Any other id goes to the parent.
     */
    public Object getContentByFieldId(final int id)
    {
        if (ParserHelper.getFieldForSettings("pr_sku") == id)
            return mSku;
        else if (ParserHelper.getFieldForSettings("pr_product_id") == id)
            return mProductId;
        else if (ParserHelper.getFieldForSettings("pr_name") == id)
            return mTitle;
        else if (ParserHelper.getFieldForSettings("pr_ref") == id)
            return mProductId;
        else if (ParserHelper.getFieldForSettings("pr_price") == id)
        {
            if (mPrice != null)
                return mPrice.getFormatted();
            else return "";
        }
        else return super.getContentByFieldId(id);
    }

    /**
     * Requires product_id, sku, title and revision, throwing FMException for the first one
     * missing. revision must be stored as a Long for the cast to succeed. Missing optional keys
     * get defaults: available true, weight 0, bundle null. With ignore_price true the price is
     * always null.
     */
    public Product(HashMap<String, Object> response, final Boolean ignore_price, IDatabaseManager db) throws FMException
    {
        if (!response.containsKey("product_id"))
            throw new FMException("Missing product_id in Product");
        mProductId = (String)response.get("product_id");
        
        if (!response.containsKey("sku"))
            throw new FMException("Missing sku in Product");
        mSku = (String)response.get("sku");
        
        if (!response.containsKey("title"))
            throw new FMException("Missing title in Product");
        mTitle = (String)response.get("title");
        
        if (!response.containsKey("revision"))
            throw new FMException("Missing revision in Product");
        mRevision = ((Long)response.get("revision")).doubleValue();
        
        if (response.containsKey("bundle"))
        	mBundle = (String)response.get("bundle");
        else
        	mBundle = null;
        
        if (response.containsKey("available"))
        	mAvailable = (Boolean)response.get("available");
        else
        	mAvailable = true;
        
        if (response.containsKey("unavailability"))
        	mUnavailability = new Unavailability((HashMap)response.get("unavailability"));

        // The image is a nested map, and only its uri_full entry is kept.
        if (response.containsKey("image"))
        	mImage = (String)((HashMap)response.get("image")).get("uri_full");
        
        // description is either plain text or a map whose value becomes the description and whose
        // summary becomes the resume.
        if (response.containsKey("description"))
        {
            if (response.get("description") instanceof String)
                mDescription = (String)response.get("description");
            else if (response.get("description") instanceof HashMap)
            {
            	mDescription = (String)((HashMap)response.get("description")).get("value");
            	mResume = (String)((HashMap)response.get("description")).get("summary");
            }
        }
        
        if (!ignore_price && response.containsKey("price"))
            mPrice = new Price((HashMap<String, Object>)response.get("price"));
        else
            mPrice = null;
        
        if (response.containsKey("weight"))
           	mWeight = ((Number)response.get("weight")).doubleValue();
        else
           	mWeight = .0d;

        // Reset before parsing, so a missing attributes key leaves an empty list. Both a list and
        // a single map are passed to ComponentsFactory.
        mAttributes = new ArrayList<>();
        if (response.containsKey("attributes"))
        {
            if (response.get("attributes") instanceof List)
            	mAttributes = ComponentsFactory.generateAttributesFromList((List<HashMap<String, Object>>)response.get("attributes"), db);
            else
            	mAttributes = ComponentsFactory.generateAttributes((HashMap<String, Object>)response.get("attributes"), db);
        }
        
    }
    
    /**
     * Same as the three-argument form, with the price kept.
     */
    public Product(HashMap<String, Object> response, IDatabaseManager db) throws FMException
    {
        this(response, false, db);
    }

    /**
     * A null object returns with every field unset except the empty attribute list. Missing
     * strings become empty strings and missing numbers become NaN, as org.json's opt methods
     * return. title2, label, available, description and image are not read.
     */
    public Product(final JSONObject object) {
        if(object == null) return;

        mBundle = object.optString("bundle");
        mChanged = object.optString("changed");
        mProductId = object.optString("product_id");
        mRevision = object.optDouble("revision");
        mSku = object.optString("sku");
        mTitle = object.optString("title");
        mStatus = object.optString("status");
        mWeight = object.optDouble("weight");

        if(object.has("price"))
            mPrice = new Price(object.optJSONObject("price"));
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // leaves no unavailability period.
        if(!object.isNull("unavailability")){
            mUnavailability = new Unavailability(object.optJSONObject("unavailability"));
        }
    }

    /**
     * Writes the scalar fields listed here and the price; org.json drops null values. Weight,
     * availability, unavailability, description and attributes are not written. A NaN revision
     * throws and keeps only the keys written before it.
     */
    public JSONObject toJsonObject(){
        JSONObject response = new JSONObject();
        try{
            response.put("bundle", mBundle);
            response.put("changed", mChanged);
            response.put("product_id", mProductId);
            response.put("revision", mRevision);
            response.put("sku", mSku);
            response.put("status", mStatus);
            response.put("title", mTitle);
            if (mPrice != null)
                response.put("price", mPrice.toJSONObject());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return response;
    }
	/**
	 * When the attribute includes the price, the product's own price is cleared. Otherwise the
	 * price is reloaded from the database copy with the same product id, and left as it is if no
	 * copy is found.
	 */
	public void refreshContent(final Attribute attribute, final IDatabaseManager db_manager)
	{
		if (attribute.isPriceIncluded())
			mPrice = null;
		else
		{
			final Product prod_origin = db_manager.getProductById(mProductId);
			if (prod_origin != null)
				mPrice = prod_origin.getPrice();
		}
	}
    
    /**
     * Copies only the price reference from the given product; a null product changes nothing.
     */
    public void updateProduct(final Product product)
    {
        if(product != null){
            mPrice = product.getPrice();
        }
    }

}
