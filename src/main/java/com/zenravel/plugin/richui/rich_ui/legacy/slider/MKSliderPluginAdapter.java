/*
 * Binds a parent module's entities to slider cells. Each cell's view comes from the parent's child
 * controller for sliderChild.viewUid. A tap stores the tapped entity in the
 * sliderChild.selectedItem context variable and publishes the sliderChild.dispatchEvent event.
 * content and sliderChild must be set before the adapter is attached, as ParentModule does.
 */
package com.zenravel.plugin.richui.rich_ui.legacy.slider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.client.android.mobyk.object.entity.IEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MKSliderPluginAdapter extends RecyclerView.Adapter<MKSliderPluginViewHolder> {


    public AdapterView.OnItemClickListener listener;

    /**
     * Held weakly, so getParentModule returns null once the parent has been collected.
     */
    private final WeakReference<ParentModule> parentRef;
    public ArrayList<IEntity> content;
    public SliderChild sliderChild;
    /**
     * Cell size in pixels, passed to each holder on bind; both stay 0 unless set, and only
     * getFullRecyclerViewAdapter sets them.
     */
    public double width;
    public double height;

    public MKSliderPluginAdapter(ParentModule parent){
        parentRef = new WeakReference<>(parent);
    }

    public ParentModule getParentModule(){
        return parentRef.get();
    }


    @Override
    public MKSliderPluginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout relativeLayout = new RelativeLayout(parent.getContext());
        return new MKSliderPluginViewHolder(
                getParentModule().getChildModuleByCellIdentifier(sliderChild.viewUid),
                relativeLayout,
                sliderChild.cellCornerRadius);
    }

    @Override
    public void onBindViewHolder(MKSliderPluginViewHolder holder, int position) {

        // Captured per binding so the listener refers to this position's entity; a rebind installs
        // a new listener in place of the old one.
        final IEntity mobytVo = content.get(position);
        final String eventName = sliderChild.dispatchEvent;
        final String contextVariable = sliderChild.selectedItem;
        holder.updateViewWithMobyt(mobytVo,height,width);
        holder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view, contextVariable,mobytVo,eventName);
            }
        });
    }

    protected void onItemClick(View view, String contextVariable, IEntity mobytVo, String eventName) {
       getParentModule().putEntityInContext(contextVariable, mobytVo, eventName);


    }

    @Override
    public int getItemCount() {
        return content.size();
    }
}
