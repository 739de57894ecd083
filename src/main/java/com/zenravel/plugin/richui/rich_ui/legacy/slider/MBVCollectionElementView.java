/*
 * Renders a page element as a RecyclerView whose items are slider cells. The constructor reads the
 * element JSON's sliderChild object, scales its sizes to the screen with SizeUtils, and picks a
 * vertical or horizontal LinearLayoutManager with a matching spacing decoration. The public
 * content, sliderChild, childWidth and childHeight fields are read and replaced by the parent
 * module, which builds the adapter, so this class never fills its own list. The drawing, content,
 * image and font methods of ElementViewInterface do nothing here, and its content getters return
 * null.
 */
package com.zenravel.plugin.richui.rich_ui.legacy.slider;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.object.elements.LabelElementVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.element.ElementViewListener;
import com.zenravel.plugin.richui.rich_ui.legacy.slider.decoration.HorizontalSpacingDecoration;
import com.zenravel.plugin.richui.rich_ui.legacy.slider.decoration.VerticalSpacingDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MBVCollectionElementView extends RecyclerView implements ElementViewInterface {


    //Elment param
    ElementVo mElementVo;
    private ElementViewListener mListener;
    /**
     * Copied from the label at construction, so later changes to the label's tag list are not seen
     * here.
     */
    private ArrayList<String> mTags = new ArrayList<>();

    /**
     * The activity and event handler are held weakly, so getMobyContext and getEventHandler can
     * return null once they have been collected.
     */
    private WeakReference<IMobyActivity> mMobyContextWeakReference;
    private WeakReference<IEventHandler> mEventHandlerWeakReference;
    //Nos variables

    public double childWidth = 0.0;
    public double childHeight = 0.0;
    double headerSection = 0.0;
    double minimumLineSpacing = 0.0;
    int numberOfContent = 0;
    double cellCornerRadius = 0.0;
    boolean isVertical = false;
    /**
     * Starts empty; ParentModule replaces it with the list read from the context variable and
     * hands it to each adapter it builds.
     */
    public ArrayList<IEntity> content = new ArrayList<>();
    /**
     * Stays null when the sliderChild JSON cannot be parsed, and ParentModule skips such views on
     * context updates.
     */
    public SliderChild sliderChild;


    public MBVCollectionElementView(IMobyActivity pMobyActivity, LabelElementVo pLabel){
        super(pMobyActivity.getContext());

        mElementVo = pLabel;
        mMobyContextWeakReference = new WeakReference<>(pMobyActivity);

        mTags.addAll(pLabel.getTags());

        try {
            // Needs the element JSON to hold a sliderChild object, which ParentModule's
            // getChildrenIds puts there; without that key, get throws JSONException and every
            // layout setting keeps its default, with no layout manager set.
            SliderChild sliderChild = SliderChild.parseSliderChildFromJSON((JSONObject) pLabel.getElementJSON().get("sliderChild"));
            // Sizes are cast to int before scaling, so fractions are dropped: a childHeight of
            // 120.7 is scaled as 120.
            Double childHeightTemp = (double) SizeUtils.getOptimalWidth(getContext(),(int)sliderChild.childHeight);
            Double childWidthTemp = (double) SizeUtils.getOptimalWidth(getContext(),(int)sliderChild.childWidth);
            this.sliderChild = sliderChild;
            this.childHeight = childHeightTemp;
            this.childWidth = childWidthTemp;
            // The raw JSON values are stored first; minimumLineSpacing and headerSection are
            // overwritten with their screen-scaled values just below, while cellCornerRadius stays
            // unscaled.
            this.headerSection = sliderChild.headerSection;
            this.minimumLineSpacing = sliderChild.minimumLineSpacing;
            this.cellCornerRadius = sliderChild.cellCornerRadius;
            this.isVertical = sliderChild.isVertical;

            minimumLineSpacing = SizeUtils.getOptimalHeight(getContext(),(int)sliderChild.minimumLineSpacing);
            headerSection = SizeUtils.getOptimalHeight(getContext(),(int)sliderChild.headerSection);

            // Vertical lists get a default vertical LinearLayoutManager and otherwise a
            // horizontal, non-reversed one, each with a decoration taking the scaled line spacing
            // and header size as ints.
            if(isVertical){
                setLayoutManager(new LinearLayoutManager(getContext()));
                VerticalSpacingDecoration verticalSpacingDecoration = new VerticalSpacingDecoration((int)minimumLineSpacing,(int)headerSection);
                addItemDecoration(verticalSpacingDecoration);
            }else{
                setLayoutManager(new LinearLayoutManager(pMobyActivity.getContext(),LinearLayoutManager.HORIZONTAL,false));
                HorizontalSpacingDecoration spacingDecoration = new HorizontalSpacingDecoration((int)minimumLineSpacing,(int)headerSection);
                addItemDecoration(spacingDecoration);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        setBackgroundColor(Color.TRANSPARENT);
        // With clipping off, cells and their decorations can draw beyond the view's bounds and
        // padding.
        setClipChildren(false);
        setClipToPadding(false);

    }


    @Override
    public ElementVo getElementVo() {
        return mElementVo;
    }

    @Override
    public JSONArray getArrayContent() {
        return null;
    }

    @Override
    public void drawBGColor(int pColor, float pRadius) {

    }

    @Override
    public void drawBGShade(BGShadeVo pShade, float pRadius) {

    }

    @Override
    public void drawBGSkin(String pSkin, float pRadius) {

    }

    @Override
    public void drawBGSkinId(Integer pDrawable, float pRadius) {

    }

    @Override
    public void drawDefaultBg() {

    }

    @Override
    public void drawElement() {

    }

    @Override
    public void hideElement(boolean pHidden) {

    }

    @Override
    public List<String> getTags() {
        return mTags;
    }

    @Override
    public boolean containTag(String pTag) {
        return mTags.contains(pTag);
    }

    @Override
    public ElementViewListener getListener() {
        return mListener;
    }

    @Override
    public void setListener(ElementViewListener pListener) {
        mListener = pListener;
    }

    @Override
    public void setContent(Object pObject, ElementContentTypeEnum pContentType) {

    }

    @Override
    public Object getContent(ElementContentTypeEnum pContentType) {
        return null;
    }

    @Override
    public void setDefaultContent(Object pObject) {

    }

    @Override
    public Object getDefaultContent() {
        return null;
    }

    @Override
    public void resetContent(ElementContentTypeEnum pContentType) {

    }

    @Override
    public IEventHandler getEventHandler() {
        // Null until setEventHandler has been called.
        return mEventHandlerWeakReference != null ? mEventHandlerWeakReference.get() : null;
    }

    @Override
    public void setEventHandler(IEventHandler pEventHandler) {
        mEventHandlerWeakReference = new WeakReference<>(pEventHandler);
    }

    @Override
    public IMobyActivity getMobyContext() {
        return mMobyContextWeakReference.get();
    }

    @Override
    public boolean validElement(StringBuilder pResultStringBuilder) {
        // Always reports the element as invalid and writes nothing to the builder.
        return false;
    }

    @Override
    public void setImage(Bitmap pBmp) {

    }

    @Override
    public void setFont(FontVo pFont, ElementContentTypeEnum pContentType, ElementStateTypeEnum pStateType) {

    }
}
