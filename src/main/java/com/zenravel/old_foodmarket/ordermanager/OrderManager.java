/*
 * Runs the order administration calls against a Drupal backend, each as two chained asynchronous
 * steps: DrupalManager first supplies a session, then RemoteDataSource sends the request with that
 * session's cookie. For status changes it also sends the session's token. Reads go through
 * getSession and writes through getSessionToken. A failure at either step, or the final result, is
 * passed to the single ApiCallback the caller supplied.
 */
package com.zenravel.old_foodmarket.ordermanager;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.auth.DrupalConfigVo;
import com.zenravel.mk_commons_plugin.api.ApiError;
import com.zenravel.mk_commons_plugin.api.protocols.ApiCallback;
import com.zenravel.old_foodmarket.foodmarket.model.admin.OrderAdmin;
import com.zenravel.old_foodmarket.foodmarket.service.cart.DrupalManager;
import com.zenravel.old_foodmarket.foodmarket.service.cart.api.RemoteDataSource;
import com.zenravel.old_foodmarket.foodmarket.service.cart.callback.MarketDrupalCallback;
import com.zenravel.old_foodmarket.foodmarket.service.cart.callback.MarketDrupalSession;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManager {

    /**
     * Sends the order requests; each one needs a session cookie that only drupalManager supplies.
     */
    private RemoteDataSource remoteDataSource;
    /**
     * Obtains the Drupal session (cookie, plus token for writes) that every request below waits
     * for.
     */
    private DrupalManager drupalManager;
    private WeakReference<MobyKActivity> context;

    /**
     * Both services are built from the same config and API method table, so they address the same
     * backend.
     */
    public OrderManager(DrupalConfigVo config, Map<String, String> apiMethods) {
        this.remoteDataSource = new RemoteDataSource(config, apiMethods);
        this.drupalManager = new DrupalManager(config, apiMethods);
    }

    /**
     * Fetches the orders in one status and gives the caller a map from order id to order, not a
     * list. The server's ordering survives only in each order's sortNum, because a HashMap keeps
     * no order.
     */
    public void getOrders(IMobyContext Icontext, final String status,final ApiCallback callback){
        // Only the status "complete_pickedup" is sorted descending; any other value, null
        // included, asks for ascending order.
        final String sort = "complete_pickedup".equals(status) ? "DESC" : "ASC";
        // Filled inside the inner callback, so an empty list from the server yields an empty map,
        // not an error.
        final Map<String, OrderAdmin> orderMap = new HashMap<String, OrderAdmin>();
        drupalManager.getSession(Icontext, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession data) {
                remoteDataSource.requestOrders(status, sort, data.getCookie(), new ApiCallback<List<OrderAdmin>>() {
                    @Override
                    public void success(List<OrderAdmin> data) {
                        int count=0;
                        for(OrderAdmin order : data){
                            // sortNum is the position in the server list: orders A, B, C arrive as
                            // 0, 1, 2. If two orders share an id, the later one replaces the
                            // earlier in the map and keeps its later index, so the map can hold
                            // fewer entries than the list.
                            order.setSortNum(count);
                            orderMap.put(order.getOrderId(), order);
                            count++;
                        }
                        callback.success(orderMap);
                    }

                    @Override
                    public void error(ApiError error) {
                        // Request failures reach the same callback as session failures below.
                        callback.error(error);
                    }
                });
            }

            @Override
            public void error(ApiError error) {
                callback.error(error);
            }
        });


    }


    /**
     * Fetches one order's full record; only the id is read from the order passed in.
     */
    public void getOrderDetail(IMobyContext Icontext, OrderAdmin order, final ApiCallback callback){
        final String orderId =  order.getOrderId();
        drupalManager.getSession(Icontext, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession data) {
                remoteDataSource.getOrderDetailAdmin(data.getCookie(), orderId, new ApiCallback<OrderAdmin>() {
                    @Override
                    public void success(OrderAdmin data) {
                        callback.success(data);
                    }

                    @Override
                    public void error(ApiError error) {
                        callback.error(error);
                    }
                });
            }

            @Override
            public void error(ApiError error) {
                callback.error(error);
            }
        });
    }



    /**
     * The status sent is derived from the order's own current status, one step along pending,
     * processing, completed. An order in any other state, for example completed, is sent with its
     * current status unchanged.
     */
    public void changeOrderStatus(IMobyContext Icontext, String status, OrderAdmin order, final ApiCallback callback){
        final String orderId = order.getOrderId();
        String statusTmp = order.getStatus();
        if("pending".equals(statusTmp)){
            statusTmp = "processing";
        }else if("processing".equals(statusTmp)){
            statusTmp = "completed";
        }
            // Copied into a final local so the anonymous callback can capture it.
            final String statusFinal = statusTmp;
            // Writes need getSessionToken because the request sends both the cookie and the token.
            drupalManager.getSessionToken(Icontext, new MarketDrupalCallback() {
                @Override
                public void success(MarketDrupalSession data) {

                    remoteDataSource.changeOrderStatus(data.getCookie(), data.getToken(), orderId, statusFinal, new ApiCallback<OrderAdmin>() {

                        @Override
                        public void success(OrderAdmin data) {
                            callback.success(data);
                        }

                        @Override
                        public void error(ApiError error) {
                            callback.error(error);
                        }
                    });
                }

                @Override
                public void error(ApiError error) {
                    callback.error(error);
                }
            });

        }

    /**
     * Sends the fixed status "canceled" for the order, whatever its current status, through the
     * same request that changeOrderStatus uses.
     */
    public void cancelOrder(IMobyContext Icontext, String status, OrderAdmin order, final ApiCallback callback){
        final String orderId = order.getOrderId();
        final String statusFinal = "canceled";
        drupalManager.getSessionToken(Icontext, new MarketDrupalCallback() {
            @Override
            public void success(MarketDrupalSession data) {

                remoteDataSource.changeOrderStatus(data.getCookie(), data.getToken(), orderId, statusFinal, new ApiCallback<OrderAdmin>() {

                    @Override
                    public void success(OrderAdmin data) {
                        callback.success(data);
                    }

                    @Override
                    public void error(ApiError error) {
                        callback.error(error);
                    }
                });
            }

            @Override
            public void error(ApiError error) {
                callback.error(error);
            }
        });

    }

    public int getFieldStatus(){
        return 0;
    }

}
