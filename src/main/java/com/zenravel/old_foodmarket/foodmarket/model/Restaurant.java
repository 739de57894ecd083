package com.zenravel.old_foodmarket.foodmarket.model;

import com.google.gson.annotations.SerializedName;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

/**
 * Cette classe est une entité représentant un restaurant
 */
public class Restaurant extends AbstractEntity {

    @SerializedName("nid")
    private  String mNid;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("subtitle")
    private String mSubtitle;
    @SerializedName("address")
    private String mAddress;
    /**
     * Kept as the raw "latlon" text; nothing here splits it into coordinates.
     */
    @SerializedName("latlon")
    private String mLatLon;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("email")
    private String mEmail;
    /**
     * Separate from "email": getEmail overrides the parent accessor, while this address is only
     * reachable through getEmailOrder.
     */
    @SerializedName("email_order")
    private String mEmailOrder;

    /**
     * @return l'identifiant de l'entité, elle doit être unique dans son contexte d'utilisation en
     * tant qu'entité. On utilise ici l'id de restaurant
     */
    @Override
    public String getUid() {
        // May be null when the payload has no "nid". The same value serves as uid, as the "rt_nid"
        // field and through getNid.
        return mNid;
    }

    /**
     * Cette méthode permet de récupérer le titre de cet item, le champ donné ici est utilisé pour
     * l'affichage de l'entité sur les vues listes ou assimilé
     *
     * @return le titre de l'item restaurant
     */
    @Override
    public String getTitle() {
        // Returns the raw title, unlike OldOrder, which derives its title from the status.
        return mTitle;
    }

    /**
     * Aucune propriété n'est modifiable par alias sur cette entité : rien ne se passe
     * @param alias le nom de la propriété à modifier
     * @param content la valeur à affecter
     */
    @Override
    public void setContentByAlias(String alias, Object content) {

    }

    public String getAddress() {
        return mAddress;
    }

    @Override
    public String getEmail() {
        return mEmail;
    }

    public String getEmailOrder() {
        return mEmailOrder;
    }

    public String getLatLon() {
        return mLatLon;
    }

    public String getNid() {
        return mNid;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getSubtitle() {
        return mSubtitle;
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
        // Only name, address, nid and phone are answered here. Subtitle, coordinates and both
        // emails go to the parent lookup, which decides what an unknown id returns.
        if (ParserHelper.getFieldForSettings("rt_name") == fieldId) {
            return  this.mTitle;
        }

        if (ParserHelper.getFieldForSettings("rt_address") == fieldId) {
            return  this.mAddress;
        }

        if (ParserHelper.getFieldForSettings("rt_nid") == fieldId) {
            return  this.mNid;
        }

        if (ParserHelper.getFieldForSettings("rt_phone") == fieldId) {
            return  this.mPhone;
        }

        return super.getContentByFieldId(fieldId);
    }
}
