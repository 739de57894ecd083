/*
 * Shows one section's entities as ChildCell rows in a RecyclerView and marks each row as selected
 * or not. The activity and child controller are held weakly and read through getters on each
 * create call, so once the controller is gone an error is logged and no holder is made. Binding
 * takes the entity at the position, asks isSelected whether it appears in the selection list, and
 * passes both, with the property's components, to the cell. The selection list holds either
 * content values or whole entities, depending on the property's field choice id.
 */
package com.zenravel.plugin.form.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.plugin.childview.ChildController;
import com.zenravel.plugin.form.models.ChildComponent;
import com.zenravel.plugin.form.models.ChildProperty;
import com.zenravel.plugin.form.utils.PluginUtils;
import com.zenravel.plugin.form.views.ChildCell;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ViewHolder> {

    private static final String TAG = ChildAdapter.class.getName();

    /**
     * Weak references keep the adapter from holding the activity or controller alive, so either
     * getter may return null once they are gone.
     */
    private WeakReference<IMobyActivity> mMobyActivityRef;
    private WeakReference<ChildController> mChildModuleViewRef;

    private ArrayList<IEntity>             mDataSource;
    /**
     * Raw list that holds content strings when the property has a field choice id and entity
     * objects when it has none, matching the two kinds of comparison in isSelected.
     */
    private ArrayList                      mSelectedSource;  // List of content (IMobyt utilisateur ou List of Înteger id
    private ChildProperty                  mProperty;

    private ChildController getChildModuleView() {
        return mChildModuleViewRef.get();
    }

    private IMobyActivity getMobyActivity() {
        return mMobyActivityRef.get();
    }


   public ChildAdapter(IMobyActivity mobyActivity,
                       ChildController childModuleView,
                       ArrayList<IEntity> valuesSource,
                       ArrayList selectedSource,
                       ChildProperty property) {

        this.mMobyActivityRef = new WeakReference<>(mobyActivity);
        this.mChildModuleViewRef = new WeakReference<>(childModuleView);
        this.mDataSource = valuesSource;
        this.mSelectedSource = selectedSource;
        this.mProperty = property;

    }


    // Create new views (invoked by the layout manager)
    @Override
    public ChildAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        if (getChildModuleView() != null) {
            ChildCell childCell = new ChildCell(getMobyActivity(), this.getChildModuleView());

            // A ListModuleVo supplies a cell height that is scaled for the parent's context; any
            // other module type leaves the cell with no minimum height.
            ModuleVo moduleVo = getChildModuleView().getModule();
            if (moduleVo instanceof ListModuleVo) {
                ListModuleVo listModuleVo = (ListModuleVo)moduleVo;
                int height = listModuleVo.getCellHeight();
                childCell.setMinimumHeight(SizeUtils.getOptimalHeight(parent.getContext(), height));
            } else {
                childCell.setMinimumHeight(0);
            }

            viewHolder = new ViewHolder(childCell);

        } else {
          // viewType equals the position here because getItemViewType returns the position.
          Log.e(TAG, "ChildModuleView at index " + viewType + " is null ...");
        }

        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ChildAdapter.ViewHolder holder, int position) {

        if (this.mProperty != null) {

            if (holder.itemView instanceof ChildCell) {

                IEntity mobytVo = this.mDataSource.get(position);
                // This runs before the null check; isSelected returns false for a null entity, so
                // the call does not fail on one.
                boolean selected = this.isSelected(mobytVo, this.mProperty.getArgumentFieldChoiceId());
                ArrayList<ChildComponent> components = this.mProperty.getComponents();

                // A cell is drawn only when there is an entity and at least one component;
                // otherwise the holder is left as it is and an error is logged.
                if (mobytVo != null && components != null && !components.isEmpty()) {
                    ((ChildCell) holder.itemView).displayComponents(mobytVo, components, selected);
                } else {
                    Log.e(TAG, "onBindViewHolder: mobytVo == null OR components == null OR =components.isEmpty()");
                }
            } else {
              Log.e(TAG, "onBindViewHolder: holder.itemView is not instance of ChildCell");
            }

        } else {
            Log.e(TAG, "onCreateViewHolder: mProperty is null ...");
        }

    }

    /**
     * Resolves the field choice id to a value and tests whether that value is in the selection
     * list. The "#" marks are stripped first: "#12" becomes "12", which is numeric, so the
     * entity's content for field 12 is compared; "#label" becomes "label" and is read by alias
     * instead. With a null or empty id the entity itself is looked up. A null entity gives false.
     */
    private boolean isSelected(IEntity mobytVo, String fieldChoiceId) {

        boolean result = false;

        if (mobytVo != null) {
            if (!PluginUtils.isNullOrEmpty(fieldChoiceId)) {
                String fieldId = fieldChoiceId.replace("#", "");
                if (PluginUtils.isNumeric(fieldId)) {
                    Integer id = Integer.valueOf(fieldId);
                    // The content must be a String, or this cast throws ClassCastException; the
                    // same holds for the alias branch.
                    String content = (String)mobytVo.getContentByFieldId(id);
                    // On teste si le content est dans mSelectedSource qui est une liste de content de IMobyt
                    result = mSelectedSource.contains(content);
                } else {
                    Log.e(TAG, "isSelected: fieldId is not Numeric ...");
                    String content = (String)mobytVo.getContentByAlias(fieldId);
                    // On teste si le content est dans mSelectedSource qui est une liste de content de IMobyt
                    result = mSelectedSource.contains(content);
                }
            } else {
                // On teste si le mobytVo est dans mSelectedSource qui est une liste de IMobyt
                result =  mSelectedSource.contains(mobytVo);
            }
        }

        return result;

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null data source counts as an empty list.
        if (this.mDataSource == null) {
            return 0;
        }
        return mDataSource.size();
    }


    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View v) {
            super(v);
        }
    }


    /**
     * Each position gets its own view type, so onCreateViewHolder receives the position as
     * viewType and a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
