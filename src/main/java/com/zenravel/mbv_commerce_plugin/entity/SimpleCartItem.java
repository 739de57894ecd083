/*
 * Models one cart line as a product with a quantity and a tree of chosen supplements. Each
 * attribute of a Product is filled by a SupplementItem that holds nested SimpleCartItem sub-carts.
 * Attributes are filled one at a time: getMissingKeyAttributes finds the next unfilled dotted
 * address, and addNextMissingAttributes checks the choices and attaches them. The breadcrumb
 * records each filled address in order, so addMissingAttributes and clearBreadcrumb can roll back
 * to an earlier one. verify, calculatePrice and generateFormParams recurse through the same tree
 * to check counts, total the price and build request parameters.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.ISimpleCartItem;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;
import com.zenravel.old_foodmarket.foodmarket.model.cart.ICartItem;
import com.zenravel.old_foodmarket.foodmarket.model.cart.SupplementItem;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Attribute;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMVerifyException;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.utils.ComponentsFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimpleCartItem extends SimpleEntity implements ISimpleCartItem, ICartItem{

    /**
     * Multiplier for the unit price, and the factor passed down to sub-carts when form parameters
     * are built.
     */
    private int mQuantity;
    /**
     * Chosen supplement groups keyed by attribute key; an absent key means that attribute is still
     * unfilled.
     */
    private Map<String,SupplementItem> mSubitems;
    private ISupplement mProduct;
    private String mDisplayId;



    /**
     * Dotted addresses of the attributes filled through addNextMissingAttributes, in fill order;
     * rollbacks trim it from the newest end.
     */
    private List<String> mBreadCrumb = new ArrayList<>();


    //region GETTERS

    @Override
    public String getUid() {
        return null;
    }

    @Override
    public String getItemDetail() {
        return "";
    }

    @Override
    public String getStringContentByFieldId(Integer fieldIntId){
        return null;
    }


    //endregion

    public SimpleCartItem(String displayId, ISupplement product, int quantity){

        mDisplayId = displayId;
        mProduct = product;
        mSubitems = new HashMap<>();
        mQuantity = quantity;
    }

    public Map<String,SupplementItem> getItems(){
        return mSubitems;
    }

    @Override
    public int getItemQuantity() {
        return mQuantity;
    }

    @Override
    public void setItemQuantity(int quantity) {
        mQuantity = quantity;
    }

    @Override
    public String getItemTitle() {
        return mProduct.getTitle();
    }

    @Override
    public Price getItemPrice() {
        return mProduct.getPrice();
    }

    @Override
    public Integer getItemId() {
        return Integer.valueOf(mProduct.getProductid());
    }


    /**
     *
     * Methode de gestion des sucompletes
     *
     */


    public SimpleCartItem getCartItemByAddress(List<String> adressAttributes) throws FMException {
        // Walks down one level per address segment, starting from this item, so an empty list
        // returns this item. At each step the group under that key must hold exactly one sub-cart,
        // otherwise FMException is thrown; for example ["size"] resolves to the single sub-cart
        // chosen for "size".
        SimpleCartItem cartItem = this;
        String attribute;
        SupplementItem subitem;

        Iterator<String> itr = adressAttributes.iterator();
        while(itr.hasNext())
        {
            attribute = itr.next();
            subitem = mSubitems.get(attribute);
            if(subitem == null){
                throw new FMException("Missing attribute in methods [getCartItemByAddress][step1] for "+adressAttributes.toString());

            }else{
                if(subitem.getSupplements().size() == 1) {
                    cartItem = subitem.getSupplements().get(0);
                }else{
                    throw new FMException("Missing attribute in methods [getCartItemByAddress][step1] for "+adressAttributes.toString());
                }
            }
        }
        return cartItem;
    }


    public void removeAttribute(final String partialAdress){

        // Example: "size.cheese" splits into ["size", "cheese"], and the first segment picks the
        // group held by this item.
        final List<String> depath = splitKeys(partialAdress);


        final String parentAttrKey = depath.get(0);

        if(parentAttrKey!=null){

            depath.remove(parentAttrKey);
            final SupplementItem subitem = this.mSubitems.get(parentAttrKey);
            if(subitem != null) {
                // A single-segment address drops the whole group; a deeper address is removed from
                // every sub-cart of that group, with the parent prefix stripped.
                if(depath.size()==0){
                    this.mSubitems.remove(parentAttrKey);
                }else {

                    final String subAddress = partialAdress.replace(parentAttrKey + ".", "");

                    for(final SimpleCartItem subItem : subitem.getSupplements()){
                        subItem.removeAttribute(subAddress);
                    }

                }
            }
        }

    }


    /**
     * Rolls the breadcrumb back to updateAddress, removing that address and every address filled
     * after it. Example: a crumb of [a, a.b, c] with "a.b" removes c, then a.b, and leaves [a].
     * Nothing happens when the address was never recorded.
     */
    public void clearBreadcrumb  (final String updateAddress){

        if(this.mBreadCrumb.contains(updateAddress)){

            final ArrayList<String> newCrumb = new ArrayList<>(this.mBreadCrumb);
            final ArrayList<String> reverseCrumb = new ArrayList<>(this.mBreadCrumb);
            Collections.reverse(reverseCrumb);

            // Newest first, so later choices are removed before the ones that came before them.
            for(final String key : reverseCrumb){
                this.removeAttribute(key);
                newCrumb.remove(key);
                if(key.equals(updateAddress)){
                    break;
                }
            }
            this.mBreadCrumb = newCrumb;
        }
    }

    /**
     * Runs the same rollback as clearBreadcrumb, then fills the next missing attribute with the
     * given supplements, so re-choosing an earlier attribute discards everything chosen after it.
     */
    public void addMissingAttributes(final String updateAddress,final  List<ISupplement> supplements) throws FMException {



        if(this.mBreadCrumb.contains(updateAddress)){

            final ArrayList<String> newCrumb = new ArrayList<>(this.mBreadCrumb);
            final ArrayList<String> reverseCrumb = new ArrayList<>(this.mBreadCrumb);
            Collections.reverse(reverseCrumb);

            for(final String key : reverseCrumb){
                this.removeAttribute(key);
                newCrumb.remove(key);
                if(key.equals(updateAddress)){
                    break;
                }
            }
            this.mBreadCrumb = newCrumb;

        }

        this.addNextMissingAttributes(supplements);

    }

    /**
     * Splits a dotted address into a mutable list so callers can remove segments. The fallback
     * puts the whole string back when splitting yields no parts, as happens for a string made only
     * of dots.
     */
    private List<String> splitKeys(final String keys){

        final List<String> splitKeys = new ArrayList<String>(Arrays.asList(keys.split("\\.")));
        if(splitKeys.size()==0){
            splitKeys.add(keys);
        }
        return splitKeys;
    }

    /**
     * Builds a one-unit sub-cart for a merged attribute. Each value's product is loaded from the
     * database, and the first product whose first attribute lists the supplement's ref becomes the
     * sub-cart, with that attribute filled by this supplement alone. Loaded products need at least
     * one attribute. Throws when no value matches.
     */
    private SimpleCartItem generateMacroSubCart(final Attribute currentAttribute, final ISupplement supplement) throws FMException {

        for(final ISupplement supplementInAttribute : currentAttribute.getValues().values()) {

            final Product productInternAttr = DatabaseManager.getInstance().getProductById(supplementInAttribute.getProductid());
            if(productInternAttr!= null){


                final Attribute attributeInternAttr = productInternAttr.getAttributes().get(0);
                final ISupplement finTab = attributeInternAttr.getValues().get(supplement.getRef());
                if( finTab != null ){

                    final SimpleCartItem newCart = new SimpleCartItem(this.mDisplayId,productInternAttr,1);
                    final List<ISupplement> subsups = new ArrayList<ISupplement>();
                    subsups.add(supplement);
                    // The new cart starts with an empty breadcrumb, so no rollback runs and this
                    // only fills its next missing attribute.
                    newCart.addMissingAttributes(attributeInternAttr.getAttributeKey(),subsups);
                    return newCart;
                }
            }

        }

        throw new FMException("Attribute : " + currentAttribute.getAttributeKey() + " Bad Product : " + supplement.getProductid());

    }

    /**
     * Fills the next missing attribute with the given supplements. The parent is found from the
     * missing address minus its last segment: "size.cheese" attaches under the sub-cart at
     * ["size"], while "size" attaches to this item.
     */
    public void addNextMissingAttributes(List<ISupplement> supplements) throws FMException {


        // check si ya un missing value
        final String nextMissing = this.getMissingKeyAttributes();
        // ALREADY_COMPLETE is thrown when no attribute anywhere in the tree is missing.
        if(nextMissing == null){
            throw new FMException(FMException.FMExceptionType.ALREADY_COMPLETE);
        }else{

            //get cart item for parent
            final List<String> adress = this.splitKeys(nextMissing);

            // Retire le dernier element
            adress.remove(adress.size()-1);
            final SimpleCartItem attachTo = this.getCartItemByAddress(adress);
            final Attribute currentAttribute = attachTo.getMissingAttributes();

            // Null here means nothing is missing under the resolved parent. After this check the
            // count must lie within min and max; for example min 1 and max 3 rejects zero or four
            // supplements.
            if(currentAttribute == null){
                throw new FMException("Attribute : No Missing attribute");
            }

            // verify quantity
            if(supplements.size() < currentAttribute.getMin()){

                throw new FMException("Attribute : " + currentAttribute.getAttributeKey() + " Minimum Item : " + currentAttribute.getMin());

            }
            if(supplements.size() > currentAttribute.getMax()){

                throw new FMException("Attribute : " + currentAttribute.getAttributeKey() + " Maximum Item : " + currentAttribute.getMax());

            }


            // verify
            if(!currentAttribute.shouldBeMerged()) {
                //check product contain
                for(final ISupplement supplement : supplements) {
                    // Unmerged attributes accept only supplements that the attribute itself lists.
                    if(!currentAttribute.hasProduct(supplement)){

                        throw new FMException("Attribute : " + currentAttribute.getAttributeKey() + " Bad Product : " + supplement.getProductid());
                    }
                }

                // Every check runs before the breadcrumb and the map change, so a thrown
                // FMException leaves the tree as it was.
                final SupplementItem newSub = ComponentsFactory.generateSupplementItem(this.mDisplayId,currentAttribute,supplements);
                mBreadCrumb.add(nextMissing);
                attachTo.getItems().put(currentAttribute.getAttributeKey(),newSub);

            }else{

                final List<SimpleCartItem> subCarts = new ArrayList<>();

                for(final ISupplement supplement : supplements) {
                    // Merged attributes get one sub-cart per supplement, each wrapping a product
                    // found through the database.
                    subCarts.add(this.generateMacroSubCart(currentAttribute,supplement));
                }

                final SupplementItem newSub = new SupplementItem(currentAttribute, subCarts);
                mBreadCrumb.add(nextMissing);
                attachTo.getItems().put(currentAttribute.getAttributeKey(),newSub);

            }



        }
    }

    /**
     * Returns the dotted address of the first unfilled attribute, in product attribute order, or
     * null when nothing is missing or the product is not a Product. An absent key yields that key.
     * A filled key asks each of its sub-carts in turn and yields, for example, "size.cheese". Only
     * two segments are built, the second being the key of whatever attribute the sub-cart reports.
     */
    public String getMissingKeyAttributes(){

        if(mProduct instanceof Product) {
            final Product product = (Product) mProduct;

            for (final Attribute currentAttribute : product.getAttributes()) {

                final String attributeKey = currentAttribute.getAttributeKey();

                final SupplementItem suggroup = this.mSubitems.get(attributeKey);
                if (suggroup != null) {
                    for (final SimpleCartItem item : suggroup.getSupplements()) {

                        final Attribute missingAttribute = item.getMissingAttributes();
                        if (missingAttribute != null) {
                            return currentAttribute.getAttributeKey() + "." + missingAttribute.getAttributeKey();
                        }
                    }
                } else {
                    return currentAttribute.getAttributeKey();
                }
            }
        }
        return null;
    }

    /**
     * Same walk as getMissingKeyAttributes, but returns the Attribute itself, found at any depth
     * of the sub-cart tree.
     */
    public Attribute getMissingAttributes(){

        if(mProduct instanceof Product) {
            final Product product = (Product) mProduct;

            for (final Attribute currentAttribute : product.getAttributes()) {

                final String attributeKey = currentAttribute.getAttributeKey();

                final SupplementItem suggroup = this.mSubitems.get(attributeKey);
                if (suggroup != null) {
                    for (final SimpleCartItem item : this.mSubitems.get(attributeKey).getSupplements()) {

                        final Attribute missingAttribute = item.getMissingAttributes();
                        if (missingAttribute != null) {
                            return missingAttribute;
                        }
                    }
                } else {
                    return currentAttribute;
                }
            }
        }
        return null;
    }

    /**
     * Counts each absent attribute as one and adds what each filled group reports for its own
     * sub-carts; non-Product items count zero.
     */
    public int countMissingAttributes(){

        int nbMissing = 0;

        if(mProduct instanceof Product) {

            final Product product = (Product) mProduct;



            for (final Attribute currentAttribute : product.getAttributes()) {

                final String attributeKey = currentAttribute.getAttributeKey();
                final SupplementItem supplementItem = this.mSubitems.get(attributeKey);
                if (supplementItem != null) {

                    nbMissing += supplementItem.countMissingAttributes();

                } else {
                    nbMissing++;
                }
            }
        }

        return nbMissing;
    }



    @Override
    public double calculatePrice() {

        // Calcule si product !
        double unitPrice = 0;

        // Taxonomy items add no base price of their own. For other items the amount is divided by
        // 100, so 1250 gives 12.5, and a null price counts as 0.
        if((mProduct instanceof Taxonomy)== false){

            if(mProduct.getPrice() != null){
                unitPrice = mProduct.getPrice().getAmount();
            }

            unitPrice = unitPrice / 100;
        }


        // Supplement group prices are added per unit before the quantity multiplies the total, for
        // example (12.5 + 1.5) × 2 = 28.
        for (final SupplementItem supplementItem : mSubitems.values()) {

            unitPrice += supplementItem.calculatePrice();

        }
        return unitPrice * mQuantity;
    }

    /**
     * Same sum as calculatePrice, without the item's own base price.
     */
    public double calculeOnlyPayableSupplement() {

        double unitPrice = 0;

        for (final SupplementItem supplementItem : mSubitems.values()) {

            unitPrice += supplementItem.calculatePrice();

        }
        return unitPrice * mQuantity;
    }

    /**
     * Recursively checks each attribute's supplement count against its min and max and throws
     * FMVerifyException on the first breach. An unfilled attribute fails only when its min is
     * above zero.
     */
    public void verify() throws FMVerifyException {

        if(mProduct instanceof Product) {

            final Product product = (Product) mProduct;

            for (final Attribute currentAttribute : product.getAttributes()) {

                final String attributeKey = currentAttribute.getAttributeKey();

                final SupplementItem supplementItem = mSubitems.get(attributeKey);
                if (supplementItem != null) {
                    if(supplementItem.getNbSupplements() < currentAttribute.getMin()){
                        throw new FMVerifyException("Missing required attribute : "+ attributeKey + " Min " +currentAttribute.getMin() + " Actual " + supplementItem.getNbSupplements());
                    }
                    if(supplementItem.getNbSupplements() > currentAttribute.getMax()){
                        throw new FMVerifyException("Missing required attribute : "+ attributeKey + " Max " +currentAttribute.getMax() + " Actual " + supplementItem.getNbSupplements());
                    }
                    for(SimpleCartItem item : supplementItem.getSupplements()){
                        item.verify();
                    }
                } else {
                    if (currentAttribute.getMin() > 0) {
                        throw new FMVerifyException("Missing attribute : " + attributeKey);
                    }
                }
            }
        }

    }



    public HashMap<String, Object> generateParentFormParams() {
        // Top-level entry, so 1 is the parent multiplier.
        return generateFormParams(1);
    }

    public HashMap<String, Object> generateFormParams(int parentQuantity) {

        HashMap<String, Object> subParams = generateSubParams(parentQuantity);
        HashMap<String, Object> params = new HashMap<String, Object>();

        // Every key gets the "form[0]" prefix, so "[id]" becomes "form[0][id]".
        for(final String key : subParams.keySet()){

            params.put("form[0]"+key, subParams.get(key));

        }

        params.put("display_nid", mDisplayId);

        return params;

    }

    public HashMap<String, Object> generateSubParams(int parentQuantity){
        // Generateur de comm (sub param)
        HashMap<String,Object> result = new HashMap<String,Object>();


        result.put("[id]",mProduct.getProductid());
        // The quantity sent is absolute: 2 of this item under a parent of 3 sends "6", and that
        // product is passed down as the sub-groups' parent quantity.
        result.put("[quantity]", String.valueOf(mQuantity * parentQuantity));

        for(String addr :mSubitems.keySet()){

            SupplementItem item = mSubitems.get(addr);

            Map<String,Object> plists = item.generateParams(mQuantity * parentQuantity);

            for(String key : plists.keySet()){

                Object value = plists.get(key);
                // Nested keys are scoped by attribute key: "[data][size]" followed by the group's
                // own key.
                result.put("[data]"+ "[" + addr+"]"+ key, value);
            }
        }

        return result;

    }

}
