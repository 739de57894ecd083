/*
 * A blank-page module controller that creates one element container from the page layout manager,
 * adds it to its base view, and exposes the first entity of its data as the selected one.
 */
package com.zenravel.core.ui.view.module;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;

import java.util.List;

/**
 * Page blanche enfant : les éléments affichent la première entité du provider
 */
public class ChildController<T extends ViewGroup> extends BaseChildController<T, IEntity> {

    private final T mElementContainer;

    public ChildController(IMobyActivity context, BlankPageModuleVo module, MobyController.PageLayoutManager<T> pageLayoutManager) {
        super(context, module, pageLayoutManager, IEntity.class);

        mElementContainer = pageLayoutManager.newInstance(context.getContext());
        // On scrollable pages the container fills the base view; on other pages it wraps its
        // content, in both directions.
        int size = module.isScrollable() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        getBaseView().addView(mElementContainer, new RelativeLayout.LayoutParams(size, size));
    }

    @Override
    public T getElementContainer() {
        return mElementContainer;
    }

    @Override
    public IEntity getSelectedEntity() {
        // Empty data gives null rather than an exception; otherwise the result is always element
        // 0.
        List<IEntity> data = getData();
        return data.isEmpty() ? null : data.get(0);
    }
}
