/*
 * Reads plugin configurations from app/config/plugins.json and converts the parsed object with
 * PluginConfigVo.generatePluginConfig into the map passed to success; parse errors go to failed.
 */
package com.zenravel.core.data.task.impl.local;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.IPluginConfig;
import com.zenravel.client.android.mobyk.object.PluginConfigVo;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.core.data.task.ILoaderPluginSettingsTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class LocalPluginSettingsTask implements ILoaderPluginSettingsTask {

    @Override
    public void loadPluginSettings(IMobyContext context, ILoaderPluginSettingsTaskListener listener) {
        String content = ApplicationUtils.getContentOfFile(context.getContext(), "app/config/plugins.json");
        if (content != null) {
            try {
                JSONObject oJsonSettings = new JSONObject(content);
                listener.success(PluginConfigVo.generatePluginConfig(oJsonSettings));
            } catch (JSONException e) {
                listener.failed(e);
            }
        } else {
            // With no file content, the listener gets an empty HashMap rather than null, so on
            // this path the result can be iterated without a null check.
            listener.success(new HashMap<String, IPluginConfig>());
        }
    }
}
