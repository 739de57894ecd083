package com.zenravel.old_foodmarket.foodmarket.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.old_foodmarket.foodmarket.utils.DateTools;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Classe représentant une commande
 */
public class OldOrder extends AbstractEntity {


    @SerializedName("uid")
    private String mUid;
    @SerializedName("restaurant")
    private RestaurantOrder mRestaurant;
    @SerializedName("status_labels")
    private StatusLabels mStatusLabels;

    @SerializedName("coupons")
    private ArrayList<String> coupons;

    @SerializedName("user_orders_count")
    private int userOrdersCount;

    public StatusLabels getmStatusLabels() {
        return mStatusLabels;
    }

    public ArrayList<String> getCoupons() {
        return coupons;
    }

    public int getUserOrdersCount() {
        return userOrdersCount;
    }



    /**
     * Holds only the store id and name from the "restaurant" block, read through
     * getContentByFieldId.
     */
    private class RestaurantOrder{

        @SerializedName("store")
        String mStoreId;
        @SerializedName("label")
        String mStoreName;
    }

    private static final String TAG = OldOrder.class.getName();

    @SerializedName("changed")
    private  String mChanged;
    @SerializedName("commerce_uuid")
    private  String mCommerceUuid;
    @SerializedName("created")
    private  String mCreated;
    @SerializedName("order_id")
    private  int mOrderId;
    @SerializedName("pickup_time")
    private  String mPickupTime;
    @SerializedName("revision_id")
    private int mRevisionId;
    @SerializedName("status")
    private  String mStatus;
    @SerializedName("total")
    private  Price mTotal;
    /**
     * @param items tableau d'entités, trié ici par date de création
     * @return un tableau associatif donnant accès aux items via leur identifiant de commande
     */
    public static HashMap<String, OldOrder> generateMobyKDictFromArray(List<OldOrder> items){
        HashMap<String, OldOrder> result = new HashMap<>();

        // A null list yields an empty map.
        if(items!=null){

            // Sorts the caller's list in place, newest first (see compareTo), so the sort numbers
            // below follow that order.
            Collections.sort(items);

            int i = 0;
            String key ;

            for (OldOrder order : items) {
                // Keys are "order_" plus the order id, so id 42 gives "order_42". Two orders with
                // the same id share a key, and the later one replaces the earlier.
                key = "order_"+order.getUid();
                // Three orders get sort numbers 0, 1 and 2, with 0 the most recent.
                order.setSortNum(i++);
                result.put(key, order);
            }
        }

        return result;
    }

    public OldOrder() {
        super();
    }


    /**
     * @return la date de dernier changement du statut de commande
     */
    public String getChanged() {
        return mChanged;
    }

    /**
     * @return l'identifiant de commerce de la commande
     */
    public String getCommerceUuid() {
        return mCommerceUuid;
    }

    /**
     * @return la date de creation
     */
    public String getCreated() {
        return mCreated;
    }

    /**
     * @return l'identifiant serveur de la commande
     */
    public int getOrderId() {
        return mOrderId;
    }

    /**
     * @return la date/heure de retrait de la commande
     */
    public String getPickupTime() {
        return mPickupTime;
    }

    /**
     * @return l'identifiant de revision de la commande
     */
    public int getRevisionId() {
        return mRevisionId;
    }

    /**
     * @return le statut de la commande
     */
    public String getStatus() {
        return mStatus;
    }

    /**
     * @return le prix total de la commande
     */
    public Price getTotal() {
        return mTotal;
    }

    /**
     * Enumérateur permettant de définir les statuts possibles d'une commande
     */
    enum StatusType {
        PENDING("pending"),
        CANCELED("canceled"),
        PROCESSING("processing"),
        COMPLETED("completed");

        private String value;

        private StatusType(String value){
            this.value = value;
        }
        public String getValue(){
            return this.value;
        }
        @Override
        public String toString(){
            return getValue();
        }
    }


    /**
     * @return l'identifiant de l'entité, elle doit être unique dans son contexte d'utilisation en
     * tant qu'entité. Jamais à null. On utilise ici l'id de commande
     */
    @Override
    public String getUid() {
        // Built from the int id, so it is never null. An order without "order_id" gives "0".
        return String.valueOf(mOrderId);
    }

