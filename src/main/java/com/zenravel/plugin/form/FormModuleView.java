/*
 * Builds a form screen from a page module. Each element's label is parsed as JSON into a
 * ChildProperty, kept in top-to-bottom order, and shown as a row of a RecyclerView through
 * FormAdapter. getChildrenIds fills the shared mChildrenProperties map, and draw then builds the
 * layout from it. When the module is tagged for a parent-bottom submit bar, the bottom-most child
 * is drawn into a fixed bar under the list instead of as a row. That bar's values are refreshed on
 * each context update, a click on it dispatches a ButtonSubmitEvent, and selection callbacks and
 * bodyIsReady slide it in or out.
 */
package com.zenravel.plugin.form;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.client.android.mobyk.utils.ModuleUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.FooterController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.element.RectElementView;
import com.zenravel.plugin.childview.AbstractParentModuleView;
import com.zenravel.plugin.childview.ChildController;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.form.adapters.FormAdapter;
import com.zenravel.plugin.form.events.ButtonSubmitEvent;
import com.zenravel.plugin.form.models.ChildComponent;
import com.zenravel.plugin.form.models.ChildProperty;
import com.zenravel.plugin.form.utils.PluginUtils;
import com.zenravel.plugin.form.views.IFormCellListener;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class FormModuleView extends AbstractParentModuleView implements IFormCellListener {

    /**
     * Slide time in milliseconds for showing or hiding the submit bar when animate is true; moves
     * without animation use a duration of 0.
     */
    protected static final long RESIZE_ANIMATION_DURATION = 500;

    /**
     * How the submit bar reacts to selection state, read from module tags written as "$" plus the
     * constant name; HIDE hides the bar at draw and lets maximumSelectionReached toggle it.
     */
    public enum ButtonSubmitValidator {
        SUBMIT_VALIDATOR_NOTHING,
        SUBMIT_VALIDATOR_DISABLED,
        SUBMIT_VALIDATOR_HIDE
    }

    /**
     * Where the submit bar goes, read from tags such as "$SUBMIT_PARENT_BOTTOM"; only
     * SUBMIT_PARENT_BOTTOM makes this class build a fixed bar under the list and drop the last
     * child from the rows.
     */
    public enum ButtonSubmitType {
        SUBMIT_NONE,
        SUBMIT_PARENT_BOTTOM,
        SUBMIT_FORM_BOTTOM

    }

    /**
     * Root container added to the base view, holding the list and, for a parent-bottom submit, the
     * bar; null until draw creates it.
     */
    protected ViewGroup mRootRelativeLayout;
    /**
     * Bar holding the submit child's elements; it is created only for SUBMIT_PARENT_BOTTOM and
     * stays null for the other types, which hideSubmitButton checks for.
     */
    protected ViewGroup mRelativeLayoutSubmit;

    protected RecyclerView mRecyclerView;
    protected FormAdapter mAdapter;

    /**
     * Child rows keyed 0..n-1 in top-to-bottom element order; being a sorted map, lastEntry is the
     * bottom-most child, which is taken as the submit child. Filled by getChildrenIds and shared
     * with the adapter.
     */
    protected NavigableMap<Integer, ChildProperty> mChildrenProperties;
    /**
     * Cached submit child, set on first use and kept even after removeSubmitModuleInChildIfNeed
     * drops it from the map.
     */
    protected ChildProperty mSubmitProperty;


    /**
     * Bar height in pixels, taken from the submit module's cell height; it is also the distance
     * the bar slides down when hidden and is passed to the adapter. Stays 0 when there is no
     * list-module submit child.
     */
    protected int mSubmitButtonHeight = 0;
    /**
     * Starts true, so the show call at the end of draw does nothing unless the bar was hidden
     * first.
     */
    protected boolean mIsSubmitButtonVisible = true;
    protected ButtonSubmitType mButtonSubmitType = ButtonSubmitType.SUBMIT_NONE;
    protected ButtonSubmitValidator mButtonSubmitValidatorType = ButtonSubmitValidator.SUBMIT_VALIDATOR_NOTHING;

    /**
     * A click only dispatches the event on the moby context; the submit itself is handled by
     * whoever listens for ButtonSubmitEvent.
     */
    protected View.OnClickListener mSubmitButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new ButtonSubmitEvent(getMobyContext()).dispatch();
        }
    };

    private static final String TAG = FooterController.class.getName();

    public FormModuleView(IMobyActivity activity, BlankPageModuleVo module, MobyController.PageLayoutManager pageLayoutManager) {
        super(activity, module, pageLayoutManager);
    }

    /**
     * Each child view uid becomes a ChildController on the current activity with its own
     * relative-layout page manager; the activity must be a MobyKActivity or the cast fails.
     */
    @Override
    protected ChildController generateChild(ListModuleVo module) {
        final ChildController childController = new ChildController((MobyKActivity) this.getMobyContext().getActivity(), module, new MobyController.RelativeLayoutPageManager());
        return childController;
    }

    /**
     * Walks the module elements top to bottom, parses each one's ChildProperty and stores it under
     * the next index, so the indices have no gaps even when an element fails to parse. Returned
     * uids are de-duplicated in first-seen order; e.g. A (y 0, uid u1), B (y 40, uid u1) and C (y
     * 80, bad JSON) give the map {0: A, 1: B} and the ids [u1].
     */
    @Override
    public List<String> getChildrenIds() {
        List<ElementVo> allElements = getSortedModuleElementsByY();
        List<String> ids;
        ChildProperty childProperty;
        ids = new ArrayList<>();
        int i = 0;
        // Created lazily here so that draw and the adapter later use this same instance.
        if (mChildrenProperties == null) {
            initChildrenProperties();
        }
        for (ElementVo element : allElements) {
            childProperty = getChildProperty(element);
            if (childProperty != null) {
                mChildrenProperties.put(i, childProperty);
                i++;
                String viewUid = childProperty.getViewUid();
                if (!PluginUtils.isNullOrEmpty(viewUid)) {
                    // Several rows may reuse one child view uid; it is requested only once.
                    if (!ids.contains(viewUid)) {
                        Log.d(TAG, "getChildrenIds: UID" + viewUid);
                        ids.add(viewUid);
                    }
                } else {
                    Log.e(TAG, "childProperty.mViewUid for child : " + element.getUid() + " is null or empty ...");
                }
            } else {
                Log.e(TAG, "Child with uid : " + element.getUid() + " have not childProperty. ChildProperty null ...");
            }
        }
        return ids;
    }

    public FormAdapter generateAdapter(AbstractParentModuleView parent, NavigableMap<Integer, ChildProperty> mChildrenProperties) {
        FormAdapter adapter = new FormAdapter(parent, mChildrenProperties);
        return adapter;
    }

    /**
     * Builds the layout only when the base class drew; the submit click listener and the
     * visibility step further down run in either case.
     */
    @Override
    public boolean draw() {
        boolean drawn;
        drawn = super.draw();
        if (drawn) {
            this.mButtonSubmitType = getButtonSubmitType();
            this.mButtonSubmitValidatorType = getButtonSubmitValidatorType();
            Context context = this.getContext();

            mRootRelativeLayout = initRootLayout(context);
            initLayout(context);
            // Must follow initLayout: drawSubmitButton has already cached the last entry as the
            // submit property, so removing it here moves that child from the list into the bar
            // instead of losing it.
            removeSubmitModuleInChildIfNeed();
            if (mChildrenProperties != null && !mChildrenProperties.isEmpty()) {
                // The adapter is created after that removal, so with a parent-bottom bar the list
                // has one row fewer than getChildrenIds stored.
                mAdapter = generateAdapter(this, mChildrenProperties);
                boolean isSubmitParentBottom = this.mButtonSubmitType == ButtonSubmitType.SUBMIT_PARENT_BOTTOM;
                int submitButtonHeight = this.mSubmitButtonHeight;
                mAdapter.setSubmitParent(isSubmitParentBottom);
                mAdapter.setSubmitHeight(submitButtonHeight);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                mAdapter.notifyDataSetChanged();
            } else {
                Log.d(TAG, "this.mChildrenProperties null OR this.mChildrenProperties empty ...");
            }
        }
        if (mRelativeLayoutSubmit != null) {
            mRelativeLayoutSubmit.setOnClickListener(mSubmitButtonClickListener);
        }
        // With HIDE the bar is hidden at once when drawn, and bodyIsReady or
        // maximumSelectionReached may show it later; other validators keep it visible.
        if (mButtonSubmitValidatorType == ButtonSubmitValidator.SUBMIT_VALIDATOR_HIDE) {
            hideSubmitButton(false);
        } else {
            showSubmitButton(false);
        }
        return drawn;
    }

    /**
     * HIDE is checked first, so a module that carries both tags hides the bar.
     */
    private ButtonSubmitValidator getButtonSubmitValidatorType() {
        List<String> mTags = getModule().getTags();
        if (mTags.contains("$" + ButtonSubmitValidator.SUBMIT_VALIDATOR_HIDE.name())) {
            return ButtonSubmitValidator.SUBMIT_VALIDATOR_HIDE;
        } else if (mTags.contains("$" + ButtonSubmitValidator.SUBMIT_VALIDATOR_DISABLED.name())) {
            return ButtonSubmitValidator.SUBMIT_VALIDATOR_DISABLED;
        } else {
            return ButtonSubmitValidator.SUBMIT_VALIDATOR_NOTHING;
        }
    }

    /**
     * After the body loads, the bar is shown unless some child requires at least one selection;
     * e.g. minimums 0, 0 and 2 leave the bar in its current state.
     */
    @Override
    public void bodyIsReady() {
        super.bodyIsReady();
        boolean needToShowSubmitButton;
        notifyBodyModuleIsLoaded();
        needToShowSubmitButton = true;
        if (mChildrenProperties != null && !mChildrenProperties.isEmpty()) {
            for (ChildProperty property : mChildrenProperties.values()) {
                int childMinSelection = property.getValidatorMinSelection(this.getMobyContext().getContentAccessor());
                if (childMinSelection > 0) {
                    needToShowSubmitButton = false;
                }
            }
        }
        if (needToShowSubmitButton) {
            showSubmitButton(true);
        }
    }

    /**
     * Null before draw, because the root is created there.
     */
    @Override
    public RelativeLayout getElementContainer() {
        if (mRootRelativeLayout instanceof RelativeLayout) {
            return (RelativeLayout) mRootRelativeLayout;
        }
        return null;
    }

    @Override
    public RelativeLayout getBackgroundContainer() {
        return null;
    }

    @Override
    public boolean internalBack() {
        return false;
    }


    /**
     * A context change may alter what the content paths resolve to, so the rows rebind and a
     * parent-bottom bar re-reads its values.
     */
    @Override
    public void receiveContextUpdatedNotification(String context) {
        super.receiveContextUpdatedNotification(context);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (this.mButtonSubmitType == ButtonSubmitType.SUBMIT_PARENT_BOTTOM) {
            setButtonSubmitValue();
        } else {
            Log.i(TAG, "No need to draw submit button in rootContainer ...");
        }
    }

    @Override
    public String getModuleUidByCellIdentifier(String elementId) {
        return null;
    }

    /**
     * The comparator is plain ascending integer order, the same order a default TreeMap uses.
     */
    protected void initChildrenProperties() {
        mChildrenProperties = new TreeMap<>(new Comparator<Integer>() {
            public int compare(Integer integer, Integer integer2) {
                return integer.compareTo(integer2);
            }
        });
    }

    /**
     * Takes the bottom-most child as the submit property on the first call and caches it; returns
     * null while the map is missing or empty.
     */
    protected ChildProperty getSubmitProperty() {
        if (mSubmitProperty == null) {
            if (getLastProperty() == null) {
                Log.e(TAG, "getSubmitProperty: getLastProperty return null ...");
                return null;
            }
            mSubmitProperty = getLastProperty().getValue();
        }
        return mSubmitProperty;
    }

    private Map.Entry<Integer, ChildProperty> getLastProperty() {
        if (mChildrenProperties != null && !mChildrenProperties.isEmpty()) {
            return mChildrenProperties.lastEntry();
        } else {
            Log.e(TAG, "this.childModuleViews is Empty ....");
            return null;
        }
    }


    /**
     * PARENT_BOTTOM is checked before FORM_BOTTOM, so it wins when both tags are present.
     */
    private ButtonSubmitType getButtonSubmitType() {
        List<String> mTags = getModule().getTags();
        if (mTags.contains("$" + ButtonSubmitType.SUBMIT_PARENT_BOTTOM.name())) {
            return ButtonSubmitType.SUBMIT_PARENT_BOTTOM;
        } else if (mTags.contains("$" + ButtonSubmitType.SUBMIT_FORM_BOTTOM.name())) {
            return ButtonSubmitType.SUBMIT_FORM_BOTTOM;
        } else {
            return ButtonSubmitType.SUBMIT_NONE;
        }
    }

    /**
     * For a parent-bottom submit the bottom-most child is drawn in the bar, so it is taken out of
     * the rows.
     */
    private void removeSubmitModuleInChildIfNeed() {
        Map.Entry<Integer, ChildProperty> mLastProperty;
        if (mButtonSubmitType == ButtonSubmitType.SUBMIT_PARENT_BOTTOM) {
            mLastProperty = getLastProperty();
            if (mLastProperty != null) {
                this.mChildrenProperties.remove(mLastProperty.getKey());
            } else {
                Log.e(TAG, "lastProperty is null ...");
            }
        }
    }

    /**
     * Fills the parent and blocks its descendants from taking focus, so no row or bar element can
     * receive focus.
     */
    protected ViewGroup initRootLayout(Context context) {
        RelativeLayout primitiveRootRelativeLayout;
        RelativeLayout.LayoutParams relativeLayoutParams;
        primitiveRootRelativeLayout = new RelativeLayout(context);
        relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        primitiveRootRelativeLayout.setLayoutParams(relativeLayoutParams);
        primitiveRootRelativeLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return primitiveRootRelativeLayout;
    }

    /**
     * Needs mRootRelativeLayout and mButtonSubmitType to be set first. For a parent-bottom submit
     * the list is anchored above the bar's id, so the rows end where the bar starts.
     */
    protected void initLayout(Context context) {
        mRecyclerView = new RecyclerView(context);
        RelativeLayout.LayoutParams recyclerViewLayoutParams = initRecyclerViewLayoutParams();
        if (this.mButtonSubmitType == ButtonSubmitType.SUBMIT_PARENT_BOTTOM) {
            mRelativeLayoutSubmit = initSubmitLayout(context);
            drawSubmitButton();
            mRootRelativeLayout.addView(mRelativeLayoutSubmit);
            if (recyclerViewLayoutParams != null) {
                recyclerViewLayoutParams.addRule(RelativeLayout.ABOVE, mRelativeLayoutSubmit.getId());
            }
        } else {
            Log.i(TAG, "No need to draw submit button in rootContainer ...");
        }
        mRecyclerView.setLayoutParams(recyclerViewLayoutParams);
        mRootRelativeLayout.addView(mRecyclerView);
        this.getBaseView().addView(mRootRelativeLayout);
    }

    /**
     * Sizes the bar from the submit module's cell height, draws that child's elements and
     * backgrounds into the bar, then fills in their values.
     */
    protected void drawSubmitButton() {
        ChildController buttonSubmitModuleView = getButtonSubmitModuleView();
        if (buttonSubmitModuleView != null) {

            ModuleVo module = buttonSubmitModuleView.getModule();
            if (module instanceof ListModuleVo) {
                int cellHeight = ((ListModuleVo) module).getCellHeight();
                this.mSubmitButtonHeight = SizeUtils.getOptimalHeight(this.getContext(), cellHeight);
            } else {
                Log.e(TAG, "drawSubmitButton: this.mSubmitButtonHeight 0 ...");
            }
            buttonSubmitModuleView.drawElementsInGroupView(mRelativeLayoutSubmit);
            ModuleUtils.drawBgInView(getMobyContext(), buttonSubmitModuleView.getModule(), mRelativeLayoutSubmit);
            ModuleUtils.drawBGCell(getMobyContext(), (ListModuleVo) buttonSubmitModuleView.getModule(), mRelativeLayoutSubmit);
            setButtonSubmitValue();
        } else {
            Log.d(TAG, "initLayout: buttonSubmitModuleView != null ...");
        }
    }


    /**
     * Resolves the submit property's view uid to its ChildController; returns null when there is
     * no submit property or its uid is empty.
     */
    protected ChildController getButtonSubmitModuleView() {
        String viewUid;
        if (getSubmitProperty() != null) {
            viewUid = getSubmitProperty().getViewUid();
            if (!PluginUtils.isNullOrEmpty(viewUid)) {
                return getChild(viewUid);
            } else {
                Log.e(TAG, "viewUid is null ...");
            }
        } else {
            Log.e(TAG, "submitModuleView is null ...");
        }
        return null;
    }

    /**
     * For each component that has a tag, resolves its value path relative to the property and
     * writes the value into the element with that tag inside the given layout; components without
     * a tag are skipped.
     */
    protected void setPropertyValue(ChildProperty childProperty, ChildController buttonSubmitChildController, ViewGroup relativeLayoutSubmit) {
        String tag;
        String valuePath;
        if (buttonSubmitChildController != null) {
            if (childProperty != null) {
                final ArrayList<ChildComponent> components = childProperty.getComponents();
                if (components != null && !components.isEmpty()) {
                    for (ChildComponent component : components) {
                        tag = component.getTag();
                        valuePath = childProperty.getFullPath(component.getValuePath());
                        if (!PluginUtils.isNullOrEmpty(tag)) {
                            setComponentValue(buttonSubmitChildController, tag, valuePath, relativeLayoutSubmit);
                        } else {
                            Log.e(TAG, "tag null or empty ...");
                        }
                    }
                } else {
                    Log.d(TAG, "setButtonSubmitValue: components != null && !components.isEmpty() ...");
                }
            } else {
                Log.d(TAG, "setButtonSubmitValue: components != null && !components.isEmpty() ...");
            }
        } else {
            Log.d(TAG, "buttonSubmitModuleView != null ...");
        }
    }


    protected void setButtonSubmitValue() {
        setPropertyValue(getSubmitProperty(), getButtonSubmitModuleView(), mRelativeLayoutSubmit);
    }

    /**
     * Picks how to apply the value by element kind. A rect element takes a background skin from
     * the path itself, with 1 as the second argument; an image view loads the parsed string as
     * media; anything else receives the parsed value as its content.
     */
    protected void setComponentValue(ChildController buttonSubmitChildController, String tag, String valuePath, ViewGroup relativeLayoutSubmit) {
        List<ElementViewInterface> elementViewInterfaces;
        ElementViewInterface mView;
        IContentAccessor contentAccessor = this.getMobyContext().getContentAccessor();
        Object parsedObject = new PathParser(contentAccessor).parse(valuePath);
        elementViewInterfaces = buttonSubmitChildController.findViewWithTag(relativeLayoutSubmit, tag);
        if (elementViewInterfaces != null && !elementViewInterfaces.isEmpty()) {
            // Only the first view found with the tag is updated.
            mView = elementViewInterfaces.get(0);
            if (mView instanceof RectElementView) {
                RectElementView viewPrimitive = (RectElementView) mView;
                viewPrimitive.drawBGSkin(valuePath, 1);
            } else if (mView instanceof ImageView) {
                if (parsedObject instanceof String) {
                    buttonSubmitChildController.getMediaLoader().addRequest(getContext(), (String) parsedObject, 0, 0, (ImageView) mView);
                } else {
                    Log.e(TAG, "setComponentValue: parsedObject not a String ...");
                }
            } else {
                // Numbers are passed as truncated ints, e.g. 2.9 becomes 2.
                if (parsedObject instanceof Number) {
                    int parsedObjectIntValue = ((Number) parsedObject).intValue();
                    mView.setContent(parsedObjectIntValue, ElementContentTypeEnum.VALUE);
                } else {
                    mView.setContent(parsedObject, ElementContentTypeEnum.VALUE);
                }
            }
        } else {
            Log.e(TAG, "elementViewInterfaces null or empty ...");
        }
    }

    /**
     * -1 is RelativeLayout.TRUE; the list starts at the top-start corner and wraps its content.
     */
    protected RelativeLayout.LayoutParams initRecyclerViewLayoutParams() {
        RelativeLayout.LayoutParams recyclerViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerViewParams.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
        recyclerViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        return recyclerViewParams;
    }

    /**
     * Pinned to the bottom and end of the root with a transparent background; the fixed id lets
     * the list's ABOVE rule refer to the bar.
     */
    protected ViewGroup initSubmitLayout(Context context) {
        RelativeLayout.LayoutParams params;
        RelativeLayout relativeLayoutSubmit;
        relativeLayoutSubmit = new RelativeLayout(context);
        relativeLayoutSubmit.setBackgroundColor(Color.TRANSPARENT);
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
        relativeLayoutSubmit.setId(R.id.relativeLayoutSubmit);
        relativeLayoutSubmit.setLayoutParams(params);
        return relativeLayoutSubmit;
    }

    /**
     * The element's label path resolves to a JSON string that describes the child; returns null
     * when that string is empty or malformed. The element's locales are set on the shared content
     * accessor first, so the label resolves in those locales.
     */
    protected ChildProperty getChildProperty(ElementVo element) {
        Gson childPropertyDeserializer;
        IContentAccessor contentAccessor;
        PathParser parser;
        ContentPathVo labelPath;
        String labelJson;
        contentAccessor = this.getMobyContext().getContentAccessor();
        contentAccessor.setLocales(element.getLocales());
        parser = new PathParser(contentAccessor);
        labelPath = element.getLabelPath();
        labelJson = parser.parseStringContentPath(labelPath);
        if (labelJson != null && !labelJson.isEmpty()) {
            childPropertyDeserializer = new Gson();
            try {
                return childPropertyDeserializer.fromJson(labelJson, ChildProperty.class);
            } catch (JsonSyntaxException ignored) {
                Log.e(TAG, "Malformed Json ChildProperty ...");
                ignored.printStackTrace();
            }
        } else {
            Log.e(TAG, "Element uid null ...");
        }
        return null;
    }

    /**
     * Sorts a copy, so the module's own element list keeps its order.
     */
    protected List<ElementVo> getSortedModuleElementsByY() {
        List<ElementVo> elements = new ArrayList<>();
        elements.addAll(this.getModule().getElements());
        Collections.sort(elements, new ElementVo.ElementYComparator());
        return elements;
    }


    /**
     * Only HIDE reacts here: reaching the maximum selection slides the bar in, and leaving it
     * slides the bar out.
     */
    @Override
    public void maximumSelectionReached(boolean reached) {
        if (mButtonSubmitValidatorType == ButtonSubmitValidator.SUBMIT_VALIDATOR_HIDE) {
            if (reached) {
                showSubmitButton(true);
            } else {
                hideSubmitButton(true);
            }
        }
    }

    protected void showSubmitButton(boolean animate) {
        showSubmitButton(animate, null);
    }

    /**
     * Does nothing if the bar is already visible. Any running slide is cancelled before the state
     * changes, so a pending hide cannot finish after this show; the bar then returns to
     * translation 0, instantly when animate is false.
     */
    protected void showSubmitButton(boolean animate, AnimatorListenerAdapter onEnd) {
        if (!mIsSubmitButtonVisible) {
            mRelativeLayoutSubmit.animate().cancel();
            mIsSubmitButtonVisible = true;
            mRelativeLayoutSubmit.setVisibility(View.VISIBLE);
            long duration = animate ? RESIZE_ANIMATION_DURATION : 0;
            // Each animator event is forwarded to onEnd when one is given, so callers can react to
            // start, end, cancel or repeat.
            mRelativeLayoutSubmit.animate()
                    .translationY(0)
                    .setDuration(duration)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (onEnd != null) {
                                onEnd.onAnimationStart(animation);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mIsSubmitButtonVisible = true;
                            if (onEnd != null) {
                                onEnd.onAnimationEnd(animation);
                            }

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (onEnd != null) {
                                onEnd.onAnimationCancel(animation);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            if (onEnd != null) {
                                onEnd.onAnimationRepeat(animation);
                            }
                        }
                    });
        }
    }

    /**
     * Uses a listener that sets the bar GONE once the slide finishes, so the hidden bar stops
     * taking layout space.
     */
    protected void hideSubmitButton(boolean animate) {
        hideSubmitButton(animate, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mRelativeLayoutSubmit.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing if the bar is already hidden or missing. The flag is cleared at once so
     * repeated calls don't restart the slide; the bar then moves down by its own height, e.g. 120
     * px for a 120 px bar, which puts it below the root's bottom edge.
     */
    protected void hideSubmitButton(boolean animate, AnimatorListenerAdapter onEnd) {
        if (mIsSubmitButtonVisible && mRelativeLayoutSubmit != null) {
            mRelativeLayoutSubmit.animate().cancel();
            mIsSubmitButtonVisible = false;
            long duration = animate ? RESIZE_ANIMATION_DURATION : 0;
            mRelativeLayoutSubmit.animate()
                    .translationY(mSubmitButtonHeight)
                    .setDuration(duration)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (onEnd != null) {
                                onEnd.onAnimationStart(animation);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mIsSubmitButtonVisible = false;
                            if (onEnd != null) {
                                onEnd.onAnimationEnd(animation);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (onEnd != null) {
                                onEnd.onAnimationCancel(animation);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            if (onEnd != null) {
                                onEnd.onAnimationRepeat(animation);
                            }
                        }
                    });
        }
    }

}
