/*
 * Describes a material-style input field built from JSON. The parent constructor parses the
 * element first. This class then reads the normal and prompt fonts of the value content and the
 * first localized entry of the "value" and "prompt" arrays. A JSON failure is only printed, so the
 * texts it could not read stay null.
 */
package com.zenravel.plugin.richui.rich_ui.materialInputField.vo;

import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.object.elements.form.InputFieldElementVo;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialInputFieldElementVo extends InputFieldElementVo {

    private String mInputText;
    private String mPlaceholderText;
    private FontVo mInputTextFont;
    private FontVo mPlaceholderFont;

    public MaterialInputFieldElementVo(JSONObject jsonObject) throws MobyKException {
        super(jsonObject);
        mInputTextFont = getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.NORMAL);
        mPlaceholderFont = getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.PROMPT);
        // get input and placeholder texts
        try {
            // The value text is read first. If the "value" lookup throws, the placeholder lookup
            // is skipped too and both texts stay null.
            mInputText = getLocales().getJSONArray("value").getJSONObject(0).getString("value");
            mPlaceholderText = getLocales().getJSONArray("prompt").getJSONObject(0).getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getInputText() {
        return mInputText;
    }

    public FontVo getInputTextFont() {
        return mInputTextFont;
    }

    public String getPlaceholderText() {
        return mPlaceholderText;
    }

    public FontVo getPlaceholderFont() {
        return mPlaceholderFont;
    }

}