    /**
     * Cette méthode permet de récupérer le titre de cet item, le champ donné ici est utilisé pour
     * l'affichage de l'entité sur les vues listes ou assimilé
     *
     * @return le titre de la commande en fonction du status
     */
    @Override
    public String getTitle() {
        // mStatus must be set, because a null status throws here. Any value outside the four known
        // statuses gets the generic label.
        if (mStatus.equals(StatusType.PENDING.getValue())) {
            return "Commande en attente";
        }
        if (mStatus.equals(StatusType.CANCELED.getValue())) {
            return "Commande annulée";
        }
        if (mStatus.equals(StatusType.PROCESSING.getValue())) {
            return "En cours de traitement";
        }
        if (mStatus.equals(StatusType.COMPLETED.getValue())) {
            return "Commande prête";
        }
        return "Commande état inconnu";
    }


    /**
     * Cette méthode permet d'indiquer le contenu du champ moby donné (par son identifiant).
     * Il faut donner un identifiant correspondant à un champ disponible dans l'entité pour
     * avoir un résultat.
     *
     * @param fieldId L'identifiant de champ dont on veut le contenu
     * @return La valeur du champ donné, null si la valeur n'existe pas
     */
    @Override
    public Object getContentByFieldId(int fieldId) {
        // Each branch compares against an id looked up by name. The first match wins, and
        // unmatched ids go to the parent lookup.
        if (ParserHelper.getFieldForSettings("order_field_date") == fieldId){
            Date tmpDate = null;
            // The creation date is rewritten as day/month/year. Every failure path returns an
            // empty string rather than null.
            if( mCreated == null) {
                Log.e(TAG, "getContentByFieldId: this.mCreated == null");
                return "";
            }
            try {
                tmpDate = DateTools.getInstance().getDate(mCreated,"yyyy-MM-dd'T'HH:mm:ssZ");
                if(tmpDate != null) {
                    return DateTools.getInstance().getString(tmpDate,"dd/MM/yyyy");
                }
            }
            catch (ParseException nE) {
                nE.printStackTrace();
                return "";
            }
            Log.e(TAG, "getContentByFieldId: tmpDate == null");
            return "";
        }

        if (ParserHelper.getFieldForSettings("order_field_number") == fieldId){
            return this.getUid();
        }

        if (ParserHelper.getFieldForSettings("order_field_status") == fieldId){
            return this.mStatus;
        }

        if (ParserHelper.getFieldForSettings("order_field_status_title") == fieldId){
            // Requires "status_labels" in the payload. Unlike the store fields, there is no null
            // check here.
            return this.mStatusLabels.getAppRestoLabel();
        }

        if (ParserHelper.getFieldForSettings("order_field_status_order_manager_title") == fieldId){
            return this.mStatusLabels.getOrderManagerLabel();
        }

        // Without a restaurant block these store ids fall through to the parent lookup instead of
        // returning null.
        if (ParserHelper.getFieldForSettings("odr_store_id") == fieldId && mRestaurant != null){
            return this.mRestaurant.mStoreId;
        }

        if (ParserHelper.getFieldForSettings("odr_store_name") == fieldId && mRestaurant != null){
            return this.mRestaurant.mStoreName;
        }

        if (ParserHelper.getFieldForSettings("odr_store_pickup_time") == fieldId){
            return this.mPickupTime;
        }

        if (ParserHelper.getFieldForSettings("order_field_price") == fieldId){
            // A missing total yields an empty string rather than null.
            if (this.mTotal == null) {
                Log.e(TAG, "getContentByFieldId: this.mTotal == null");
                return "";
            }
            return this.mTotal.getFormatted();
        }
        return super.getContentByFieldId(fieldId);
    }

    /**
     * Compare cette commande avec une autre commande
     */
    @Override
    public int compareTo(IEntity another) {
        int result = 0;
        // Other entity types compare as equal (0).
        if(another instanceof OldOrder){
            Date tmpDate = null;
            Date tmpDateRef = null;
            tmpDateRef = parseCreated(mCreated);

            tmpDate = parseCreated(((OldOrder) another).getCreated());

            // Comparaison décroissante, les commandes sans date en dernier
            if (tmpDate != null && tmpDateRef != null) {
                // The argument order is reversed so newer orders sort first. If this order is
                // older, the result is positive and it goes after.
                result = tmpDate.compareTo(tmpDateRef);
            } else if (tmpDateRef != null) {
                // This order has a date and the other has none, so this one goes first. Orders
                // without a parsable date end up last.
                result = -1;
            } else if (tmpDate != null) {
                result = 1;
            }
        }

        return result;
    }

    /**
     * Returns null for a missing or unparsable creation date, which lets compareTo place such
     * orders last.
     */
    private static Date parseCreated(String created) {
        if (created == null) {
            return null;
        }
        try {
            return DateTools.getInstance().getDate(created, "yyyy-MM-dd'T'HH:mm:ssZ");
        }
        catch (ParseException nE) {
            nE.printStackTrace();
            return null;
        }
    }

}
