/*
 * Builds a MurConfigVo with MurFactory from app/config/murConf.json and reports it to the
 * listener. Null content yields success with null, and malformed JSON yields failed.
 */
package com.zenravel.core.data.task.impl.local;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.factory.impl.MurFactory;
import com.zenravel.client.android.mobyk.object.auth.MurConfigVo;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.core.data.task.ILoaderMurConfigTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalMurConfigTask implements ILoaderMurConfigTask {

    @Override
    public void loadMurConfig(IMobyContext context, ILoaderMurConfigTaskListener listener) {
        String content = ApplicationUtils.getContentOfFile(context.getContext(), "app/config/murConf.json");
        if (content != null) {
            try {
                JSONObject jsonResponse = new JSONObject(content);
                MurConfigVo oMurConfiguration;
                // Two layouts are accepted: a wrapped one, whose response.result object is used,
                // or the configuration object at the top level. If "response" is present but holds
                // no "result" object, getJSONObject throws and failed is called.
                if (jsonResponse.has("response")) {
                    JSONObject jsonResult = jsonResponse.getJSONObject("response").getJSONObject("result");
                    oMurConfiguration = MurFactory.generateConfig(jsonResult);
                } else {
                    oMurConfiguration = MurFactory.generateConfig(jsonResponse);
                }
                listener.success(oMurConfiguration);
            } catch (JSONException e) {

                listener.failed(e);
            }

        } else {
            // No file content is treated as no configuration rather than as an error, so listeners
            // must handle a null MurConfigVo.
            listener.success(null);
        }
    }
}
