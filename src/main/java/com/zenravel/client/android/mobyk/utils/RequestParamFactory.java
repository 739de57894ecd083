/*
 * Turns screen and record data into connector RequestParam objects and builds a session cookie.
 * The overload that takes a ConnectorAction can add a page token. It then copies each mapping
 * argument in list order and tags the request with the current language code. The MobytVo overload
 * reads field values out of the record's JSON. It then appends the user uid. buildMurUserCookie is
 * independent and needs only a domain and a session.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;

import com.zenravel.client.android.mobyk.object.action.connector.ConnectorAction;
import com.zenravel.client.android.mobyk.object.action.connector.MappingArg;
import com.zenravel.client.android.mobyk.object.entity.MobytVo;
import com.zenravel.connector.model.ArgumentValue;
import com.zenravel.connector.model.RequestParam;
import com.zenravel.connector.user.IUserSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamFactory {

    /**
     * The resulting argument order is fixed: the optional "pageToken" entry comes first, then one
     * entry per mapping argument, with duplicates kept. The language comes from the context's
     * current locale.
     */
    public static RequestParam buildParams(Context ctx, ConnectorAction action, String nextPageToken){
        RequestParam params = new RequestParam();

        //Fill the arg value list
        List<MappingArg> args = action.getConnectorParams().getArgs();
        List<ArgumentValue> valueList = new ArrayList<>();

        // Calling equals on the literal makes a null paginate setting count as "not token" instead
        // of throwing. The token is added only when the mode is "token" and a token was actually
        // supplied, so the first page request carries no pageToken.
        boolean shouldAddPageToken = "token".equals(action.getConnectorPaginate());
        shouldAddPageToken = shouldAddPageToken && nextPageToken != null;
        //context parameter
        if(shouldAddPageToken){
            ArgumentValue av = new ArgumentValue();
            av.setName("pageToken");
            av.setValue(nextPageToken);
            valueList.add(av);
        }
        //Build the description of all arguments
        for(MappingArg arg : args){
            ArgumentValue av = new ArgumentValue();
            av.setName(arg.getArgument());
            if(arg.getValueArgument().getTranslatedValue() instanceof JSONArray){
                av.setValue(arg.getValueArgument().getTranslatedValue());
            }else{
                av.setValue(arg.getValueArgument().getTranslatedValue());
            }
            // Each mapping argument yields exactly one ArgumentValue, named by getArgument and
            // holding the translated value object unchanged.
            valueList.add(av);
        }
        params.setArguments(valueList);
        // getCodeLanguage falls back to APP_DEFAULT_LANG or "all" when the locale is not in the
        // supported list, so this is never left unset.
        params.setLang(TranslateUtils.getCodeLanguage(ctx));
        return params;
    }


    /**
     * No language is set on this request. A missing "mobyt" or "mobytFields" key aborts all field
     * parsing through the outer catch. The user uid entry is still appended after that.
     */
    public static RequestParam buildParams(MobytVo action){
        RequestParam params = new RequestParam();

        JSONObject object = action.getJSON();

        List<ArgumentValue> valueList = new ArrayList<>();
        //context parameter
        try {
            //Build the description of all arguments
            JSONArray arr = object.getJSONObject("mobyt").getJSONArray("mobytFields");
            for(int i=0;i<arr.length();i++){
                // The inner try isolates each field, so one malformed field is dropped and later
                // fields are still read. The entry is added only after its value is set, so a
                // failing field leaves no half-filled entry.
                try{
                    ArgumentValue av = new ArgumentValue();
                    // The argument name is the field's integer "@uid" turned into text: 42 becomes
                    // "42". A non-integer uid throws and the field is skipped.
                    av.setName(String.valueOf(arr.getJSONObject(i).getJSONObject("mobytField").getInt("@uid")));

                    // A non-empty "values" array takes priority and becomes a List of strings. For
                    // example, ["a","b"] gives the list [a, b]. An empty or absent array falls
                    // back to the single "value" string.
                    if(arr.getJSONObject(i).getJSONObject("mobytField").has("values") && arr.getJSONObject(i).getJSONObject("mobytField").getJSONArray("values").length()>0){
                        List<Object> valueMulti = new ArrayList<>();
                        for(int j=0;j<arr.getJSONObject(i).getJSONObject("mobytField").getJSONArray("values").length();j++){
                            valueMulti.add(arr.getJSONObject(i).getJSONObject("mobytField").getJSONArray("values").getString(j));
                        }
                        av.setValue(valueMulti);
                        valueList.add(av);
                    }else{
                        av.setValue(arr.getJSONObject(i).getJSONObject("mobytField").getString("value"));
                        valueList.add(av);
                    }
                }catch (JSONException je){
                    je.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The user uid is appended last, after all fields, and only when it is non-null.
        if(action.getUserUid()!=null){
            ArgumentValue av = new ArgumentValue();
            av.setName("-104");
            av.setValue(action.getUserUid());
            valueList.add(av);
        }

        params.setArguments(valueList);

        return params;
    }

    /**
     * Returns null when there is no session. Otherwise the cookie is scoped to the given domain
     * with path "/", so it goes with every path on that domain.
     */
    public static Cookie buildMurUserCookie(String domain,IUserSession userSession){
        Cookie cookie = null;
        if(userSession!=null) {
            Calendar c = Calendar.getInstance();
            // Adding to DAY_OF_YEAR carries over into later months and years, so the expiry is
            // always 100 days after the current moment, even across a year end.
            c.add(Calendar.DAY_OF_YEAR, 100);
            Date date = c.getTime();
            cookie = new BasicClientCookie("MUR_USER", userSession.getEncodedMurUser());
            ((BasicClientCookie) cookie).setDomain(domain);
            ((BasicClientCookie) cookie).setExpiryDate(date);
            ((BasicClientCookie) cookie).setPath("/");
        }
        return cookie;
    }
}
