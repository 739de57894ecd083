/*
 * Two-column grid page for a Menu, built on the list page controller. Position 0 is a sub-header
 * spanning both columns, and every other position is an ordinary one-column cell. The constructor
 * derives a margin from the base screen width and the cell width, and installs a decoration that
 * spaces cells by column. loadLayoutManager sets the spans. The nested adapter gives position 0
 * its own view type, view holder and binding, all using one sub-header controller filled with the
 * menu's parameters.
 */
package com.zenravel.plugin.richui.rich_ui.lonemenu.module;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.ModuleEvent;
import com.zenravel.core.ui.view.module.ChildListController;
import com.zenravel.core.ui.view.module.child.GridChildAdapter;
import com.zenravel.core.ui.view.module.child.GridChildViewHolder;
import com.zenravel.plugin.richui.rich_ui.entity.Menu;

import java.util.HashMap;
import java.util.Map;

/**
 * A controller for grid page for a [Menu] entity. The first item is a
 * full-width top header view.
 */
public class LoneGridChildPageController<T extends ViewGroup> extends
    LoneListChildPageController<T> {

  /**
   * Works out cell offsets from the layout position and assumes position 0 is the full-width
   * header.
   */
  class RecyclerViewMargin extends RecyclerView.ItemDecoration {

    private float margin;
    private final int columns;

    RecyclerViewMargin(float margin, int columns) {
      this.margin = margin;
      // The stored margin is always one more than the value passed in. Every offset below is
      // computed from that larger value.
      this.margin += 1;
      this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int position = parent.getChildLayoutPosition(view);
      outRect.top = (int) margin;

      // With 2 columns, positions 1, 3, 5 get the full margin on the left and half on the right,
      // and positions 2, 4 get the reverse. For example, a passed margin of 9 is stored as 10,
      // which gives left 10 and right 5. The header gets the full margin on both sides, and every
      // item gets the full margin on top.
      if (position % columns == 1 && position != 0) { // 1ere colonne (gauche)
         outRect.left = (int) margin;
         outRect.right = (int) (margin / 2);
      } else if (position != 0) { // 2eme colonne (droite)
            outRect.right = (int) margin;
            outRect.left = (int) (margin / 2);
      } else { // Header
          outRect.left = (int) margin;
          outRect.right = (int) margin;
      }
    }
  }

  public LoneGridChildPageController(IMobyActivity activity,
      ListModuleVo moduleVo, MobyController.PageLayoutManager<T> layoutManager, Menu menu) {
    super(activity, moduleVo, layoutManager, menu);
    // textureWidth is how many cells fit across the base width, as a fraction. maxWidth uses only
    // the whole cells, and the space left over is split into textureWidth + 1 gaps, still using
    // the fractional count. For example, a base width of 320 and a cell width of 150 give 2.133
    // cells, a maxWidth of 300 and a margin of 20 / 3.133 ≈ 6.38 before size conversion.
    float textureWidth = MobyKActivity.BASE_SCREEN_WIDTH
        / (float) moduleVo.getCellWidth();
    float maxWidth = moduleVo.getCellWidth() * (int) textureWidth;
    float margin = (MobyKActivity.BASE_SCREEN_WIDTH - maxWidth) / (textureWidth + 1);
    getRecyclerView().addItemDecoration(
            new RecyclerViewMargin(SizeUtils.getOptimalSizeFloatValue(getContext(), margin), 2));
  }

  @Override
  protected GridChildAdapter<T> loadAdapter(Context context,
      ListModuleVo childModuleVo) {
    return new LoneGridChildAdapter<>(this);
  }

  @Override
  protected RecyclerView.LayoutManager loadLayoutManager() {
    // Position 0 spans both columns and every other position takes one. This is what puts position
    // 1 in the left column and position 2 in the right.
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        switch (position) {
          case 0: {
             return  2;
          }
        }
        return 1;
      }
    });
    return layoutManager;
  }


  public class LoneGridChildAdapter<U extends ViewGroup> extends GridChildAdapter<U> {

    /**
     * Built once when the adapter is created, from the module's subHeaderVo. Every header view
     * holder reuses this one controller.
     */
    MobyController mController = ComponentFactory.getInstance().getSubHeaderView(getMobyContext(),
        getGridModuleVo().subHeaderVo, new MobyController.RelativeLayoutPageManager());

    public LoneGridChildAdapter(ChildListController<U> mListChildPageController) {
      super(mListChildPageController);
    }


    @Override
    public int getItemViewType(int position) {
      // Position 0 gets view type 1, which loadViewHolder turns into the header holder. All other
      // positions keep the parent's types.
      switch (position) {
        case 0:{
          return 1;
        }
      }
      return super.getItemViewType(position);

    }

    @Override
    public GridChildViewHolder<U> loadViewHolder(final int viewType) {
      switch (viewType) {
        case 1: {
          try {
            // The menu's parameters are copied into the shared controller each time a header
            // holder is made. A ContextOperationException stops the copying at that parameter, but
            // the holder is still returned.
            for(String paramName : getMenu().getParameters().keySet()){
              mController.putInParameter(paramName, getMenu().getParameters().get(paramName));
            }
          } catch (ContextOperationException e) {
            e.printStackTrace();
          }
          return new LoneTopViewHolder(mController, mController.getViewManager().newInstance(getContext()));
        }
      }
      return super.loadViewHolder(viewType);
    }

    @Override
    public GridChildViewHolder<U> onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
      // Only delegates; the header holder comes from loadViewHolder through the parent's creation
      // path.
      return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GridChildViewHolder<U> holder, int position) {
      switch (position) {
        case 0:{
          // The header is bound with the first entity of the list, using the shared sub-header
          // controller rather than the holder's usual binding.
          IEntity entity = getEntities().get(position);
          holder.updateViewWithMobyt(mController, entity);
          break;
        }
        default: {
          super.onBindViewHolder(holder, position);
        }
      }
    }

    class LoneTopViewHolder
        extends GridChildViewHolder

    {
      public LoneTopViewHolder(
          MobyController controller,
          ViewGroup view) {
        super(controller, view);
      }

      @Override
      public void publishLoadEvent(MobyController controller, IEntity currentEntity) {
        ModuleEvent event = new ModuleEvent(EventTypeEnum.ON_LOAD_VIEW.getValue(), controller);
        Map<String, Object> infos = new HashMap<>();
        infos.put("selected_entity", currentEntity);
        infos.put("custombar_container", getView());
        infos.put("custombar_controller", controller);
        controller.publish(controller.getMobyContext(), event, infos);
      }

    }
  }

}
