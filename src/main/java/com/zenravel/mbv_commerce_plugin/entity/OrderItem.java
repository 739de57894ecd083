/*
 * Holds one line of an order, which may carry nested child lines, and turns it into display text.
 * Gson builds instances through deserialize, which reads the meta, product, choice, quantity,
 * price and total blocks of a JSON object into a new OrderItem. Children are attached with
 * addOrderChild or setChilds. getTotal, getPayingChoice and getChoiceDetail recompute their result
 * from the current children on every call. Whenever a child list exists, a total or paying choice
 * set earlier is replaced. Price amounts are divided by 100 when the computed total is formatted.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IOrderItem;
import com.zenravel.old_foodmarket.foodmarket.utils.GsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderItem extends SimpleEntity implements IOrderItem,JsonDeserializer<OrderItem> {
    public static final String TAG = "OrderItem";

    private Price mPrice;
    private Discount mDiscount;
    private String mQuantityLabel;

    private String mChoice;

    private Product mProduct;

    private Double mQuantity;
    private Price mTotal;
    private Boolean mHasParent;
    /**
     * Child lines, created lazily by addOrderChild. While this is null, getTotal and
     * getPayingChoice return whatever was last set instead of a computed value.
     */
    List<OrderItem>  mOrdersChilds;
    private String mPayingChoice;
    /**
     * Nesting depth read from the meta block; getProductSpan indents a child's title by two spaces
     * for each level.
     */
    private int mLevel;
    private String mItemId;
    String mType;

    @Override
    public String getPayingChoice() {
        // Recomputed on each read, so a value passed to setPayingChoice survives only while there
        // is no child list.
        refreshPayingChoice();
        return mPayingChoice;
    }

    @Override
    public void setPayingChoice(String payingChoice) {
        mPayingChoice = payingChoice;
    }

    @Override
    public Double getQuantity() {
        return mQuantity;
    }

    @Override
    public void setQuantity(Double quantity) {
        mQuantity = quantity;
    }

    @Override
    public Product getProduct() {
        return mProduct;
    }

    @Override
    public void setProduct(Product product) {
        mProduct = product;
    }

    @Override
    public Price getTotal() {
        // Recomputed on each read; with no child list, the value from deserialize or setTotal is
        // returned unchanged.
        refreshTotal();
        return mTotal;
    }

    @Override
    public void setTotal(Price total) {
        mTotal = total;
    }

    @Override
    public Price getPrice() {
        return mPrice;
    }

    @Override
    public void setPrice(Price price) {
        mPrice = price;
    }

    @Override
    public Boolean getHasParent() {
        return mHasParent;
    }

    @Override
    public void setHasParent(Boolean hasParent) {
        mHasParent = hasParent;
    }

    @Override
    public String getChoice() {
        return mChoice;
    }

    @Override
    public void setChoice(String choice) {
        mChoice = choice;
    }

    @Override
    public String getQuantityLabel() {
        return mQuantityLabel;
    }

    @Override
    public void setQuantityLabel(String quantityLabel) {
        mQuantityLabel = quantityLabel;
    }

    @Override
    public Discount getDiscount() {
        return mDiscount;
    }

    @Override
    public void setDiscount(Discount discount) {
        mDiscount = discount;
    }

    @Override
    public List<OrderItem> getChilds() {
        return mOrdersChilds;
    }

    @Override
    public void setChilds(List<OrderItem> childs) {
        mOrdersChilds = childs;
    }

    /**
     * Appends a newline to the choice and indents every line of it by 20 pixels. It then scales
     * only the single character at index choice.length(), which is that added newline, by 1.5.
     */
    private static SpannableString getChoiceSpan(String choice){
        String newChoice = choice + "\n";
        SpannableString spannableString = new SpannableString( newChoice );
        spannableString.setSpan(new LeadingMarginSpan.Standard(20, 20), 0, newChoice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.5f), choice.length(), choice.length()+1, 0);
        return spannableString;
    }

    /**
     * Builds one bold line for a child: its title, indented two spaces per level, plus its
     * formatted price when present. For level 1, title "Fries" and price "1.00 €" this gives "
     * Fries + 1.00 €\n". getChoiceDetail calls this only when the product and its title are
     * present, and the final newline is scaled by 1.5.
     */
    private static SpannableString getProductSpan(IOrderItem orderItem){

        String productDescription = orderItem.getProduct().getTitle();

        for(int i=1; i<=orderItem.getLevel(); i++)
            productDescription = "  "+productDescription;

        if(orderItem.getPrice() != null && orderItem.getPrice().getFormatted() != null && !orderItem.getPrice().getFormatted().isEmpty())
        {
            productDescription+=" + "+orderItem.getPrice().getFormatted();
        }
        productDescription+= "\n";

        SpannableString productDescriptionSpan = new SpannableString( productDescription );
        productDescriptionSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, productDescription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        productDescriptionSpan.setSpan(new RelativeSizeSpan(1.5f), productDescription.length()-1, productDescription.length(), 0);

        return productDescriptionSpan;

    }

    @Override
    public Spanned getChoiceDetail() {
        SpannableStringBuilder sb = new SpannableStringBuilder("");

        if(getChoice() != null && !getChoice().isEmpty()){
            sb.append(OrderItem.getChoiceSpan(getChoice()));
        }

        try{
            if(mOrdersChilds != null) {
                for (IOrderItem orderItem : mOrdersChilds) {

                    if (orderItem.getProduct() != null && orderItem.getProduct().getTitle() != null && !orderItem.getProduct().getTitle().isEmpty())
                        sb.append(OrderItem.getProductSpan(orderItem));


                    if (orderItem.getChoice() != null && !orderItem.getChoice().isEmpty()) {
                        sb.append(OrderItem.getChoiceSpan(orderItem.getChoice()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb;
    }

    @Override
    public void setChoiceDetail(Spanned choiceDetail) {
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public void setType(String type) {
        this.mType = type;
    }

    /**
     * Creates the list on first use, so after the first call getTotal and getPayingChoice become
     * computed values.
     */
    public void addOrderChild(OrderItem oi){
        if(mOrdersChilds == null)
            mOrdersChilds = new ArrayList<>();

        mOrdersChilds.add(oi);
    }

    @Override
    public OrderItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json instanceof JsonObject) {
            JsonObject JObject = json.getAsJsonObject();
            OrderItem oi = new OrderItem();

            // When the meta block is present, it must hold all four keys hasParent, type, item_id
            // and level, since each is read without a check.
            if(GsonHelper.isFieldValid(JObject, "meta")){
                oi.setHasParent(JObject.getAsJsonObject("meta").get("hasParent").getAsBoolean());
                oi.setType(JObject.getAsJsonObject("meta").get("type").getAsString());
                oi.setItemId(JObject.getAsJsonObject("meta").get("item_id").getAsString());
                oi.setLevel(JObject.getAsJsonObject("meta").get("level").getAsInt());
            }

            if(GsonHelper.isFieldValid(JObject, "product"))
            {
                // The product is passed back to the Gson context, so whichever adapter is
                // registered for Product decides how it is read.
                oi.setProduct(context.deserialize(JObject.get("product"), Product.class));
            }

            if(GsonHelper.isFieldValid(JObject, "choice"))
            {
                oi.setChoice(JObject.getAsJsonObject("choice").get("label").getAsString());
            }

            // A quantity that cannot be parsed falls back to quantity 1 with label "1", which the
            // last step turns into "x1".
            if(GsonHelper.isFieldValid(JObject, "quantity"))
            {
                try {
                    oi.setQuantity(JObject.getAsJsonObject("quantity").get("quantity").getAsDouble());
                    oi.setQuantityLabel(JObject.getAsJsonObject("quantity").get("label").getAsString());
                }catch (NumberFormatException e){
                    Log.d(TAG,e.getLocalizedMessage(),e);
                    oi.setQuantity(1d);
                    oi.setQuantityLabel("1");
                }
            }

            if(GsonHelper.isFieldValid(JObject, "price")){
                Price price = new Price();

                JsonObject priceObject = JObject.getAsJsonObject("price");
                // The label is read only after the amount read succeeds. If either read throws,
                // the partly filled Price is still attached.
                try {
                    price.setAmount(Double.valueOf(priceObject.get("amount").getAsInt()));
                    price.setFormatted(priceObject.get("label").getAsString());
                }catch (IllegalStateException | ClassCastException | NumberFormatException ignored){}
                oi.setPrice(price);

                // The discount is looked up inside the price block, not at the top level, and only
                // when a price block exists.
                if(GsonHelper.isFieldValid(JObject.getAsJsonObject("price"), "discount"))
                {
                    oi.setDiscount(context.deserialize(JObject.getAsJsonObject("price").get("discount"), Discount.class));
                }
            }

            if(GsonHelper.isFieldValid(JObject, "total")){
                Price total = new Price();

                JsonObject priceObject = JObject.getAsJsonObject("total");
                try {
                    total.setAmount(Double.valueOf(priceObject.get("amount").getAsInt()));
                    total.setFormatted(priceObject.get("label").getAsString());
                }catch (IllegalStateException | ClassCastException | NumberFormatException ignored){}
                oi.setTotal(total);
            }

            // Runs last, so both a parsed label and the fallback get the prefix; for example "2"
            // becomes "x2", and an empty label stays empty.
            if(oi.getQuantityLabel() != null && !oi.getQuantityLabel().isEmpty())
            {
                oi.setQuantityLabel("x" + oi.getQuantityLabel());
            }

            return oi;
        } else {
            return null;
        }
    }


    public void setLevel(int level) {
        mLevel = level;
    }

    @Override
    public int getLevel() {
        return mLevel;
    }


    /**
     * Starts from this item's own price amount, or zero, and adds each child's price amount as an
     * int. Example: own 250 and children 100 and 50 give 400, formatted as "4.00 €" with the
     * default locale's decimal separator. Nothing is written when there is no child list.
     */
    public void refreshTotal(){

        Price p = new Price();
        p.setAmount(0d);

        if(getPrice() != null && getPrice().getAmount() != null)
            p.setAmount(getPrice().getAmount());

       if(mOrdersChilds!= null){
            for(IOrderItem order_child : mOrdersChilds) {
                Double amount_temp = order_child.getPrice() != null ? order_child.getPrice().getAmount() : null;
                if (amount_temp != null)
                    p.setAmount(new Double(amount_temp.intValue() + p.getAmount().intValue()));
            }

            p.setFormatted(String.format(Locale.getDefault(), "%.2f €", p.getAmount()/100));
            setTotal(p);
        }
    }

    /**
     * For every child whose formatted price is non-empty, adds a title line and a choice line,
     * each followed by that same price, such as "Sauce 0.50 € \n". Children without a price add
     * nothing, and an empty child list yields an empty string.
     */
    public void refreshPayingChoice(){

        if(mOrdersChilds!= null){

            String payingChoice = "";

            for(IOrderItem mOrdersChild : mOrdersChilds) {
                String product_title = mOrdersChild.getProduct() != null ? mOrdersChild.getProduct().getTitle() : null;
                String product_price = mOrdersChild.getPrice() != null ? mOrdersChild.getPrice().getFormatted() : null;
                String product_choice = mOrdersChild.getChoice();

                if ((product_title != null) && (product_price != null && !product_price.isEmpty()))
                   payingChoice += product_title + " " +product_price  + " \n";

                if ((product_choice != null) && (product_price != null && !product_price.isEmpty()))
                   payingChoice += product_choice + " " +product_price  + " \n";
            }

            setPayingChoice(payingChoice);
        }
    }

    @Override
    public String getItemId() {
        return mItemId;
    }

    @Override
    public void setItemId(String itemId) {
        mItemId = itemId;
    }
}
