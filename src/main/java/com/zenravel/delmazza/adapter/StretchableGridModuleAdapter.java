/*
 * Creates grid rows whose height follows their content instead of a fixed cell size. Each new
 * holder's single content view is scanned once. Rect elements carrying the subclass's separator
 * tag and label elements carrying its total tag are pinned to the row bottom, and stretchable
 * labels wrap their text. Selecting an entity in a row stores it on the parent grid controller and
 * publishes a click event from it. Subclasses only name the two tags.
 */
package com.zenravel.delmazza.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.ModuleEvent;
import com.zenravel.core.ui.view.element.LabelElementView;
import com.zenravel.core.ui.view.element.RectElementView;
import com.zenravel.core.ui.view.module.GridController;
import com.zenravel.core.ui.view.module.grid.ColumnGridView;
import com.zenravel.core.ui.view.module.grid.GridModuleAdapter;
import com.zenravel.core.ui.view.module.grid.GridViewHolder;

/**
 *
 * Sets WRAP_CONTENT params on the wrapped views of each GridViewHolder
 */
public abstract class StretchableGridModuleAdapter extends GridModuleAdapter {

    private static final String TAG = StretchableGridModuleAdapter.class.getName();

    public StretchableGridModuleAdapter(GridController gridModuleView) {
        super(gridModuleView);
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout layout = new RelativeLayout(parent.getContext());
        // Width fills the list; height is left to the content.
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        GridViewHolder.OnSelectEntity onSelectEntity = new GridViewHolder.OnSelectEntity() {
            @Override
            public void onSelected(String entityUid) {
                // Selection is stored before the event is published, so listeners reading the
                // parent's selected item already see the new one.
                getParent().setSelectedMobyt(entityUid);
                ModuleEvent event = new ModuleEvent(EventTypeEnum.ON_CLICK, getParent());
                getParent().publish(getParent().getMobyContext(), event, null);
            }
        };
        GridViewHolder holder = new GridViewHolder(getParent(), layout, 1, onSelectEntity);

        ColumnGridView contentView = holder.getContentView(0);
        // Without wrap on the content view, children that wrap or are pinned to its bottom could
        // not make the row grow.
        contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        for (int i = 0; i < contentView.getChildCount(); i++) {
            View view = contentView.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Only children laid out with RelativeLayout params are adjusted; any other child
            // keeps its params and is only logged.
            if ( layoutParams instanceof RelativeLayout.LayoutParams ) {
                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) layoutParams;

                if ( view instanceof RectElementView ) {
                    RectElementView rectElementView = (RectElementView) view;
                    // A separator gets the optimal height for one unit and sticks to the row
                    // bottom.
                    if ( rectElementView.getTags().contains(separatorTag()) ) {
                        //SEPARATOR
                        l.height = SizeUtils.getOptimalHeight(getParent().getContext(), 1);
                        l.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }

                } else if ( view instanceof LabelElementView ) {
                    LabelElementView labelElementView = (LabelElementView) view;
                    // The total check comes first, so a stretchable label carrying the total tag
                    // is still treated as the total: wrapped, at the bottom, with an
                    // optimal-height-5 bottom padding.
                    if ( labelElementView.containTag(totalTag()) ) {
                        //TOTAL
                        l.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        l.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        view.setPadding(0, 0, 0, SizeUtils.getOptimalHeight(parent.getContext(), 5));

                    } else if ( labelElementView.getElementVo().isStretchable() ) {
                        //TEXT Label
                        l.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }

                // Reassigning the mutated params makes the view apply them; children matching no
                // case are reassigned unchanged.
                view.setLayoutParams(l);
            } else {
                Log.e(TAG, "onCreateViewHolder: l not instanceof RelativeLayout.LayoutParams ...");
            }
        }
        return holder;
    }

    /**
     * Both tags are read for each child every time a holder is created.
     */
    public abstract String separatorTag();
    public abstract String totalTag();
}
