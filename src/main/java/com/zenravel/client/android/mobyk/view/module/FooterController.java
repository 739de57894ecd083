/*
 * Builds a footer bar of navigation buttons that scrolls sideways, with one button per footer
 * element, and tracks which button is selected. draw() lays the buttons out once inside a
 * HorizontalScrollView. It sizes them from the module or from the screen width and gives each
 * button its element's subUid as the view id. Every later step uses that id as its key: a tap
 * calls selectButton, which passes the id to selectIndex, which marks the matching button through
 * changeSelectedIndex and publishes an ON_CLICK event for its element. Selection, clickability and
 * visibility all look buttons up in scrollChild, so draw() must run first.
 */
package com.zenravel.client.android.mobyk.view.module;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FooterNavElementVo;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.modules.FooterModuleVo;
import com.zenravel.client.android.mobyk.utils.ModuleUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.element.ElementEvent;
import com.zenravel.client.android.mobyk.view.element.FooterButtonElementView;
import com.zenravel.client.android.mobyk.view.module.header.IFooterController;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FooterController extends MobyController<RelativeLayout> implements IFooterController {

    private static final String TAG = "FooterController";
    HorizontalScrollView scroll;
    /**
     * Created on the first draw() and null until then, so getElementContainer() returns null
     * before drawing.
     */
    RelativeLayout scrollChild;
    BitmapDrawable selectedDrawable = null;
    /**
     * The id (subUid) of the last selected button, or -1 until one is selected. selectIndex
     * compares against it so that triggers are not fired twice.
     */
    private int actualIndex = -1;

    /*
     * Footer view construction.
     */

    public FooterController(IMobyActivity activity, FooterModuleVo moduleVo) {
        super(activity, moduleVo, new RelativeLayoutPageManager());
    }

    public FooterController(IMobyActivity activity, FooterModuleVo moduleVo, PageLayoutManager<RelativeLayout> mViewManager) {
        super(activity, moduleVo, mViewManager);
    }

    @Override
    public RelativeLayout getElementContainer() {
        return scrollChild;
    }

    @Override
    public ViewGroup getBackgroundContainer() {
        return getBaseView();
    }

    @Override
    public void setClickable(boolean clickable) {
        getBaseView().setClickable(clickable);

        // Applies to each element whose button is found by its subUid. Elements with no matching
        // button are skipped.
        for (ElementVo vo : getFooterModule().getElements()) {
            FooterNavElementVo elVo = (FooterNavElementVo) vo;
            FooterButtonElementView button = (FooterButtonElementView) getElementContainer().findViewById(elVo.getSubUid());
            if (button != null) {
                button.setClickable(clickable);
            }
        }
    }

    public void setVisibility(int visibility) {
        getBaseView().setVisibility(visibility);

        // Also sets each found button to the same visibility, including buttons that draw() made
        // INVISIBLE because their visibility path was false.
        for (ElementVo vo : getFooterModule().getElements()) {
            FooterNavElementVo elVo = (FooterNavElementVo) vo;
            FooterButtonElementView button = (FooterButtonElementView) getElementContainer().findViewById(elVo.getSubUid());
            if (button != null) {
                button.setVisibility(visibility);
            }
        }
    }

    @Override
    public boolean draw() {
        // isDraw makes drawing happen once: later calls return false and add no more buttons.
        if (!isDraw) {
            isDraw = true;
            ModuleUtils.drawBgInView(getMobyContext(), getModule(), getBackgroundContainer());
            // The scroll view and its child are created together, and only while scroll is still
            // null.
            if (scroll == null) {
                scroll = new HorizontalScrollView(getContext());
                scroll.setHorizontalScrollBarEnabled(false);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                getBaseView().addView(scroll, params);
                scrollChild = mViewManager.newInstance(getContext());
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                scroll.addView(scrollChild, params);
                // When onTouch returns true it consumes the touch, so the scroll view does not
                // scroll. The result comes from isScrollBlocked(), which subclasses can override.
                scroll.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return FooterController.this.isScrollBlocked();
                    }
                });
            }
            // Starts from the module's configured sizes. The width is replaced below unless the
            // module asks for a manual width.
            int buttonWidth = SizeUtils.getOptimalWidth(getContext(), getFooterModule().getWidthButton());
            int buttonHeight = SizeUtils.getOptimalHeight(getContext(), getFooterModule().getHeight());
            PathParser pathParser = new PathParser(getMobyContext().getContentAccessor());
            if (!getFooterModule().isManualWidth()) {
                // Counts only elements whose visibility path evaluates to true, so hidden buttons
                // take no share of the screen.
                int size = 0;
                for (ElementVo vo : getFooterModule().getElements()) {
                    if (pathParser.parseBoolean(vo.getVisibilityPath())) {
                        size++;
                    }
                }
                // Up to five visible buttons split the screen evenly, e.g. 4 buttons on a 1080 px
                // screen get 270 px each. With none or more than five, each button gets a fixed
                // fraction of the screen, e.g. 1080 × 0.2265… ≈ 244 px, and any overflow is
                // reached by scrolling.
                if (size > 5 || size == 0) {
                    buttonWidth = (int) (SizeUtils.getScreenWidth(getContext()) * 0.2265060240963855);
                } else {
                    buttonWidth = SizeUtils.getScreenWidth(getContext()) / size;
                }
            }
            // i counts every button, visible or not. diff adds up the widths of hidden buttons
            // already placed, so each later button moves left to close the gaps.
            float diff = 0;
            int i = 0;
            // Sorting a copy orders the buttons by subUid without reordering the module's own
            // element list, which the other methods iterate.
            List<ElementVo> elementsWithNoneVisibility = new ArrayList<ElementVo>(getFooterModule().getElements());
            Collections.sort(elementsWithNoneVisibility, new FooterNavElementVo.ElementSubUidComparator());
            for (final ElementVo vo : elementsWithNoneVisibility) {
                FooterNavElementVo elVo = (FooterNavElementVo) vo;
                // The computed size is written into the element before the factory builds its
                // button.
                elVo.setWidth(buttonWidth);
                elVo.setHeight(buttonHeight);

                final FooterButtonElementView button = ComponentFactory.getInstance().getFooterButton(getMobyContext(), elVo);
                // The subUid becomes the view id, which every lookup and every selection depends
                // on. The uid goes in the tag.
                button.setId(elVo.getSubUid());
                button.setTag(elVo.getUid());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
                // Example with 200 px buttons A (visible), B (hidden) and C (visible): A gets
                // margin 0; B gets 200, after which diff becomes 200 and B's width becomes 0; C
                // gets 400 − 200 = 200 and takes B's slot.
                params.leftMargin = (int) (buttonWidth * i - diff);
                i++;
                params.bottomMargin = 0;
                // A hidden button is still added, INVISIBLE and zero wide, so it keeps its id and
                // can still be found and selected.
                if (!pathParser.parseBoolean(vo.getVisibilityPath())) {
                    diff = diff + buttonWidth;
                    button.setVisibility(View.INVISIBLE);
                    params.width = 0;
                }
                scrollChild.addView(button, params);
                button.drawElement();
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectButton(button);
                    }
                });
            }
            return true;
        } else {
            return false;
        }
    }

    protected void selectButton(Button button) {
        // A button's id is its subUid, so selection is keyed by subUid rather than by position.
        selectIndex(button.getId());
    }

    public FooterModuleVo getFooterModule() {
        return (FooterModuleVo) module;
    }


    /*
     * Index gestion linked to active context analyse/update
     */

    /**
     * Change the currently selected index of footer.
     * And call his trigger event.
     *
     * @param index int index of footer
     * @return boolean true if the selected element have a trigger action, false else
     */

    public boolean selectIndex(int index) {
        // When the body is the root screen and this id is already selected, the triggers are not
        // published again.
        boolean triggerAlreadyEventTriggered = getRootActivity().bodyIsRoot() && actualIndex == index;
        FooterNavElementVo el = changeSelectedIndex(index);
        // An event is published only for an existing element that has triggers. The highlight has
        // already changed in either case.
        if (el != null && el.getTriggers() != null && !triggerAlreadyEventTriggered) {
            FooterButtonElementView view = (FooterButtonElementView) getElementContainer().findViewById(el.getSubUid());
            ElementEvent envent = new ElementEvent(EventTypeEnum.ON_CLICK.getValue(), view);
            publish(getMobyContext(), envent, null);
            return true;
        }
        return false;
    }

    /**
     * Change the selected index of footer.
     *
     * @param index int index of footer
     * @return FooterNavElementVo null if don't exist, else elementVo
     */
    public FooterNavElementVo changeSelectedIndex(int index) {
        FooterNavElementVo selectedVo = null;
        // Needs a drawn button for every element. The button whose id matches is selected and
        // every other one is cleared; if subUids repeat, each match is selected and the last one
        // is returned.
        for (ElementVo vo : getFooterModule().getElements()) {
            FooterNavElementVo elVo = (FooterNavElementVo) vo;
            FooterButtonElementView button = (FooterButtonElementView) getElementContainer().findViewById(elVo.getSubUid());
            if (button.getId() == index) {
                button.setSelected(true);
                selectedVo = elVo;
            } else {
                button.setSelected(false);
            }
        }
        // Stored even when nothing matches: an unknown id clears every selection and still becomes
        // the current index.
        actualIndex = index;
        return selectedVo;
    }

    /**
     * Change the defaults index.
     * And call his trigger event.
     */
    public void selectDefaultIndex() {
        // The module's default index goes through the same subUid matching as a tap, so its
        // trigger also fires.
        selectIndex(getFooterModule().getDefaultIndex());
    }

    /**
     * Return the current index, in possible data
     *
     * @return int actualIndex
     */
    public int getActualIndex() {
        return actualIndex;
    }

    @Override
    public void receiveContextUpdatedNotification(String contextId) {
        // scrollChild exists only after draw(), hence the null check.
        if (getElementContainer() != null) {
            updateContextContentOfView(getElementContainer());
        }
    }

    /**
     * Specific overrides.
     */

    public boolean isScrollBlocked() {
        // The base footer always allows scrolling. A subclass that returns true here makes the
        // touch listener set up in draw() swallow touches.
        return false;
    }

    @Override
    public void refreshDisplay() {

    }

    @Override
    public void updateViewWithEntities(IEntitiesResult entitiesResult) {

    }

}
