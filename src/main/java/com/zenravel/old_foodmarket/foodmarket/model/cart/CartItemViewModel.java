/*
 * Builds one display entry per cart group. generateViewModels splits a flat array of cart items
 * into groups, each made of a parent item and the items that follow it. The constructor then turns
 * each group into a plain detail text and a styled detail text, plus a quantity, a formatted price
 * and a formatted sub-amount. Styling comes from static font, color and size fields that
 * loadSettings fills from settings before any entry is built, and the private span helpers read
 * those fields. getContentByFieldId hands the values out by numeric field ids that it resolves
 * through settings.
 */
package com.zenravel.old_foodmarket.foodmarket.model.cart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.old_foodmarket.foodmarket.model.AbstractEntity;
import com.zenravel.old_foodmarket.foodmarket.model.Discount;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Vocabulary;
import com.zenravel.old_foodmarket.foodmarket.utils.CustomTypefaceSpan;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class CartItemViewModel extends AbstractEntity {

    private static final String TAG = CartItemViewModel.class.getName();
    private static final String FONT_FOLDER = "app/fonts/";


    private String mId;
    private String mTitle;
    private String mDetail;
    /**
     * Styled twin of mDetail, built line by line alongside it; it stays null when the constructor
     * gets no items.
     */
    private SpannableStringBuilder mAttributtedDetail;
    private String mQuantity;
    private String mPrice;
    private String mSubAmountFormatted;
    private String mType;
    private Discount mDiscount;


    /**
     * Shared by every instance and written only by loadSettings; the span helpers read them on
     * each call.
     */
    private static String titleFontName = "";
    private static String titleColorHex = "";
    private static double titleFontSize = 14.0;
    private static String  subTitleFontName = "";
    private static String  subTitleColorHex = "";
    private static double subTitleFontSize = 14.0;


    /**
     * Expects the group's parent at index 0 and its children after it. A null or empty list sets
     * id, title, detail, quantity, price and type to empty strings, and leaves the discount,
     * styled detail and sub-amount null.
     */
    public CartItemViewModel(Context context, ArrayList<ApiCartItem> items) {

        if(items == null || items.isEmpty()){
            mId = "";
            mTitle = "";
            mDetail = "";
            mQuantity = "";
            mPrice = "";
            mType = "";
            return;
        }


        ApiCartItem item = items.get(0);
        // Kept in the price's smallest unit, since getSubAmount divides it by 100. It starts from
        // the parent total and grows with each payable child surcharge.
        long subAmount = 0;
        mDetail = "";

        mId = String.valueOf(item.getItemId());
        mDiscount = item.getDiscount();
        mType = item.getType();
        Product commerceProduct = item.getCommerceProduct();


        if(commerceProduct != null){
            mTitle = commerceProduct.getTitle();
        }else {
            Log.e(TAG,"CartItemViewModel: commerceProduct == null ...");
        }

        // Without a total, mPrice stays null and the sub-amount starts at 0.
        Price commerceTotal = item.getCommerceTotal();
        if(commerceTotal != null){
            mPrice = commerceTotal.getFormatted();
            subAmount = commerceTotal.getAmount().longValue();
        }else {
            Log.e(TAG,"CartItemViewModel: commerceTotal == null ...");
        }

        mQuantity = String.valueOf(item.getQuantity());

        SpannableStringBuilder attributed = new SpannableStringBuilder("");
        String labelToShow ;

        // Le label n'est affiche que s'il differe du titre du produit.
        if(item.getLabel() == null){
            labelToShow = "";
        }else{
            labelToShow = item.getLabel();
        }

        String productTitle;
        if((commerceProduct != null) && (commerceProduct.getTitle() != null) ){
            productTitle = commerceProduct.getTitle();
        }else {
            productTitle = "";
        }

        // The comparison ignores case, so a label "Menu Burger" is hidden when the product title
        // is "menu burger".
        if ((!labelToShow.isEmpty()) && (!labelToShow.toLowerCase().equals(productTitle.toLowerCase()))  ){

            SpannableString unitTypeSpannable =  getTitleSpannable(context,labelToShow + "\n");
            attributed.append(unitTypeSpannable);
            mDetail = String.format("%s%s\n",mDetail,labelToShow);
        }

        ArrayList<Vocabulary> refs = item.getReferences();
        if((refs != null) && ! refs.isEmpty()) {
            for (Vocabulary ref : refs) {
                String valueText =  ref.getName();
                SpannableString refSpannable = getTitleSpannable(context,valueText + "\n");
                attributed.append(refSpannable);
                mDetail = String.format("%s%s\n",mDetail,valueText);
            }
        }


        // Each later item is a child of the parent and becomes one or more detail lines.
        if(items.size() > 1) {
            for (int i = 1; i < items.size(); i++) {


                ApiCartItem item_ = items.get(i);

                Product product = item_.getCommerceProduct();

                // A child without a product is skipped entirely and adds neither text nor amount.
                if(product == null){
                    Log.e(TAG,"CartItemViewModel: product == null ...");
                    continue;
                }

                String title = product.getTitle();
                SpannableString titleSpannable = null;
                ArrayList<Vocabulary> refs_ = item_.getReferences();


                // With references, the child title is written first, then one line per reference
                // indented with three tabs.
                if((refs_ != null) && ! refs_.isEmpty()) {

                    titleSpannable = getTitleSpannable(context,title + "\n");
                    attributed.append(titleSpannable);


                    String detail_ = String.format("%s%s\n",mDetail,title);
                    boolean priceCounted = false;
                    for (Vocabulary ref : refs_) {
                        String valueText =  "\t\t\t"+ref.getName();
                        String lineText;

                        long lAmount = 0;
                        SpannableString refSpannable =null;
                        Price unitPrice = item_.getCommerceUnitPrice();
                        String priceFormatted = null;

                        if (unitPrice == null) {
                            Log.e(TAG,"CartItemViewModel: commerceUnitPrice == null");
                        } else {
                            lAmount = unitPrice.getAmount().longValue();
                        }

                        // The surcharge is counted at most once per child, however many references
                        // it has, and it is multiplied by the parent's quantity, not the child's.
                        // For example, a unit price of 150, not included, with a parent quantity
                        // of 2 adds 300 on the first reference only.
                        if (! item_.isPriceIncluded()  &&  (lAmount > 0) && !priceCounted) {
                            priceCounted = true;
                            priceFormatted = "+" + unitPrice.getFormatted();
                            lineText = valueText + "\n " + priceFormatted + "\n";
                            subAmount = subAmount + (lAmount * item.getQuantity());
                        }else {
                            lineText = valueText + "\n" ;
                        }

                        if (priceFormatted != null) {
                            refSpannable = getLeftRightSpannable(context, valueText, priceFormatted);
                            attributed.append(refSpannable);
                            attributed.append("\n");
                        }else {
                            refSpannable = getSubTitleSpannable(context,lineText);
                            attributed.append(refSpannable);
                        }
                        // detail_ collects the plain text for this child and replaces mDetail
                        // after the loop, followed by a blank line.
                        detail_ = String.format("%s%s",detail_,lineText);
                    }
                    attributed.append("\n");
                    mDetail = String.format("%s\n",detail_);
                }else{


                    // Without references, a payable child becomes one line with its title on the
                    // left and its "+price" on the right, and adds unit price times parent
                    // quantity. Otherwise it is a plain title line. In both cases mDetail gets
                    // only the title.
                    String priceFormatted = null;
                    if((!item_.isPriceIncluded()) && (item_.getCommerceUnitPrice() != null) && (item_.getCommerceUnitPrice().getAmount() > 0 )) {
                        priceFormatted = "+" + item_.getCommerceUnitPrice().getFormatted();
                        String valueText = item_.getCommerceProduct().getTitle();
                        valueText  = valueText + "\n " + priceFormatted + "\n";

                        if (priceFormatted != null) {
                            SpannableString refSpannable = getLeftRightSpannable(context, item_.getCommerceProduct().getTitle(), priceFormatted);
                            attributed.append(refSpannable);
                            attributed.append("\n");
                        }else {
                            SpannableString refSpannable = getSubTitleSpannable(context,valueText);
                            attributed.append(refSpannable);
                        }
                        subAmount = subAmount + (item_.getCommerceUnitPrice().getAmount().longValue() * item.getQuantity());
                        mDetail = String.format("%s%s\n",mDetail,title);
                    }  else {
                        SpannableString refSpannable = getTitleSpannable(context,title + "\n");
                        attributed.append(refSpannable);
                        mDetail = String.format("%s%s\n",mDetail,title);
                    }


                }
            }
        }

        // Both detail forms are complete here, and the accumulated amount is formatted once.
        mAttributtedDetail = attributed;
        mSubAmountFormatted = getSubAmount(subAmount);

    }


    /**
     * Overwrites the shared style fields. generateViewModels calls it before building any entry,
     * so a constructor called on its own uses whatever values were loaded last, or the initial
     * defaults.
     */
    private static void loadSettings(){
        titleFontName = ParserHelper.getFieldForStringSettings("cart_title_font_name");
        titleColorHex = ParserHelper.getFieldForStringSettings("cart_title_color_hex");
        titleFontSize = (double) ParserHelper.getFieldForSettings("cart_title_font_size");

        subTitleFontName = ParserHelper.getFieldForStringSettings("cart_subtitle_font_name");
        subTitleColorHex = ParserHelper.getFieldForStringSettings("cart_subtitle_color_hex");
        subTitleFontSize = (double) ParserHelper.getFieldForSettings("cart_subtitle_font_size");
    }


    /**
     * Returns the entries keyed by the parent id as a string. An empty array gives an empty map.
     */
    public static HashMap<String, IEntity> generateViewModels(Context context, ApiCartItem[] items) {
        HashMap<String, IEntity> viewModels = new HashMap<>();
        if (items.length > 0) {
            ApiCartItem firstItem = items[0];
            int firstItemId;
            if (firstItem != null) {
                firstItemId = firstItem.getItemId();
            } else {
                firstItemId = 0;
                Log.e(TAG, "generateViewModels: firstItem == null ...");
            }


            HashMap<Integer, ArrayList<ApiCartItem>> parentLinks = new HashMap<>();
            // Precondition: the first item must be a parent. A non-parent item before any parent
            // has no list, and requireNonNull throws a NullPointerException for it.
            for (ApiCartItem item : items) {
                // On regroupe chaque parent avec les produits qui le suivent, la clef etant l'id du parent.
                // A partir de cet ensemble nous pourront generer la vue.
                if (item.isParent()) {
                    firstItemId = item.getItemId();
                    // A repeated parent id replaces the earlier group, so the items gathered under
                    // the first occurrence are dropped.
                    parentLinks.put(firstItemId, new ArrayList<>());
                    Objects.requireNonNull(parentLinks.get(firstItemId)).add(item);
                } else {
                    Objects.requireNonNull(parentLinks.get(firstItemId)).add(item);
                }
            }

            loadSettings();

            int idx = 0;

            // Sort numbers follow HashMap iteration order, which need not match the order of the
            // array.
            for (Map.Entry<Integer, ArrayList<ApiCartItem>> entry : parentLinks.entrySet()) {
                Integer parentId = entry.getKey();
                ArrayList<ApiCartItem> chainedItems = entry.getValue();

                CartItemViewModel viewModel = new CartItemViewModel(context, chainedItems);
                String key = String.valueOf(parentId);
                viewModel.setSortNum(idx++);

                String type =  viewModel.getmType();

                // Shipping entries and entries with a null type are built but not returned.
                if( (type != null) && (! type.contentEquals("shipping") ) ) {
                    viewModels.put(key, viewModel);
                }
            }

        }

        return viewModels;
    }

    /**
     * For example, 1550 becomes 15.5 and is formatted with French currency conventions, roughly
     * "15,50 €".
     */
    private String getSubAmount(long amount){
        double value = (double) amount/100.0;
        return  NumberFormat.getCurrencyInstance(Locale.FRANCE).format(value);
    }


    /**
     * Joins the two texts with four spaces, for example "Sauce    +1,00 €", and applies the
     * subtitle style. The spans end one character before the end of the text.
     */
    private SpannableString getLeftRightSpannable(Context context, String leftText, String rightText){

        int color = Color.parseColor(subTitleColorHex);
        String separator = "    ";
        String text = leftText + separator + rightText;

        SpannableString spannable = new SpannableString(text);

        // If the font asset cannot be loaded, the text keeps the default typeface but still gets
        // its color and size.
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),FONT_FOLDER + subTitleFontName);
            spannable.setSpan(new CustomTypefaceSpan("", typeface), 0,  text.length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }catch (Exception e){
            e.printStackTrace();
        }
        spannable.setSpan(new ForegroundColorSpan(color), 0,  text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan((int)subTitleFontSize, true), 0, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }


    /**
     * Callers pass text that ends in "\n", so the spans stop just before the newline. The size
     * flag true means the font size is read in dp.
     */
    private SpannableString getTitleSpannable(Context context, String text){

        int color = Color.parseColor(titleColorHex);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0,  text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan((int)titleFontSize, true), 0, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),FONT_FOLDER + titleFontName);
            spannable.setSpan(new CustomTypefaceSpan("", typeface), 0,  text.length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }catch (Exception e){
            e.printStackTrace();
        }

        return spannable;
    }

    /**
     * Same scheme as getTitleSpannable, but with the subtitle font, color and size.
     */
    private SpannableString getSubTitleSpannable(Context context, String text){

        SpannableString spannable =  new SpannableString(text);
        int color =  Color.parseColor(subTitleColorHex);
        spannable.setSpan(new ForegroundColorSpan(color), 0,  text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan((int)subTitleFontSize, true), 0, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),FONT_FOLDER + subTitleFontName);
            spannable.setSpan(new CustomTypefaceSpan("", typeface), 0,  text.length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }catch (Exception e){
            e.printStackTrace();
        }
        return spannable;
    }


    /**
     * Field ids are read again from settings on every call. The coupon field returns the
     * discount's first coupon; with no discount or no coupons it falls through to the superclass
     * result.
     */
    @Override
    public Object getContentByFieldId(int iFieldId) {

        if (ParserHelper.getFieldForSettings("cart_item_id") == iFieldId) {
            return mId;
        } else if (ParserHelper.getFieldForSettings("cart_item_title") == iFieldId) {
            return mTitle;
        } else if (ParserHelper.getFieldForSettings("cart_item_detail") == iFieldId) {
            return mDetail;
        } else if (ParserHelper.getFieldForSettings("cart_item_quantity") == iFieldId) {
            return mQuantity;
        } else if (ParserHelper.getFieldForSettings("cart_item_price") == iFieldId) {
            return mPrice;
        } else if (ParserHelper.getFieldForSettings("cart_item_attributed_detail") == iFieldId) {
            return mAttributtedDetail;
        } else if (ParserHelper.getFieldForSettings("cart_item_sub_amount_formatted") == iFieldId) {
            return mSubAmountFormatted;
        }else if (ParserHelper.getFieldForSettings("cart_item_type") == iFieldId) {
            return mType;
        }else if (ParserHelper.getFieldForSettings("cart_discount_coupon") == iFieldId) {
            if(mDiscount != null) {
                ArrayList<String> coupons = (ArrayList<String>) mDiscount.getContentByFieldId(ParserHelper.getFieldForSettings("discount_coupons"));
                if(coupons != null && coupons.size() > 0) {
                    return coupons.get(0);
                }
            }
        }
        if (ParserHelper.getFieldForSettings("cart_discount_id") == iFieldId) {
            if(mDiscount != null) {
                return mDiscount.getContentByFieldId(ParserHelper.getFieldForSettings("discount_id"));
            }
        }
        return super.getContentByFieldId(iFieldId);
    }

    /**
     * Returns the parent item's id, the same value generateViewModels uses as the map key.
     */
    @Override
    public String getUid() {
        return mId;
    }

    public String getmType() {
        return mType;
    }
}
