/*
 * Builds one display model for a cart line from a group of API cart items. The first item is the
 * root: it supplies the id, type, title, quantity and formatted total. Each later item is an
 * option whose title, ingredients and surcharges are added to the detail. generateViewModels
 * groups a flat item array by parent item, loads style settings into static fields, then
 * constructs one model per group. The constructor builds a plain-text detail and a styled
 * SpannableStringBuilder side by side. It adds surcharges that are not already included, times the
 * root quantity, to a total kept in hundredths and formatted as French-locale currency.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.ICartItemViewModel;
import com.zenravel.old_foodmarket.foodmarket.model.Discount;
import com.zenravel.old_foodmarket.foodmarket.model.cart.ApiCartItem;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Vocabulary;
import com.zenravel.old_foodmarket.foodmarket.utils.CustomTypefaceSpan;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class CartItemViewModel extends SimpleEntity implements ICartItemViewModel
{
    private static final String TAG = com.zenravel.old_foodmarket.foodmarket.model.cart.CartItemViewModel.class.getName();
    private String mId;
    private String mTitle;
    private String mDetail;
    private String mQuantity;
    private String mPrice;
    private String mType;
    private String mSubAmountFormatted;
    /**
     * Styled counterpart of mDetail, returned only through getContentByFieldId; it stays null when
     * the constructor gets no items.
     */
    private SpannableStringBuilder mAttributtedDetail;
    /**
     * Discount of the root item, used for the title of discount lines and for the coupon and
     * discount id lookups in getContentByFieldId.
     */
    private Discount mDiscount;
    /**
     * The root item must come first in the list. A null or empty list gives empty strings and
     * returns early, leaving the discount, styled detail and sub-amount null.
     */
    public CartItemViewModel(Context context, ArrayList<ApiCartItem> items){
        if (items == null || items.isEmpty()){
            mId = "";
            mTitle = "";
            mDetail = "";
            mQuantity = "";
            mPrice = "";
            mType = "";
            return;
        }
        ApiCartItem rootItem = items.get(0);
        mId = String.valueOf(rootItem.getItemId());
        mDiscount = rootItem.getDiscount();
        mType = rootItem.getType();
        Product product = rootItem.getCommerceProduct();
        // The title is chosen in this order: the discount label for a "commerce_discount" line
        // that has a discount, the item label for "shipping", then the product title.
        if (mDiscount!=null && mType.contentEquals("commerce_discount")){
            mTitle = rootItem.getDiscount().getmLabel();
        }else if (mType.contentEquals("shipping")){
            mTitle = rootItem.getLabel();
        }else if (product!=null){
            mTitle = product.getTitle();
        }else {
            // With none of the three sources available, mTitle is left null.
            Log.e(TAG, "CartItemViewModel: commerceProduct == null ..." );
        }
        Price commerceTotal = rootItem.getCommerceTotal();
        // Running total in hundredths of the currency unit, since getSubAmount divides it by 100;
        // surcharges are added to it below.
        long subAmount = 0;
        if (commerceTotal != null) {
            mPrice = commerceTotal.getFormatted();
            subAmount = commerceTotal.getAmount().longValue();
        }else{
            Log.e(TAG, "CartItemViewModel: commerceTotal == null ..." );
        }
        mQuantity = String.valueOf(rootItem.getQuantity());
        SpannableStringBuilder spannableAttributedDetail = new SpannableStringBuilder("");
        // This local variable shadows the field; it collects the plain-text detail and is copied
        // into the field at the end of the constructor.
        String mDetail = "";
        String rootItemlabel = rootItem.getLabel()==null?"":rootItem.getLabel();
        String productTitle = "";
        if (product!=null && product.getTitle()!=null) {
            productTitle = product.getTitle();
        }
        // The label is shown only when it is non-empty and differs from the product title ignoring
        // case, so a label "Pizza" under the title "PIZZA" is skipped.
        if (!rootItemlabel.isEmpty() && !rootItemlabel.toLowerCase().equals(productTitle.toLowerCase())){
            spannableAttributedDetail.append(getTitleSpannable(context,rootItemlabel + "\n"));
            mDetail = String.format("%s%s\n",mDetail , rootItemlabel);
        }
        ArrayList<Vocabulary> references = rootItem.getReferences();
        if (references != null && !references.isEmpty()){
            // Each reference name becomes its own title-styled line and its own line of plain
            // text.
            for (Vocabulary reference : references){
                String referenceName = reference.getName();
                spannableAttributedDetail.append(getTitleSpannable(context,referenceName +"\n"));
                mDetail = String.format("%s%s\n",mDetail , referenceName);
            }
        }
        if (items.size() > 1){
            // Options start at index 1. An option with no product is logged and skipped, adding
            // neither text nor price.
            for (int i = 1; i < items.size();i++){
                ApiCartItem optionItem = items.get(i);
                Product optionProduct = optionItem.getCommerceProduct();
                if (optionProduct == null){
                    Log.e(TAG, "CartItemViewModel: product == null ..." );
                    continue;
                }
                String productTitle1 = optionProduct.getTitle();
                ArrayList<Vocabulary> ingredients = optionItem.getReferences();
                if (ingredients!=null && !ingredients.isEmpty()){
                    spannableAttributedDetail.append(getTitleSpannable(context,productTitle1 + "\n"));
                    mDetail = String.format("%s%s\n",mDetail , productTitle1);
                    // This flag shows and adds the option's unit price only once, on its first
                    // ingredient, however many ingredients the option has.
                    boolean priceCounted = false;
                    for (int index = 0; index < ingredients.size();index++){
                        Vocabulary ingredient = ingredients.get(index);
                        String ingredientName = "\t\t\t" + ingredient.getName();
                        // The unit price belongs to the option, not the ingredient, so every pass
                        // of this loop reads the same value.
                        Price commerceUnitPrice = optionItem.getCommerceUnitPrice();
                        long amount = 0;
                        if (commerceUnitPrice == null){
                            Log.e(TAG, "CartItemViewModel: commerceUnitPrice == null" );
                        }else{
                            amount = commerceUnitPrice.getAmount().longValue();
                        }
                        String detailPrice = null;
                        String ingredientDetail = ingredientName + "\n";
                        // Example: a root total of 1200 with quantity 2 and an option priced 150,
                        // not included, with ingredients A and B. A gets "+" plus the formatted
                        // price and the sum becomes 1200 + 150 × 2 = 1500; B is added as a plain
                        // line.
                        if (!optionItem.isPriceIncluded() && amount > 0 && !priceCounted){
                            priceCounted = true;
                            detailPrice = "+" + commerceUnitPrice.getFormatted();
                            ingredientDetail =  ingredientName + "\n " + detailPrice + "\n";
                            subAmount += (amount * rootItem.getQuantity()) ;
                        }
                        if (detailPrice != null) {
                            // The styled text puts the name and the price on one line, while the
                            // plain text keeps the price on a separate indented line.
                            spannableAttributedDetail.append(getLeftRightSpannable(context, ingredientName, detailPrice));
                            spannableAttributedDetail.append("\n");
                        }else{
                            spannableAttributedDetail.append(getSubTitleSpannable(context,ingredientDetail));
                        }
                        mDetail = String.format("%s%s",mDetail, ingredientDetail);
                    }
                    // A blank line closes each option's ingredient group in both forms of the
                    // detail.
                    spannableAttributedDetail.append("\n");
                    mDetail = String.format("%s\n",mDetail);
                }else{
                    // For an option without ingredients, a surcharge is shown and added only when
                    // the price is not included and the unit amount is positive; otherwise only
                    // the title is listed.
                    if (!optionItem.isPriceIncluded() && optionItem.getCommerceUnitPrice() != null && optionItem.getCommerceUnitPrice().getAmount() > 0){
                        String detailPrice = "+" + optionItem.getCommerceUnitPrice().getFormatted();
                        String optionDetail = optionItem.getCommerceProduct().getTitle() + "\n " + detailPrice + "\n";
                        if (detailPrice != null) {
                            spannableAttributedDetail.append(getLeftRightSpannable(context, optionItem.getCommerceProduct().getTitle(), detailPrice));
                            spannableAttributedDetail.append("\n");
                        }else{
                            spannableAttributedDetail.append(getSubTitleSpannable(context,optionDetail));
                        }
                        subAmount += (optionItem.getCommerceUnitPrice().getAmount().longValue() * rootItem.getQuantity());
                        // The plain-text detail gets only the option title here, without the price
                        // shown in the styled text.
                        mDetail = String.format("%s%s\n",mDetail , productTitle1);
                    }else{
                        spannableAttributedDetail.append(getTitleSpannable(context,productTitle1 + "\n"));
                        mDetail = String.format("%s%s\n",mDetail , productTitle1);
                    }
                }
            }
        }
        mAttributtedDetail = spannableAttributedDetail;
        this.mDetail = mDetail;
        // Example: a sum of 1500 is formatted as 15.00 in French currency style.
        mSubAmountFormatted = getSubAmount(subAmount);
    }

    /**
     * These style settings are static, so every instance shares them. loadSettings fills them and
     * the span helpers read them, so loadSettings must run before the constructor builds spans.
     */
    private static String titleFontName = "";
    private static String titleColorHex = "";
    private static double titleFontSize = 14;
    private static String subTitleFontName = "";
    private static String subTitleColorHex = "";
    private static double subTitleFontSize = 14;
    /**
     * Reads the font name, color hex and font size for titles and subtitles from settings, with
     * the sizes read through the numeric getter.
     */
    private static void loadSettings(){
        titleFontName = ParserHelper.getFieldForStringSettings("cart_title_font_name");
        titleColorHex = ParserHelper.getFieldForStringSettings("cart_title_color_hex");
        titleFontSize = ParserHelper.getFieldForSettings("cart_title_font_size");
        subTitleFontName = ParserHelper.getFieldForStringSettings("cart_subtitle_font_name");
        subTitleColorHex = ParserHelper.getFieldForStringSettings("cart_subtitle_color_hex");
        subTitleFontSize = ParserHelper.getFieldForSettings("cart_subtitle_font_size");

    }
    /**
     * Returns an empty list for an empty array. A child item must come after some parent;
     * otherwise the group lookup is null and requireNonNull throws. A parent whose id repeats
     * replaces the group started earlier under that id.
     */
    public static ArrayList<com.zenravel.mbv_commerce_plugin.entity.CartItemViewModel> generateViewModels(Context context, ApiCartItem[] cartItems) {
        ArrayList<com.zenravel.mbv_commerce_plugin.entity.CartItemViewModel> cartItemViewModels = new ArrayList<>();
        int index = 0;
        if (cartItems.length > 0){
            ApiCartItem firstApiItem = cartItems[0];
            int key = 0;
            if (firstApiItem != null) {
                key = firstApiItem.getItemId();
            }else{
                Log.e(TAG, "generateViewModels: firstItem == null ..." );
            }
            // Child items are grouped under the id of the last parent item seen
            HashMap<Integer, ArrayList<ApiCartItem>> nestedItems = new HashMap<>();
            for (ApiCartItem cartItem : cartItems){
                if (cartItem.isParent()){
                    int cartItemId = cartItem.getItemId();
                    key = cartItemId;
                    nestedItems.put(cartItemId,new ArrayList<ApiCartItem>());
                    Objects.requireNonNull(nestedItems.get(cartItemId)).add(cartItem);
                }else {
                    Objects.requireNonNull(nestedItems.get(key)).add(cartItem);
                }
            }
            // Loaded after grouping and before any model is constructed, so the spans use the
            // current settings.
            loadSettings();
            // Entries come out in HashMap order by item id, not in array order, and sort numbers
            // are given in that order.
            for (Map.Entry<Integer, ArrayList<ApiCartItem>> nestedItem : nestedItems.entrySet() ){
                ArrayList<ApiCartItem> apiCartItems = nestedItem.getValue();
                com.zenravel.mbv_commerce_plugin.entity.CartItemViewModel cartItemViewModel = new com.zenravel.mbv_commerce_plugin.entity.CartItemViewModel(context,apiCartItems);
                cartItemViewModel.setSortNum(index);
                cartItemViewModels.add(cartItemViewModel);
                index++;
            }
        }
        return cartItemViewModels;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    @Override
    public String getTitle() {
        return  mTitle;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String getDetail() {
        return mDetail;
    }

    @Override
    public void setDetail(String detail) {
        mDetail = detail;
    }

    @Override
    public String getQuantity() {
        return mQuantity;
    }

    @Override
    public void setQuantity(String quantity) {
        mQuantity = quantity;
    }

    @Override
    public String getPrice() {
        return mPrice;
    }

    @Override
    public void setPrice(String price) {
        mPrice = price;
    }

    @Override
    public String getSubAmountFormatted() {
        return mSubAmountFormatted;
    }

    @Override
    public void setSubAmountFormatted(String subAmountFormatted) {
        mSubAmountFormatted = subAmountFormatted;
    }
    

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public void setType(String type) {
        mType = type;
    }

    /**
     * Divides the hundredths by 100.0 and formats the result with the French currency format. For
     * example, 1550 becomes 15.5 euros.
     */
    private String getSubAmount(long subAmount){
        NumberFormat formatter;
        formatter = NumberFormat.getCurrencyInstance(Locale.FRANCE);
        String prix = formatter.format(subAmount/100.0);
        return  prix;

    }


    /**
     * Joins the left and right text with four spaces. The font, color and size spans cover all but
     * the last character. If the font cannot be loaded, the error is printed and the color and
     * size spans still apply.
     */
    private SpannableString getLeftRightSpannable(Context context,String leftString ,String rightString){
        int subTitleColor = Color.parseColor(subTitleColorHex);
        String optionDetail = leftString + "    " + rightString;
        int start = optionDetail.length();
        int end = leftString.length();
        SpannableString sString = new SpannableString(optionDetail);
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "app/fonts/" + subTitleFontName);
            sString.setSpan(new CustomTypefaceSpan("", typeface), 0, start - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        sString.setSpan(new ForegroundColorSpan(subTitleColor),0,start-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sString.setSpan(new AbsoluteSizeSpan((int)subTitleFontSize, true),0,start-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sString;
    }
    /**
     * Each span stops one character short of the end, which callers fill with a newline that stays
     * unstyled. The value must be non-empty, since an empty value would give an end of -1.
     */
    private SpannableString getTitleSpannable(Context context, String value){
        int titleColor = Color.parseColor(titleColorHex);
        SpannableString sString = new SpannableString(value);
        sString.setSpan(new ForegroundColorSpan(titleColor),0,value.length()-1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sString.setSpan(new AbsoluteSizeSpan((int)titleFontSize, true),0,value.length()-1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "app/fonts/" + titleFontName);
            sString.setSpan(new CustomTypefaceSpan("", typeface), 0, value.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return sString;
    }
    /**
     * Same layout as the title helper, using the subtitle color, size and font.
     */
    private SpannableString getSubTitleSpannable(Context context , String value){
        SpannableString sString = new SpannableString(value);
        int subTitleColor = Color.parseColor(subTitleColorHex);
        sString.setSpan(new ForegroundColorSpan(subTitleColor),0,value.length()-1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sString.setSpan(new AbsoluteSizeSpan((int)subTitleFontSize, true),0,value.length()-1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "app/fonts/" + subTitleFontName);
            sString.setSpan(new CustomTypefaceSpan("", typeface), 0, value.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return sString;
    }

    /**
     * Compares fieldId with ids looked up from settings by key, in order, and the first match
     * wins. For the coupon and discount keys, if there is no discount or no coupon, the lookup
     * falls through to the remaining checks and finally to the superclass.
     */
    @Override
    public Object getContentByFieldId(int fieldId) {
        if (ParserHelper.getFieldForSettings("cart_item_id") == fieldId) {
            return mId;
        }
        if (ParserHelper.getFieldForSettings("cart_item_title") == fieldId) {
            return mTitle;
        }
        if (ParserHelper.getFieldForSettings("cart_item_detail") == fieldId) {
            return mDetail;
        }
        if (ParserHelper.getFieldForSettings("cart_item_quantity") == fieldId) {
            return mQuantity;
        }
        if (ParserHelper.getFieldForSettings("cart_item_price") == fieldId) {
            return mPrice;
        }
        if (ParserHelper.getFieldForSettings("cart_item_attributed_detail") == fieldId) {
            return mAttributtedDetail;
        }
        if (ParserHelper.getFieldForSettings("cart_item_sub_amount_formatted") == fieldId) {
            return mSubAmountFormatted;
        }
        if (ParserHelper.getFieldForSettings("cart_item_type") == fieldId) {
            return mType;
        }
        if (ParserHelper.getFieldForSettings("cart_discount_coupon") == fieldId) {
            if (mDiscount!=null) {
                // The discount's coupon field is cast to a list of strings, and only its first
                // entry is returned.
                ArrayList<String> discountsCoupons = (ArrayList<String>) mDiscount.getContentByFieldId(ParserHelper.getFieldForSettings("discount_coupons"));
                if (discountsCoupons != null && discountsCoupons.size() > 0) {
                    return (String) discountsCoupons.get(0);
                }
            }
        }
        if (ParserHelper.getFieldForSettings("cart_discount_id") == fieldId) {
            if (mDiscount!=null) {
                return mDiscount.getContentByFieldId(ParserHelper.getFieldForSettings("discount_id"));
            }
        }

        return super.getContentByFieldId(fieldId);
    }

    /**
     * The unique id is the same value as the cart item id.
     */
    @Override
    public String getUid() {
        return mId;
    }


    public String getmType() {
        return mType;
    }
}
