/*
 * Shows store contact details on a page with a map, turning the store's multi-line opening hours
 * into a two-column table. draw paints the page white and gives the tagged info block a card
 * background. printMobyt reads the hours from a field, or from the office hours when the entity is
 * a Store, and splitToDays parses each "Day: hours" line. For each accepted line, addLabel places
 * a key view and a value view as one row inside the original label's box, then the original label
 * is hidden. Row views carry KEY_n and VALUE_n tags so a later call replaces rows instead of
 * stacking them.
 */
package com.zenravel.delmazza.module;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenravel.chillshack.R;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.element.LabelElementView;
import com.zenravel.delmazza.definition.UidDef;
import com.zenravel.mbv_commerce_plugin.entity.Store;

public class ContactModule extends BlankPageWithMapModuleView {

    public ContactModule(IMobyActivity activity, BlankPageModuleVo morVo, MobyController.PageLayoutManager layoutManager) {
        super(activity, morVo, layoutManager);
    }

    @Override
    protected Integer getLatLonFieldId() {
        // Returns the same field id as CommandPayementModuleView.
        return 36452;
    }

    @Override
    public boolean draw() {
        boolean ret =  super.draw();
        if (ret ) {
            // Styling applies only after a successful parent draw.
            getBaseView().setBackgroundColor(Color.WHITE);

            getElementContainer().setBackgroundColor(Color.WHITE);

            // The element container must be a RelativeLayout or this cast throws; a missing tagged
            // view is simply skipped.
            View infoContainer = ((RelativeLayout)getElementContainer()).findViewWithTag("42AAA337-C917-5D61-FB5C-1DED45F1C81C");

            if (infoContainer!= null) {
                infoContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.card_background));
            }
        }
        return ret;
    }

    @Override
    public void printMobyt(IEntity store) {
        super.printMobyt(store);
        if (store!= null) {
            // The field value is only a fallback: for a Store it is overwritten by the office-hour
            // text, even when that text is null.
            String storeHours = store.getStringContentByFieldId(UidDef.FAMILY_RESTAURANT_OPEN_HOURS_FORMATTED);

            if (store instanceof Store)
                storeHours = ((Store)store).getStoreOfficeHour().getOpenHoursFormatted();
            if (storeHours != null) {

                // Null hours leave any earlier rows and the original label untouched.
                splitToDays(storeHours); // on splite le jour de l'heure
            }
        }
    }


    private void splitToDays(String storeHours) {
        // The tagged label must exist, since its layout params, font and visibility are all used
        // below.
        LabelElementView infoLabel = (LabelElementView) getElementContainer().findViewWithTag("449AD52E-0E84-12B3-2350-87F4948F2B58");

        // Splits on runs of CR/LF, so blank lines and Windows line endings produce no empty rows.
        String[] days = storeHours.split("[\\r\\n]+");
        int dayCount = 0;
        for (String day : days) {
            // Exactly one ": " separator is required; "11:00" contains no space after its colon,
            // so times do not split. For example "Lundi: 11:00-14:00" gives key "Lundi" and value
            // "11:00-14:00".
            String labels[] = day.split(": ");
            if (labels.length == 2 && !labels[0].equals("")) {
                String hours = labels[1];

                // The all-zero range marks a closed day and is shown as "Fermé".
                if (labels[1].equals("00:00-00:00"))
                    hours = "Fermé";
                addLabel(infoLabel, labels[0], hours, dayCount);
                // The index advances only for accepted lines, so rejected lines leave no gaps
                // between rows.
                dayCount++;

            }
        }
        // on hide le textview d'origine
        infoLabel.setVisibility(View.GONE);
    }

    /**
     * Each row is one seventh of the parent label's height, so rows 0 to 6 fit inside its box.
     * With a height of 700 and a top margin of 100, index 2 gets top 300 and height 100.
     */
    public void addLabel(LabelElementView parentLabel, String labelKey, String labelValue, int index) {

        // Label Jour
        View view = ((RelativeLayout)getElementContainer()).findViewWithTag("KEY_"+index);

        if (view != null) {
            getElementContainer().removeView(view);
        }
        // Label Value
        view = ((RelativeLayout)getElementContainer()).findViewWithTag("VALUE_"+index);

        if (view != null) {
            getElementContainer().removeView(view);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentLabel.getLayoutParams();

        TextView TextView= new TextView(getContext());
        TextView.setTypeface(parentLabel.getTypeface());
        TextView.setTag("KEY_"+index);
        TextView.setText(labelKey);
        // The font size comes from the element's VALUE/NORMAL font, truncated to an int and
        // applied in sp.
        TextView.setTextSize(parentLabel.getElementVo().getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.NORMAL).getSize().intValue());
        TextView.setTextColor(parentLabel.getCurrentTextColor());
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(layoutParams.width / 2, layoutParams.height / 7);
        // Multiplying before dividing keeps integer precision: 700 * 3 / 7 = 300 exactly.
        relativeLayoutParams.topMargin = layoutParams.topMargin + (layoutParams.height * index / 7);
        relativeLayoutParams.leftMargin = layoutParams.leftMargin ;
        getElementContainer().addView(TextView, relativeLayoutParams);

        TextView TextView2= new TextView(getContext());
        TextView2.setTypeface(parentLabel.getTypeface());
        String[] hours= labelValue.split(",");
        String hoursDisplay="";
        // Comma-separated slots are joined on one line with two tabs between them, so
        // "11:00-14:00,18:00-22:00" becomes "11:00-14:00\t\t18:00-22:00".
        for(String hour:hours){
            if (hour.contentEquals(hours[0]))
                hoursDisplay+=hour;
            else
                hoursDisplay+="\t\t"+hour;

        }
        TextView2.setText(hoursDisplay);
        TextView2.setTag("VALUE_"+index);
        TextView2.setTextSize(parentLabel.getElementVo().getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.NORMAL).getSize().intValue());
        TextView2.setTextColor(parentLabel.getCurrentTextColor());
        // The value column is half the width plus 50 optimal units and starts the same amount left
        // of centre, so its right edge meets the label's right edge. Width 600 with 75 px gives
        // start 225 and width 375.
        RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(layoutParams.width / 2 + SizeUtils.getOptimalWidth(getContext(),50), layoutParams.height / 7);
        relativeLayoutParams2.topMargin = layoutParams.topMargin + (index * layoutParams.height / 7);
        relativeLayoutParams2.leftMargin = layoutParams.leftMargin + layoutParams.width / 2 - SizeUtils.getOptimalWidth(getContext(),50);
        getElementContainer().addView(TextView2, relativeLayoutParams2);


    }

    @Override
    protected String getMapElementUid() {
        return "41D1EF04-FE19-218A-7434-1E09E52B25A4";
    }
}
