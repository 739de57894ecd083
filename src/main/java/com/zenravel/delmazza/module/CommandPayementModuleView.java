/*
 * Drives a slider page with a map whose validation controls stay locked until context values are
 * set. Once the parent draw succeeds, the custom bar is dimmed to 30% alpha and disabled, and the
 * elements tagged NEXT_BUTTON under the element container are hidden. showButtonNext writes
 * "horaireisselected" as true into the context and unhides those elements, but leaves the bar
 * dimmed. publish restores full alpha and re-enables the bar once "paymentmode" holds any value.
 * Both slider adapter factories return a PickUpTimeSliderAdapter bound to this module.
 */
package com.zenravel.delmazza.module;

import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.submodule.CustomBarController;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.delmazza.adapter.PickUpTimeSliderAdapter;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.richui.rich_ui.legacy.slider.MBVCollectionElementView;
import com.zenravel.plugin.richui.rich_ui.legacy.slider.MKSliderPluginAdapter;

import java.util.Map;

public class CommandPayementModuleView extends SliderBlankPageWithMapModuleView {
    private static final String TAG = CommandPayementModuleView.class.getName();

    private static final long ANIMATION_DURATION = 500;
    /**
     * Elements carrying this tag in the element container are hidden and shown together by
     * hideButtonNext and showButtonNext.
     */
    public static final String NEXT_BUTTON_TAG = "NEXT_BUTTON";

    public CommandPayementModuleView(IMobyActivity activity, BlankPageModuleVo morVo, MobyController.PageLayoutManager layoutManager) {
        super(activity, morVo, layoutManager);
    }

    @Override
    public boolean draw() {
        // The controls are locked only when the parent draw returns true; on false the page is
        // returned as the parent left it.
        boolean ret = super.draw();
        if (ret)
            hideButtonNext();
        return ret;
    }
    @Override
    protected Integer getLatLonFieldId() {
        // Returns the same field id that ContactModule uses for its map position.
        return 36452;
    }

    @Override
    protected MKSliderPluginAdapter getRecyclerViewAdapter(MBVCollectionElementView collectionElementView) {
        // Copies only content and sliderChild, so item size is left to the adapter, unlike the
        // full-screen variant below.
        PickUpTimeSliderAdapter adapter= new PickUpTimeSliderAdapter(this);
        adapter.content = collectionElementView.content;
        adapter.sliderChild = collectionElementView.sliderChild;
        return adapter;
    }

    @Override
    protected MKSliderPluginAdapter getFullRecyclerViewAdapter(MBVCollectionElementView collectionElementView) {
        PickUpTimeSliderAdapter adapter= new PickUpTimeSliderAdapter(this);
        adapter.content = collectionElementView.content;
        adapter.sliderChild = collectionElementView.sliderChild;
        // The full-screen variant also passes the collection's child height and width.
        adapter.height = collectionElementView.childHeight;
        adapter.width = collectionElementView.childWidth;
        return adapter;
    }

    protected void hideButtonNext() {
        hideButtonNext(false);
    }
    /**
     * Walks the view tree depth first, setting enabled and clickable on the view and on every
     * descendant, so no nested child keeps taking taps while the bar is dimmed.
     */
    public static void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setClickable(enabled);
        if ( view instanceof ViewGroup ) {
            ViewGroup group = (ViewGroup)view;

            for ( int idx = 0 ; idx < group.getChildCount() ; idx++ ) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }
    protected void hideButtonNext(boolean animate, AnimatorListenerAdapter animatorListenerAdapter) {
    }
    protected void hideButtonNext(boolean animate) {
        // A null container ends the call at once, so the next buttons stay visible and nothing is
        // dimmed.
        ViewGroup customBarContainer = getCustomBarContainer();

        if (customBarContainer== null) {
            Log.e(TAG, "hideButtonNext: customBarContainer null ...");
            return;
        }
        // Alpha only dims the bar visually; the recursive call below is what actually blocks
        // interaction.
        customBarContainer.setAlpha(0.3f);
        // on disable aussi les elements
        enableDisableView(customBarContainer,false);
        // on hide les boutons valider
        for (ElementViewInterface evi : findViewWithTag(getElementContainer(), NEXT_BUTTON_TAG)) {
            evi.hideElement(true);
        }
    }
    public void showButtonNext(boolean animate, AnimatorListenerAdapter animatorListenerAdapter) {
        try {
            // The flag is written before the container check, so it is set even when the custom
            // bar is missing; a failed write is only printed.
            ContextUtils.putInContext(getMobyContext().getContentAccessor(), "horaireisselected", true);
        } catch (ContextOperationException e) {
            e.printStackTrace();
        }
        ViewGroup customBarContainer = getCustomBarContainer();
        if (customBarContainer == null) {
            Log.e(TAG, "hideButtonNext: customBarContainer null ...");
            return;
        }
        // on affiche les boutons valider
        for (ElementViewInterface evi : findViewWithTag(getElementContainer(), NEXT_BUTTON_TAG)) {
            evi.hideElement(false);
        }
        refreshDisplay();
    }

    @Override
    public void publish(IMobyContext mobyContext, Event event, Map<String, Object> target, IContextContainer contextContainer) {
        // The parent publish runs first, then the bar is unlocked if a payment mode is now in the
        // context.
        super.publish(mobyContext, event, target, contextContainer);

        try {
            // si un mode de paiement est choisi
            if (ContextUtils.getValueInContext(getMobyContext().getContentAccessor(), "paymentmode")!= null) {
                ViewGroup customBarContainer = getCustomBarContainer();
                if (customBarContainer == null) {
                    Log.e(TAG, "hideButtonNext: customBarContainer null ...");
                    return;
                }
                customBarContainer.setAlpha(1f);
                // on reactive aussi les elements
                enableDisableView(customBarContainer,true);
            }
        } catch (ContextOperationException e) {
            e.printStackTrace();
        }
    }

    public void showButtonNext(AnimatorListenerAdapter animatorListenerAdapter) {
        // Defaults animate to true.
        showButtonNext(true, animatorListenerAdapter);
    }

    public void showButtonNext() {
        showButtonNext(true, null);
    }

    private ViewGroup getCustomBarContainer() {

        // Each missing level (custom bar, then its container) is logged and yields null, and every
        // caller treats null as a signal to skip its work.
        CustomBarController customBarController = getCustomBar();
        if (customBarController == null) {
            Log.e(TAG, "hideButtonNext: customBar null ...");
            return null;
        }
        ViewGroup customBarContainer = customBarController.getElementContainer();
        if (customBarContainer == null) {
            Log.e(TAG, "hideButtonNext: customBarContainer null ...");
            return null;
        }
        return  customBarContainer;
    }
    @Override
    protected String getMapElementUid() {
        return "065078A4-D2D1-B3E7-4E00-3372B9645E0A";
    }
}
