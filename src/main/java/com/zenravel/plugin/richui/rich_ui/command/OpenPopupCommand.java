/*
 * Opens a popup for a view identified by uid. The body module is resolved asynchronously through
 * the context's resources resolver. On success, the module is built as a child controller, drawn,
 * optionally fed entities from a named context, refreshed, and placed in a new PopupFragment shown
 * under the first free dialogN tag. The listener hears success only after the fragment is shown,
 * and a resolver failure is reported with the view-not-exist code and the error's message.
 */
package com.zenravel.plugin.richui.rich_ui.command;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.IResourcesResolver;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.plugin.richui.rich_ui.base.ErrorCodes;
import com.zenravel.plugin.richui.rich_ui.base.command.AbstractOpenPopupCommand;
import com.zenravel.plugin.richui.rich_ui.popup.fragment.PopupFragment;

import java.util.Map;

public class OpenPopupCommand extends AbstractOpenPopupCommand {

    private static final String TAG = "OpenPopupCommand";

    /**
     * Finds the first tag in dialog0, dialog1, and so on with no fragment: with dialog0 and
     * dialog1 taken it returns dialog2, and gaps are reused, so if only dialog1 exists it returns
     * dialog0.
     */
    public String getLastTagFragment(FragmentManager fragmentManager) {
        int i=0;
        while (true){
            String tag = "dialog"+i;
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if(fragment == null) {
                return tag;
            }
            i++;
        }
    }


    @Override
    public void execute(final IMobyContext context, Map<String, Object> metas, final SimpleInstruction.SimpleInstructionListener listener) {

            // Without a uid there is nothing to resolve, so failure is reported and no resolver
            // call is made.
            if(getViewUid() == null){
                listener.receiveFailure(ErrorCodes.VIEW_NOT_EXIST.getErrorCode(), "Unable to open popup : View not exist");
                return;
            }
          context.getResourcesResolver().getBodyModuleVo(context, getViewUid(), new IResourcesResolver.ResourcesResolverCallback<ModuleVo>() {
              @Override
              public void onSuccess(ModuleVo moduleVo) {
                  // The child flag is set before the factory call, so the controller is built from
                  // the flagged module.
                  moduleVo.setIsChildModule(true);
                  MobyController mobyController  = ComponentFactory.getInstance().getChildController((IMobyActivity) context, moduleVo);
                  mobyController.draw();
                  final String contextProvider =getContextProvider();
                  // When a context provider name is set, the entities stored under that name in
                  // the content accessor are put into the controller; a ContextOperationException
                  // is only logged, and the popup still opens without that data.
                  if(contextProvider != null) {
                      try {
                          mobyController.putInProvider(ContextUtils.getListEntitiesInContextByName(context.getContentAccessor(), contextProvider ));
                      } catch (ContextOperationException e) {
                          Log.e(TAG, e.getLocalizedMessage(),e);
                      }
                  }
                  // Refreshing after the provider step lets the display reflect any entities just
                  // put in.
                  mobyController.refreshDisplay();
                  FragmentManager fragmentManager = ((IMobyActivity)context).getActivity().getSupportFragmentManager();
                  FragmentTransaction ft = fragmentManager.beginTransaction();
                  String onlyTag = getLastTagFragment(fragmentManager);
                  Fragment prev = fragmentManager.findFragmentByTag(onlyTag);
                  if (prev != null) {
                      ft.remove(prev);
                  }
                  ft.addToBackStack(null);

                  // Create and show the dialog.
                  PopupFragment newFragment = new PopupFragment();
                  // Modules tagged POPUP_NO_OVERLAY are shown without an overlay; all others get
                  // one.
                  if(mobyController.getModule().getTags().contains("POPUP_NO_OVERLAY")){
                          newFragment.setWithOverlay(false);
                  }
                  else {
                          newFragment.setWithOverlay(true);
                  }
                  newFragment.setBody(mobyController);

                  newFragment.show(ft, onlyTag);
                  listener.receiveSuccess();

              }

              @Override
              public void onFailed(Throwable error) {
                  listener.receiveFailure(ErrorCodes.VIEW_NOT_EXIST.getErrorCode(), error.getLocalizedMessage(),error);
              }
          });

    }
}
