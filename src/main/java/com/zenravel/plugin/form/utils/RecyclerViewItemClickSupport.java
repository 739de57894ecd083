/*
 * Adds item clicks to a RecyclerView by setting one shared click listener on each child view as it
 * attaches and forwarding each click with the child's adapter position. The instance stores itself
 * in the view's tag, so addTo returns that same instance on later calls and the attach listener is
 * registered once. The item listener can be replaced at any time.
 */
package com.zenravel.plugin.form.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.plugin.form.R;

/**
 * Clic sur les items d'un RecyclerView : une seule instance par RecyclerView (gardée dans son tag)
 */
public class RecyclerViewItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is read at click time, so a listener set after the children attached
            // still applies, and a null listener means clicks are ignored.
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // getAdapterPosition can return RecyclerView.NO_POSITION while an adapter change
                // for the item is pending.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private RecyclerViewItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static RecyclerViewItemClickSupport addTo(RecyclerView view) {
        RecyclerViewItemClickSupport support = (RecyclerViewItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new RecyclerViewItemClickSupport(view);
        }
        return support;
    }

    public RecyclerViewItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
