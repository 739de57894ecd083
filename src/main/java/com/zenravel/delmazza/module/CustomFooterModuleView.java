/*
 * Customizes a footer navigation bar. After the base footer draws successfully, it hides tabs by
 * their sub-uid and shifts the remaining tabs left to close each gap. It then pins the bar to the
 * bottom and adds a top separator, a cart item-count badge and a promo icon. The badge follows
 * cart refresh events delivered through EventBus, and the promo icon is recomputed on login,
 * logout and profile-update broadcasts. EventBus registration happens in the constructors and the
 * broadcast receiver is registered in draw(); clearModule releases both.
 */
package com.zenravel.delmazza.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenravel.application.context.ApplicationModeContext;
import com.zenravel.chillshack.R;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FooterNavElementVo;
import com.zenravel.client.android.mobyk.object.modules.FooterModuleVo;
import com.zenravel.client.android.mobyk.services.auth.MurUserSessionManager;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.FooterController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.element.ImageElementView;
import com.zenravel.delmazza.OverrideData;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomFooterModuleView extends FooterController {


    /**
     * Promo icon created by addPromoIcon; while it is null, setPromoVisibility does nothing, so
     * broadcasts arriving before draw are ignored.
     */
    private ImageElementView imageElementView;
    /**
     * Cart badge created by addCartItemCount; while it is null, setLabelCount does nothing, so
     * cart events arriving before draw are dropped.
     */
    private TextView mTextViewCartItemCount;

    private int footerItemWidth = SizeUtils.getOptimalHeight(getContext(), 94);

    /**
     * Set in draw() and cleared in clearModule; the null check there keeps a second clearModule
     * from unregistering the same receiver twice.
     */
    private BroadcastReceiver murReceiver;

    public CustomFooterModuleView(IMobyActivity mobyActivity, FooterModuleVo footerModuleVo) {
        super(mobyActivity, footerModuleVo);
        // The subscription starts at construction, so onMessageEvent can fire before draw(); the
        // null guard in setLabelCount covers that window.
        EventBus.getDefault().register(this);
    }

    public CustomFooterModuleView(IMobyActivity mobyActivity, FooterModuleVo footerModuleVo, MobyController.PageLayoutManager pageLayoutManager) {
        super(mobyActivity, footerModuleVo, pageLayoutManager);
        // Same registration as the other constructor; each instance must reach clearModule to be
        // unsubscribed.
        EventBus.getDefault().register(this);
    }

    public boolean isScrollBlocked() {
        return true;
    }

    /**
     * Market mode opens on tab 2 and every other mode on tab 1; both go through the overridden
     * selectIndex below.
     */
    public void selectDefaultIndex() {
        if (new ApplicationModeContext().get(getMobyContext()).equals(ApplicationModeContext.MODE_MARKET))
            selectIndex(2);
        else
            selectIndex(1);
    }

    private void singleRestaurantInit() {
        // Gestion des footers en mode 1 Restaurant
        List<ElementVo> footerNavElementVos = new ArrayList<>(getFooterModule().getElements());
        int removedWidth = 0;
        Collections.sort(footerNavElementVos, new FooterNavElementVo.ElementSubUidComparator());
        for (ElementVo elementVo : footerNavElementVos) {
            if (((FooterNavElementVo) elementVo).getSubUid() == 4) {
                // Each element's view is found by a tag equal to its uid; a missing tag makes
                // findViewWithTag return null and this width read throw.
                removedWidth += getElementContainer().findViewWithTag(elementVo.getUid()).getLayoutParams().width;
                getElementContainer().findViewWithTag(elementVo.getUid()).setVisibility(View.GONE);
            } else {
                ((RelativeLayout.LayoutParams) getElementContainer().findViewWithTag(elementVo.getUid()).getLayoutParams()).leftMargin -= removedWidth;
            }
        }
    }

    private void multiRestaurantInit() {
        // Gestion des footers en mode multi restaurants
        List<ElementVo> footerNavElementVos = new ArrayList<>(getFooterModule().getElements());
        int removedWidth = 0;
        Collections.sort(footerNavElementVos, new FooterNavElementVo.ElementSubUidComparator());
        for (ElementVo elementVo : footerNavElementVos) {
            if (((FooterNavElementVo) elementVo).getSubUid() == 3) {
                removedWidth += getElementContainer().findViewWithTag(elementVo.getUid()).getLayoutParams().width;
                getElementContainer().findViewWithTag(elementVo.getUid()).setVisibility(View.GONE);
            } else {
                ((RelativeLayout.LayoutParams) getElementContainer().findViewWithTag(elementVo.getUid()).getLayoutParams()).leftMargin -= removedWidth;
            }
        }
    }

    /**
     * Hides sub-uids 3 and 4 in one pass; with 100px items ordered by sub-uid 1 to 5, item 5's
     * leftMargin drops by 200 while items 1 and 2 keep theirs.
     */
    private void hideSecondAndThirdFooterItems() {
        List<ElementVo> footerNavElementVos = new ArrayList<>(getFooterModule().getElements());
        int removedWidth = 0;
        Collections.sort(footerNavElementVos, new FooterNavElementVo.ElementSubUidComparator());
        for (ElementVo elementVo : footerNavElementVos) {
            if (((FooterNavElementVo) elementVo).getSubUid() == 3 || ((FooterNavElementVo) elementVo).getSubUid() == 4) {
                removedWidth += getElementContainer().findViewWithTag(elementVo.getUid()).getLayoutParams().width;
                getElementContainer().findViewWithTag(elementVo.getUid()).setVisibility(View.GONE);
            } else {
                ((RelativeLayout.LayoutParams) getElementContainer().findViewWithTag(elementVo.getUid()).getLayoutParams()).leftMargin -= removedWidth;
            }
        }
    }

    /**
     * Hides sub-uid 1 by default and sub-uid 2 in application mode, reusing the same left-shift
     * rule.
     */
    private void marketPlaceOrNot() {
        // Masque l'entree du footer selon le mode (marketplace ou application)
        ApplicationModeContext applicationModeContext = new ApplicationModeContext();
        List<ElementVo> footerNavElementVos = new ArrayList<>(getFooterModule().getElements());
        int removedWidth = 0;

        int idTohide = 1;

        Collections.sort(footerNavElementVos, new FooterNavElementVo.ElementSubUidComparator());

        if (applicationModeContext.get(getMobyContext()).equals(ApplicationModeContext.MODE_APPLICATION))
            idTohide = 2;

        for (ElementVo elementVo : footerNavElementVos) {
            FooterNavElementVo vo = (FooterNavElementVo) elementVo;
            if (vo.getSubUid() == idTohide || vo.getSubUid() == idTohide) {
                removedWidth += getElementContainer().findViewWithTag(elementVo.getUid()).getLayoutParams().width;
                getElementContainer().findViewWithTag(elementVo.getUid()).setVisibility(View.GONE);
            } else {
                ((RelativeLayout.LayoutParams) getElementContainer().findViewWithTag(elementVo.getUid()).getLayoutParams()).leftMargin -= removedWidth;
            }
        }
    }

    @Override
    public boolean draw() {
        boolean ret = super.draw();
        // All extra views and the receiver are set up only when the base footer actually drew.
        if (ret) {
            // Hiding runs before the badges are added, so only footer elements are hidden and
            // shifted, never the badge or icon.
            hideSecondAndThirdFooterItems();
            marketPlaceOrNot();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getBaseView().getLayoutParams();
            // Pins the footer to the bottom of its RelativeLayout parent; the params are set back
            // on the view so the new rule is applied.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            getBaseView().setLayoutParams(params);

            addSeparator();
            addCartItemCount();
            addPromoIcon();

            // All three session actions lead to the same promo visibility recomputation.
            murReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Objects.equals(intent.getAction(), MurUserSessionManager.LOGIN)) {
                        setPromoVisibility();
                    } else if (intent.getAction().equals(MurUserSessionManager.LOGOUT)) {
                        setPromoVisibility();
                    } else if (intent.getAction().equals(MurUserSessionManager.UPDATE_PROFILE)) {
                        setPromoVisibility();
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(MurUserSessionManager.LOGIN);
            filter.addAction(MurUserSessionManager.LOGOUT);
            filter.addAction(MurUserSessionManager.UPDATE_PROFILE);

            // Registered on the host activity, so clearModule must run to unregister it.
            getMobyContext().getActivity().registerReceiver(murReceiver, filter);
        }
        return ret;
    }

    @Override
    public void clearModule() {
        EventBus.getDefault().unregister(this);
        if (murReceiver != null) {
            getMobyContext().getActivity().unregisterReceiver(murReceiver);
            murReceiver = null;
        }
    }

    private void addCartItemCount() {
        // Badge showing the cart's item count, anchored near the right edge of the footer.
        mTextViewCartItemCount = new TextView(getContext());
        mTextViewCartItemCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int marginBadge = (int) SizeUtils.convertDpToPixel(4, getContext());
        // Elevation in pixels lifts the badge above the tab views it overlaps.
        mTextViewCartItemCount.setElevation(4);
        Drawable drawableCircle = ContextCompat.getDrawable(getContext(), R.drawable.circle_shape);
        GradientDrawable gd = (GradientDrawable) drawableCircle;
        gd.setColor(OverrideData.tintColor);

        mTextViewCartItemCount.setBackground(drawableCircle);
        mTextViewCartItemCount.setTextColor(Color.WHITE);
        // Placeholder four-digit text sizes the measured badge for large counts before the real
        // count is set.
        mTextViewCartItemCount.setText("1000");
        mTextViewCartItemCount.setGravity(Gravity.CENTER);
        // measure(0, 0) uses UNSPECIFIED specs, giving the badge's natural size for the
        // placeholder text.
        mTextViewCartItemCount.measure(0, 0);
        int widthOfBadge = mTextViewCartItemCount.getMeasuredWidth();


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(marginBadge, marginBadge, 0, marginBadge);
        mTextViewCartItemCount.setLayoutParams(params);
        // Right-aligns the badge: with a base width of 1080px, a badge of 60px and a margin of
        // 12px, the start margin is 1008px; the base width must be an explicit pixel value rather
        // than MATCH_PARENT or WRAP_CONTENT.
        params.setMarginStart(getBaseView().getLayoutParams().width - widthOfBadge - marginBadge);
        mTextViewCartItemCount.setLayoutParams(params);
        // A missing cart, or one whose generateViewModels returns null, counts as zero, which
        // hides the badge.
        if (CommerceCenter.getInstance().getCurrentCart() == null) {
            setLabelCount(0);
        } else {
            if (CommerceCenter.getInstance().getCurrentCart().generateViewModels(getContext()) != null) {
                setLabelCount(CommerceCenter.getInstance().getCurrentCart().getNbItem());
            } else {
                setLabelCount(0);
            }
        }

        getElementContainer().addView(mTextViewCartItemCount);
    }

    /**
     * Promo icon of fixed 19-unit optimal size placed at a fixed 244-unit start margin, tinted
     * with the app tint color.
     */
    private void addPromoIcon() {
        imageElementView = new ImageElementView(getContext());
        Drawable drawableDelete = ContextCompat.getDrawable(getContext(), R.drawable.icon_nouvelle_offre_4x);
        drawableDelete.setTint(OverrideData.tintColor);
        imageElementView.setImageDrawable(drawableDelete);
        int marginBadge = (int) SizeUtils.convertDpToPixel(4, getContext());
        int widthBadge = SizeUtils.getOptimalHeight(getContext(), 19);
        int heightBadge = SizeUtils.getOptimalHeight(getContext(), 19);
        int widthOfBadge = imageElementView.getMeasuredWidth();


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthBadge, heightBadge);
        params.setMargins(marginBadge, marginBadge, 0, marginBadge);
        imageElementView.setLayoutParams(params);
        getElementContainer().addView(imageElementView);
        params.setMarginStart(SizeUtils.getOptimalHeight(getContext(), 244));
        imageElementView.setLayoutParams(params);

        // Sets the initial visibility from the current profile; later changes come through the
        // receiver.
        setPromoVisibility();
    }

    /**
     * Calls the base selection directly, so unlike selectIndex it never clears tab history on
     * reselection.
     */
    public void selectFooter(int id) {
        super.selectIndex(id);
    }

    /**
     * Adds a 1dp translucent gray line across the top of the footer's base view.
     */
    public void addSeparator() {
        View topSeparator = new View(getContext());
        int heightPixelValue = (int) SizeUtils.convertDpToPixel(1, getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPixelValue);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topSeparator.setLayoutParams(params);
        topSeparator.setBackgroundColor(Color.parseColor("#809F9F9F"));
        getBaseView().addView(topSeparator);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the badge can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Center.CartRefreshNotification event) {
        // Same zero rule as addCartItemCount: a cart whose generateViewModels returns null shows
        // no badge.
        setLabelCount(event.getCart().generateViewModels(getContext()) != null ? event.getCart().getNbItem() : 0);
    }

    void setLabelCount(int count) {
        if (mTextViewCartItemCount != null) {
            // Zero or negative counts hide the badge without updating its text, so the old number
            // stays until the next positive count.
            if (count > 0) {
                mTextViewCartItemCount.setVisibility(View.VISIBLE);
                mTextViewCartItemCount.setText(String.valueOf(count));
            } else {
                mTextViewCartItemCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The icon starts hidden and is shown only when profile field 37640 parses to an integer above
     * zero.
     */
    void setPromoVisibility() {
        if (imageElementView != null) {
            imageElementView.setVisibility(View.GONE);
            // Assumes the host activity is a RootControllerActivity; any other activity makes this
            // cast throw.
            MurUserVo murUserVo = ((RootControllerActivity) getMobyContext().getActivity()).getAuthenticateService().getProfile();
            if (murUserVo != null) {
                try {
                    // A null field value becomes the string "null", which fails to parse and keeps
                    // the icon hidden via the catch.
                    if (Integer.parseInt(String.valueOf(murUserVo.getContentByFieldId(37640))) > 0) {
                        imageElementView.setVisibility(View.VISIBLE);
                    }
                } catch (NumberFormatException e) {
                    imageElementView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean selectIndex(int index) {
        // Read before the base selection so it reflects the state before switching tabs.
        boolean bodyIsRoot = getRootActivity().bodyIsRoot();
        boolean isReselected = false;
        if (getActualIndex() == index) {
            // Only reselecting tab 2 while it is already current counts as a reselection.
            isReselected = index == 2;
        }
        // si on reussit a selectionner la vue
        if (super.selectIndex(index)) {
            // si on n'etait pas a la racine et qu'on reselectionne l'onglet, on vide l'history

            if (!bodyIsRoot && isReselected) {
                // Reselecting tab 2 from a non-root screen empties that tab's history, returning
                // it to its start.
                getRootActivity().getHistory().clearAllItemsInHistory(getActualIndex());
            }

            return true;
        }


        // A failed base selection leaves the history untouched.
        return false;

    }
}
