/*
 * Fetches the detail of the discount whose id is in selecteddiscountid and stores it in the
 * context variable currentdiscount. The instruction's variable path is resolved only to check that
 * the definition exists and to build the notification path "/context/" plus its key. The discount
 * itself is written under currentdiscount, not into that variable. A missing proxy, a missing
 * definition, an id that is not a String, context exceptions and commerce failures all report
 * GET_DISCOUNT_DETAIL_ERROR_CODE.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.core.data.instruction.context.PutSingleVariableCommand;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.HashMap;

public class OldGetDiscountDetailCommand extends PutSingleVariableCommand {
  private static final String TAG = OldGetDiscountDetailCommand.class.getName();
  /**
   * Error code for every failure this command reports, including commerce failures.
   */
  private final static int GET_DISCOUNT_DETAIL_ERROR_CODE = 770;

  @Override
  protected void putInContext(final IMobyContext context, final Object o) {
      // The cast throws ClassCastException for a non-null object of another type; nothing here
      // catches it.
      final ContextInstructionParamsVo editParams = (ContextInstructionParamsVo) o;

      ContextProxy proxy = (ContextProxy) CustomContextApiFacade.getInstance()
              .retrieveProxy("com.zenravel.plugin.context.ContextProxy");
      if (proxy == null) {
          Log.e(TAG, "putInContext: proxy null ...");
          commandFailed(context, GET_DISCOUNT_DETAIL_ERROR_CODE, "putInContext: proxy null ...");
          return;
      }

      final VariableDefinitionVo varDef = proxy.getVariableDefinitionByPath(editParams.getDefinition().getVariablePath());

      if (varDef == null) {
          Log.e(TAG, "putInContext: varDef null ...");
          commandFailed(context, GET_DISCOUNT_DETAIL_ERROR_CODE, "putInContext: varDef null ...");
          return;
      }

      try {
          final IContentAccessor accessor = context.getNotNullContentAccessor();
          // The id is read from the context through the accessor, before the commerce request
          // starts.
          final Object discountIdObject = ApplicationUtils.getValueInContext(accessor, "selecteddiscountid");

          // The instanceof test rejects null as well as other types; an id stored as a number, for
          // example, fails below.
          if(discountIdObject instanceof String) {
              String discountId = (String) discountIdObject;

              CommerceCenter.getInstance().getDiscountDetail(context, discountId, new Center.Callback<Discount, FMException>() {
                  @Override
                  public void success(Discount result) {
                      try {
                          HashMap<String, IEntity> hashMap = new HashMap<>();
                          if (result != null) {
                              // The discount goes to the fixed variable currentdiscount, whatever
                              // the instruction's path is.
                              ContextUtils.putInContext(context.getContext(), accessor, "currentdiscount", result, true);

                              // The notification names the instruction's variable key, although
                              // the write went to currentdiscount.
                              ContextUtils.sendContextUpdatedNotification(context.getContext(), "/context/" + varDef.getKey());
                              commandsucceeded(context, o);

                          } else {
                              Log.e(TAG, "success: Discount null ...");
                          }
                      } catch (ContextOperationException e) {
                          e.printStackTrace();
                          commandFailed(context, GET_DISCOUNT_DETAIL_ERROR_CODE, e.getMessage());
                      }
                  }

                  @Override
                  public void failure(FMException resultCode) {
                      // The message is logged only when an exception object is present.
                      if (resultCode != null) {
                          Log.e(TAG, "failure: " + resultCode.getMessage());
                      }
                      commandFailed(context, GET_DISCOUNT_DETAIL_ERROR_CODE, resultCode.getMessage());
                  }
              });
          } else {
              Log.e(TAG, "putInContext: selecteddiscountid null or not a String ...");
              commandFailed(context, GET_DISCOUNT_DETAIL_ERROR_CODE, "putInContext: selecteddiscountid null or not a String ...");
          }
      } catch (MobyKException|ContextOperationException e) {
          e.printStackTrace();
          commandFailed(context, GET_DISCOUNT_DETAIL_ERROR_CODE, e.getMessage());
      }
  }
}
