/*
 * Loads product displays for one catalog category and its direct children, and stores them merged
 * into a single context variable. putInContext reads the category alias from the request's
 * "filter" argument, finds that taxonomy in the database, queues its alias and each child alias,
 * and starts requestNext. Each database callback merges its results into mAllValues and calls
 * requestNext again, so the requests run strictly one after another. When the queue is empty the
 * merged map is put into context under the definition key. When the current cart has a wish time,
 * only products available at that slot are kept.
 */
package com.zenravel.old_foodmarket.foodmarket.command.deprecated;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.connector.MappingArg;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionVo;
import com.zenravel.client.android.mobyk.object.action.instruction.context.RequestOperationVo;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.core.data.instruction.context.PutSingleVariableCommand;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.mbv_commerce_plugin.utils.DateUtils;
import com.zenravel.old_foodmarket.foodmarket.FoodMarketPlugin;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Put ProductsDisplay by category into the context
 */
public class OldRequestProductsDisplayCommand extends PutSingleVariableCommand {

	public final String TAG = "PutSingleVarCommand";
	/**
	 * Queue of category aliases still to load, consumed from the front; e.g. category "A" with
	 * children "B" and "C" gives [A, B, C] and three sequential requests.
	 */
	private List<String> mWaitings;
    /**
     * Stays null when there is no cart or wish time, which turns off availability filtering.
     */
    private Date mSlot;
	/**
	 * Merged results across all aliases; a key returned for two aliases keeps the value from the
	 * later request because putAll overwrites.
	 */
	private Map<String, ProductDisplay> mAllValues;

	public OldRequestProductsDisplayCommand() {
		super();
		mWaitings = new ArrayList<>();
		mAllValues = new HashMap<>();
	}
	/**
	 * Returns the "filter" argument of the request operation, cast to String, or "" when the
	 * operation is not a request or has no such argument.
	 */
	private String extractFilter(ContextInstructionParamsVo data) {
		ContextInstructionVo definition = data.getDefinition();
		if (!(definition.getOperation() instanceof RequestOperationVo))
			return "";
		RequestOperationVo localRequestOperationVo = (RequestOperationVo) definition.getOperation();
		for (MappingArg arg : localRequestOperationVo.getRequest().getConnectorAction()
				.getConnectorParams().getArgs()) {
			// The first argument named "filter" wins; any later one is ignored.
			if (arg.getArgument().equals("filter"))
                return (String)arg.getValueArgument().getTranslatedValue();
		}
		return "";
	}
	private void requestNext(final Object data, final IMobyContext context, final ContextInstructionParamsVo params,
			final VariableDefinitionVo definition) {
        final IDatabaseManager dbManager = DatabaseManager.getInstance();
		try {
			// Each call handles one alias; the recursion through the callback is what walks the
			// rest of the queue.
			if (mWaitings.size() > 0) {
				String alias = mWaitings.remove(0);
				dbManager.getProductsDisplayByAlias(context.getContext(), alias, new IDatabaseManager.ICallbackRequest<Map<String, ProductDisplay>>() {
					@Override
					public void success(Map<String, ProductDisplay> values) {
                        // Filtering runs only when both the slot and the result map are present;
                        // otherwise the results are merged as returned.
                        if (mSlot != null && values != null) {
                            Map<String,ProductDisplay> filtered = new HashMap<>();
                            for (String key : values.keySet()) {
                                ProductDisplay productDisplay = values.get(key);
                                // Each product display is checked against the cart slot using the
                                // database manager.
                                if (productDisplay.isAvailable(mSlot,dbManager)) {
                                    filtered.put(key, productDisplay);
                                }
                            }
                            values = filtered;
                        }
                        mAllValues.putAll(values);
						// Starts the next alias only after this one's results are merged, keeping
						// requests sequential.
						requestNext(data, context, params, definition);
					}
					@Override
					public void failed(Throwable t) {
						// A failed alias stops the whole chain with error code 0; aliases still
						// queued are not requested.
						commandFailed(context, 0, t.getLocalizedMessage());
					}
				});
			} else {
				IContentAccessor contentAccessor = context.getContentAccessor();
				contentAccessor.setScriptContextContainer(params.getScriptContext());
				// Stores the full merged map under the definition key once every queued alias has
				// been loaded.
				ApplicationUtils.putInContext(contentAccessor, definition.getKey(), mAllValues);
				commandsucceeded(context, data);
			}
		} catch (ContextOperationException e) {
			commandFailed(context, 0, e.getLocalizedMessage());
		}
	}
	@Override
	protected void putInContext(final IMobyContext context, final Object data) {

		try {
			final ContextInstructionParamsVo params = (ContextInstructionParamsVo) data;
			ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade
					.getInstance().retrieveProxy(
							"com.zenravel.plugin.context.ContextProxy");
			final VariableDefinitionVo definition = contextProxy
					.getVariableDefinitionByPath(params.getDefinition()
							.getVariablePath());
			IContentAccessor contentAccessor = context
					.getNotNullContentAccessor();

			final IContextContentAccessor accessor = contentAccessor
					.getContextContentAccessor();
			accessor.setScriptContainer(params.getScriptContext());
            final IDatabaseManager dbManager = DatabaseManager.getInstance();
            // An empty string comes back when no "filter" argument exists, and that empty alias is
            // still looked up in the catalog.
            String alias = extractFilter(params);
            Cart cart = CommerceCenter.getInstance().getCurrentCart();
            if ((cart != null) && (cart.getWishTime() != null)) {
                // The cart's wish time is converted once here and reused for every alias's
                // availability check.
                mSlot = DateUtils.convertToDate(cart.getWishTime());
            }
			Taxonomy taxonomy = dbManager.getItemInCatalogByAlias(alias);
			if (taxonomy != null) {
				// The category alias and each child alias are queued only when non-null;
				// grandchildren are not queued.
				if (taxonomy.getAlias() != null)
					mWaitings.add(taxonomy.getAlias());
				for (Taxonomy t : taxonomy.getChilds())
					if (t.getAlias() != null)
						mWaitings.add(t.getAlias());
				requestNext(data, context, params, definition);
			} else {
				// An unknown alias fails immediately, without any product request.
				commandFailed(context,
						FoodMarketPlugin.ERROR_CODE_UNKNOW,
						"Taxonomy " + alias + " not Found");
			}
		} catch (MobyKException e) {
			Log.e(TAG, e.getMessage(), e);

			commandFailed(context,
                    FoodMarketPlugin.ERROR_CODE_UNKNOW,
					e.getMessage());
		}
	}
}
