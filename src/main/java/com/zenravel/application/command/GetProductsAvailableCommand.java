/*
 * Gets the products of a product display that are available on the slot date. It reloads the
 * display by its nid from the local database. It asks the reloaded display for the products
 * available on that date. It then replaces each product's price with the price of the database
 * product that has the same product id. The total is set to the count of those products. A null
 * display or a failed lookup is reported as the failure "Product Display is nil".
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractGetProductsAvailableCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplay;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetProductsAvailableCommand extends AbstractGetProductsAvailableCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        if(getProductDisplay() != null){
            ProductDisplay productDisplay = getProductDisplay();
            // The callback parameter has the same name as the outer variable, so the result and
            // the availability use the reloaded display, not the one passed in.
            DatabaseManager.getInstance().getProductDisplayById(productDisplay.getNid(), new IDatabaseManager.ICallbackRequest<ProductDisplay>() {
                @Override
                public void success(ProductDisplay productDisplay) {
                    setResultProductDisplay(productDisplay);
                    List<Product> availableProduct = new ArrayList<>();
                    availableProduct = productDisplay.getProductsAvailable(getSlotDate(), DatabaseManager.getInstance());

                    // replace available product's price by up to date data get from local DB.
                        for (Product product : availableProduct) {
                            // getProductById returns a value directly inside the callback; when it
                            // returns null, the product keeps the price it came with.
                            Product productTmp = DatabaseManager.getInstance().getProductById(product.getProductid());
                            if(productTmp != null) {
                                product.setPrice(productTmp.getPrice());
                            }
                        }

                    setResultAvailableProducts(availableProduct);

                    // Total is the count after the price update; for example, 3 available products
                    // give total 3.
                    setTotal(availableProduct.size());

                    simpleInstructionListener.receiveSuccess();
                }

                @Override
                public void failed(Throwable t) {
                    // A database failure is reported with the same message as a missing display,
                    // so the two cases look the same to the caller.
                    simpleInstructionListener.receiveFailure("Product Display is nil","Product Display is nil");
                }
            });
        }else{
            simpleInstructionListener.receiveFailure("Product Display is nil","Product Display is nil");
        }
    }
}
