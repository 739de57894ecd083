package com.zenravel.client.android.mobyk.services.requestManager;

import android.content.Context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.client.android.mobyk.object.entity.request.RequestParamsVo;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

/**
 * Loads a page of mobyts from MobyApi, the result is a MobytListVo
 */
public class MobytRequestTask extends MobyApiRequestTask implements IMobytRequest {

    private String entity;

    public MobytRequestTask(final Context context) {
        super(context);
    }

    @Override
    public void getMobyts(final IMobyContext kContext, RequestParamsVo requestParamsVo) {
        entity = requestParamsVo.getEntity();
        String url = getApiUrl(getContext()) + getMethod() + "?appId=" + requestParamsVo.getAppId()
                + "&start=" + requestParamsVo.getStart() + "&max=" + requestParamsVo.getMax();

        HttpGet httpGet = new HttpGet(url);
        httpGet.setHeader("Accept", "application/json");
        httpGet.setHeader(MobyKActivity.headerTokenKey, MobyKActivity.currentTokenAuth);

        execute(httpGet);
    }

    @Override
    protected void makeSuccess(Object result) {
        super.makeSuccess(new MobytListVo(entity, (JSONObject) result));
    }

    @Override
    public String getMethod() {
        return "mobyt/client/list";
    }
}
