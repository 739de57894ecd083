package com.zenravel.old_foodmarket.foodmarket.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Offer extends AbstractEntity {

  private static final String TAG = Offer.class.getName();

  @SerializedName("type")
  private String mType;


  /**
   * Champ prix
   */
  @SerializedName("price")
  private Price mPrice;

  private static int mFieldType;

  private static int mFieldPrice;

  public Offer(HashMap<String, Object> map) throws FMException {
    // Type
    if (map.containsKey("type")) {
      mType = (String)map.get("type");
    }
    else {
      throw new FMException();
    }
    if (map.containsKey("price")) {
      HashMap<String, Object> tmpPriceHashMap = (HashMap<String, Object>)map.get("price");
      mPrice = new Price(tmpPriceHashMap);
    }
    else {
      throw new FMException();
    }
  }


  public Offer(JSONObject jsonObject){
    super();

    JSONObject priceObject;
    try {
      //Type offer
      if (jsonObject.has("type")) {
        this.mType = String.valueOf(jsonObject.getInt("type"));
      }
      else {
        Log.e(TAG, "JSONObject doesn't contains 'type' ...");
      }

      // Price
      if (jsonObject.has("price")) {
        priceObject = jsonObject.getJSONObject("price");
        mPrice = new Price(priceObject);

      }
      else {
        throw new JSONException("JSONObject doesn't contains 'price' ...");
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public JSONObject toJSONObject() {
    JSONObject result = new JSONObject();
    try {
      result.put("type", this.mType);
      result.put("price", this.mPrice != null ? this.mPrice.toJSONObject() : null);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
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
    if (ParserHelper.getFieldForSettings("discount_price_formatted") == fieldId ) {
      if (mPrice != null) {
        return mPrice.getContentByFieldId(fieldId);
      }
    }

    return super.getContentByFieldId(fieldId);
  }

  @Override
  public String getUid() {
    return null;
  }
}
