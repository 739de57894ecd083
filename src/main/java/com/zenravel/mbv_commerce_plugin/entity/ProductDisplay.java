/*
 * Builds a product display entry, meaning a title, a catalog, a description, images and a set of
 * purchasable products, from either a parsed map (with a database handle for nested items) or a
 * JSONObject. Absent optional keys become empty strings or empty lists. The two constructors
 * enforce different required keys and throw different exceptions. Product queries filter the
 * nested products for a date against the database and then sort them. getContentByFieldId lets
 * generic views read values by setting-derived field ids, with the price entry depending on a
 * price set after construction.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.util.Log;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IProductDisplay;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.utils.ComponentsFactory;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDisplay extends SimpleEntity implements IProductDisplay {

    private static final String TAG = ProductDisplay.class.getName();

    private static int mFieldNid;
    private static int mFieldTitle;
    private static int mFieldDesc;
    private static int mFieldPrice;
    private static int mFieldRank;
    private static int mFieldImage;

    /**
     * Stays 0 when rank_category is absent: the map constructor sets it explicitly, and the JSON
     * constructor leaves the Java default.
     */
    private long mRankCategory;
    private String mNid;
    private Taxonomy mCatolog;
    private String mTitle;
    private String mDesc;
    private String mImage;
    private String mImageOriginal;
    private List<Product> mProducts;
    private List<ProductDisplayAttribute> mAttributes;
    private String mSummary;
    private String mFirstTagImage;
    /**
     * Null until setCurrentPrice or updateCurrentPrice runs; while null, the pd_price lookup in
     * getContentByFieldId does not match.
     */
    private Price mCurrentPrice;
    private String mPriceFormatted;
    private String mPriceForm;

    public String getPriceFormatted() {
        return mPriceFormatted;
    }

    public void setPriceFormatted(String mPriceFormatted) {
        this.mPriceFormatted = mPriceFormatted;
    }

    /**
     * Throws FMException when rank, nid, title or catalog is absent, but the stored rank comes
     * from rank_category, which is optional. containsKey only checks the key, so a key mapped to
     * null passes and stores null for nid or title.
     */
    public ProductDisplay(HashMap<String, Object> tmpHashObject, IDatabaseManager db) throws FMException {

        if (!tmpHashObject.containsKey("rank"))
            throw new FMException();
        // The value must be a boxed Long for this cast; an Integer or Double here throws
        // ClassCastException.
        Object rank = tmpHashObject.get("rank_category");
        if (rank != null)
            mRankCategory = (long) rank;
        else
            mRankCategory = 0;

        if (!tmpHashObject.containsKey("nid"))
            throw new FMException();
        mNid = (String) tmpHashObject.get("nid");

        if (!tmpHashObject.containsKey("title"))
            throw new FMException();
        mTitle = (String) tmpHashObject.get("title");

        if (!tmpHashObject.containsKey("catalog"))
            throw new FMException();
        mCatolog = new Taxonomy((HashMap<String, Object>) tmpHashObject.get("catalog"));

        // description must be a map, and only its value entry becomes the description text;
        // otherwise the text is "".
        if (tmpHashObject.containsKey("description")) {
            if (((HashMap<String, String>) tmpHashObject.get("description")).containsKey("value")) {
                mDesc = ((HashMap<String, String>) tmpHashObject.get("description")).get("value");
            } else
                mDesc = "";
        }else
            mDesc="";


        // A summary counts only if it is non-blank after trimming. For example, a summary of "   "
        // makes mSummary equal mDesc, which must therefore be set first.
        if (tmpHashObject.containsKey("description")) {
            if (((HashMap<String, String>) tmpHashObject.get("description")).containsKey("summary")) {
                String sum = ((HashMap<String, String>) tmpHashObject.get("description")).get("summary");
                if (!sum.trim().isEmpty())
                    mSummary = sum;
                else {
                    mSummary = mDesc;
                }
            } else {
                mSummary = mDesc;
            }
        } else
            mSummary = mDesc;

        // The thumbnail and the original URL come from the same image entry, with "" passed as the
        // fallback.
        mImage = ParserHelper.getUrlImageThumbnail(tmpHashObject, "image", "");
        mImageOriginal = ParserHelper.getUrlImageOriginal(tmpHashObject, "image", "");

        // Here products is a map handed to the factory together with db. An absent key gives an
        // empty list, so loops over mProducts never meet null.
        if (tmpHashObject.containsKey("products"))
            mProducts = ComponentsFactory.generateProductsArray((HashMap<String, Object>) tmpHashObject.get("products"), db);
        else
            mProducts = new ArrayList<>();

        if (tmpHashObject.containsKey("attributes"))
            mAttributes = ComponentsFactory.generateProductsDisplayAttributeArray((HashMap<String, Object>) tmpHashObject.get("attributes"), db);
        else
            mAttributes = new ArrayList<>();

        // Only the first tag is examined. An empty list or a missing field_tag_image yields "".
        if (tmpHashObject.containsKey("tags")) {
            ArrayList<HashMap> tab = (ArrayList<HashMap>) tmpHashObject.get("tags");
            if (tab.isEmpty()) {
                mFirstTagImage = "";
            } else {
                HashMap tmpJsonObject = tab.get(0);
                if (tmpJsonObject.containsKey("field_tag_image"))
                    mFirstTagImage = (String) tmpJsonObject.get("field_tag_image");
                else {
                    Log.e(TAG, "ProductDisplay: Don't tmpJsonObject.has(\"field_tag_image\")");
                    mFirstTagImage = "";
                }
            }
        } else
            mFirstTagImage = "";
    }

    /**
     * Unlike the map constructor, a missing rank_category or nid is only logged, leaving 0 or
     * null. nid is read as an int and turned into text, so 42 becomes "42". Any JSONException,
     * including a type mismatch from a getter, is rethrown as an unchecked
     * IllegalArgumentException.
     */
    public ProductDisplay(JSONObject tmpJsonObject) {

        try {

            if (tmpJsonObject.has("rank_category"))
                mRankCategory = tmpJsonObject.getLong("rank_category");
            else
                Log.e(TAG, "JSONObject doesn't contains 'rank_category' ...");

            if (tmpJsonObject.has("nid"))
                mNid = String.valueOf(tmpJsonObject.getInt("nid"));
            else
                Log.e(TAG, "JSONObject doesn't contains 'nid' ...");

            if (tmpJsonObject.has("title"))
                mTitle = tmpJsonObject.getString("title");
            else
                throw new JSONException("JSONObject doesn't contains 'title' ...");

            if (tmpJsonObject.has("catalog")) {
                JSONObject catalogJson = tmpJsonObject.getJSONObject("catalog");
                mCatolog = new Taxonomy(catalogJson);
            } else
                throw new JSONException("JSONObject doesn't contains 'catalog' ...");

            if (tmpJsonObject.has("description")) {
                JSONObject jsonObject = tmpJsonObject.getJSONObject("description");
                if (jsonObject.has("value"))
                    mDesc = jsonObject.getString("value");
                else
                    mDesc = "";
            } else
                mDesc = "";

            // Unlike the map constructor, a blank summary is kept here and does not fall back to
            // the description.
            if (tmpJsonObject.has("description")) {
                JSONObject jsonObject = tmpJsonObject.getJSONObject("description");
                if (jsonObject.has("summary"))
                    mSummary = jsonObject.getString("summary");
                else
                    mSummary = mDesc;
            } else
                mSummary = mDesc;

            if (tmpJsonObject.has("tags")) {
                JSONArray tags = tmpJsonObject.getJSONArray("tags");
                if (tags.length() > 0) {
                    JSONObject tmpJsonObject2 = tags.getJSONObject(0);
                    if (tmpJsonObject2.has("field_tag_image"))
                        mFirstTagImage = tmpJsonObject2.getString("field_tag_image");
                    else {
                        Log.e(TAG, "ProductDisplay: Don't tmpJsonObject.has(\"field_tag_image\")");
                        mFirstTagImage = "";
                    }
                } else
                    mFirstTagImage = "";
            } else
                mFirstTagImage = "";


            mImage = ParserHelper.getUrlImageThumbnail(tmpJsonObject, "image", "");
            mImageOriginal = ParserHelper.getUrlImageOriginal(tmpJsonObject, "image", "");

            // Products and attributes arrive here as JSON arrays and are built without a database
            // handle.
            if (tmpJsonObject.has("products"))
                mProducts = ComponentsFactory.generateProductsArray(tmpJsonObject.getJSONArray("products"));
            else
                mProducts = new ArrayList<>();

            if (tmpJsonObject.has("attributes"))
                mAttributes = ComponentsFactory.generateProductsDisplayAttributeArray(tmpJsonObject.getJSONArray("attributes"));
            else
                mAttributes = new ArrayList<>();

        } catch (JSONException e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Writes only a subset of fields. catalog and the product list are stored as their toString()
     * text, products under the key mProducts, and description as a plain string rather than an
     * object with value. On JSONException, the trace is printed and the partly filled object is
     * returned.
     */
    public JSONObject toJsonObject() {
        JSONObject response = new JSONObject();
        try {
            response.put("nid", mNid);
            response.put("title", mTitle);
            response.put("rank_category", mRankCategory);
            response.put("catalog", mCatolog.toString());
            response.put("description", mDesc);
            response.put("image", mImage);
            response.put("mProducts", mProducts.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public String getNid() {
        return mNid;
    }

    public void setNid(String nid) {
    }

    public String getDescription() {
        return mDesc;
    }

    public void setDescription(String description) {
    }

    public Taxonomy getCatolog() {
        return mCatolog;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
    }

    public List<Product> getProducts() {
        return mProducts;
    }

    public void setProducts(List<Product> products) {
    }

    public long getRankCategory() {
        return mRankCategory;
    }

    /**
     * Writes both fields, so setPriceFormatted afterwards can make getPriceFormatted differ from
     * the pd_price_form value.
     */
    public void setPriceForm(String priceForm) {
        mPriceForm = priceForm;
        mPriceFormatted = priceForm;
    }

    public void setCurrentPrice(Price price) {
        mCurrentPrice = price;
    }

    /**
     * Takes the weight-sorted available list and re-sorts it by title. Collections.sort is stable,
     * so products with equal titles keep their weight order.
     */
    public List<Product> getOrderedProducts(Date date, IDatabaseManager db) {
        List<Product> tmpProducts = new ArrayList<Product>(getProductsAvailable(date, db));
        Collections.sort(tmpProducts, new CustomComparator());
        return tmpProducts;
    }

    /**
     * Compares titles in case-sensitive natural String order, so "Zeta" sorts before "apple".
     * Being a non-static inner class, each instance holds its enclosing ProductDisplay.
     */
    public class CustomComparator implements Comparator<Product> {
        @Override
        public int compare(Product a1, Product a2) {
            return a1.getTitle().compareTo(a2.getTitle());
        }
    }


    public String getUid() {
        return mNid;
    }

    public void updateCurrentPrice(Price price) {
        mCurrentPrice = price;
    }

    /**
     * The fieldId is compared against ids that ParserHelper resolves from setting keys, in this
     * order, and the first match wins. If pd_price matches but no price has been set, the later
     * keys are still tried and the superclass answers last.
     */
    @Override
    public Object getContentByFieldId(int fieldId) {
        if (ParserHelper.getFieldForSettings("pd_nid") == fieldId) {
            return mNid;
        }
        else if (ParserHelper.getFieldForSettings("pd_title") == fieldId) {
            return mTitle;
        }
        else if (ParserHelper.getFieldForSettings("pd_desc") == fieldId) {
            return mDesc;
        }
        else if (ParserHelper.getFieldForSettings("pd_price") == fieldId && mCurrentPrice != null) {
            return mCurrentPrice.getFormatted();
        }
        else if (ParserHelper.getFieldForSettings("pd_price_form") == fieldId) {
            return mPriceForm;
        }
        else if (ParserHelper.getFieldForSettings("pd_image") == fieldId) {
            return mImage;
        }
        else if (ParserHelper.getFieldForSettings("pd_tag_banner") == fieldId) {
            return mFirstTagImage;
        }
        else if (ParserHelper.getFieldForSettings("pd_rank") == fieldId) {
            return mNid;
        }else
            return super.getContentByFieldId(fieldId);
    }

    /**
     * Keeps products that are available for the date according to db, then sorts them ascending by
     * weight truncated to an int. Weights 2.7 and 2.1 both compare as 2 and keep their list order,
     * because the sort is stable.
     */
    public List<Product> getProductsAvailable(Date date, IDatabaseManager db) {
        List<Product> products = new ArrayList<>();
        for (Product product : mProducts) {
            if (product.isAvailable(db, date)) {
                products.add(product);
            }
        }
        Collections.sort(products, new Comparator<Product>() {
            public int compare(Product a, Product b) {
                Long idA = Long.valueOf(a.getWeight().intValue());
                Long idB = Long.valueOf(b.getWeight().intValue());
                return idA.compareTo(idB);
            }
        });
        return products;
    }

    /**
     * Returns as soon as one product is available, so an empty product list gives false.
     */
    public boolean isAvailable(Date date, IDatabaseManager db) {
        for (Product product : mProducts) {
            if (product.isAvailable(db, date)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<ProductDisplayAttribute> getAttributes() {
        return mAttributes;
    }

    @Override
    public void setAttributes(List<ProductDisplayAttribute> attributes) {
        mAttributes = attributes;
    }

    @Override
    public String getSummary() {
        return mSummary;
    }

    @Override
    public void setSummary(String summary) {
        this.mSummary = summary;
    }

    @Override
    public String getImageoriginal() {
        return mImageOriginal;
    }

    @Override
    public void setImageoriginal(String imageSmall) {
        this.mImageOriginal = imageSmall;
    }

    @Override
    public String getFirstTagImage() {
        return mFirstTagImage;
    }

    @Override
    public void setFirstTagImage(String firstTag) {
        this.mFirstTagImage = firstTag;
    }


}
