/*
 * Contract for element views: drawing a background from a skin, a color, a shade or a default, and
 * reading, writing and resetting content. It also covers fonts, tags, validation, hiding, and
 * links to the view's ElementVo, activity, listener and event handler. Content calls take an
 * ElementContentTypeEnum to pick which content is meant. setFont takes both that and an
 * ElementStateTypeEnum, so each content kind can have its own font per state. Each background call
 * also takes an alpha value alongside its source.
 */
package com.zenravel.client.android.mobyk.view.element;

import android.graphics.Bitmap;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;

import java.util.List;

import org.json.JSONArray;

public interface ElementViewInterface {

    void drawElement();

    @Deprecated
    void drawBGSkinId(Integer skinId, float alpha);

    void drawBGSkin(String bgSkinUid, float alpha);

    void drawBGColor(int bgColor, float alpha);

    void drawBGShade(BGShadeVo vo, float alpha);

    void drawDefaultBg();

    Object getContent(ElementContentTypeEnum typeContent);

    void setContent(Object content, ElementContentTypeEnum typeContent);

    void resetContent(ElementContentTypeEnum typeContent);

    Object getDefaultContent();

    void setDefaultContent(Object content);

    void setFont(FontVo fontVo, ElementContentTypeEnum typeContent, ElementStateTypeEnum typeState);

    void setListener(ElementViewListener listener);

    ElementVo getElementVo();

    boolean containTag(String tag);

    IMobyActivity getMobyContext();

    ElementViewListener getListener();

    IEventHandler getEventHandler();

    boolean validElement(StringBuilder errors);

    void hideElement(boolean hide);

    JSONArray getArrayContent();

    void setEventHandler(IEventHandler loader);

    List<String> getTags();

    @Deprecated
    void setImage(Bitmap media);


}
