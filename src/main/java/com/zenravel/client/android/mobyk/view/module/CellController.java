/*
 * Relative layout used as one list cell. It holds an inner view made by the page layout manager,
 * remembers which mobyt it shows, and is the element listener for its children. When an element is
 * selected, it records that mobyt and itself as the body module's selection and returns both as
 * action arguments. The background helpers clear the current background before setting a color or
 * gradient, and a skin id is sent as a command to the skin proxy.
 */
package com.zenravel.client.android.mobyk.view.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.services.skin.SkinManagerProxy;
import com.zenravel.client.android.mobyk.utils.CompatibilityUtils;
import com.zenravel.client.android.mobyk.utils.ViewUtils;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.element.ElementViewListener;
import com.zenravel.plugin.proxy.Command;
import com.zenravel.plugin.proxy.CommandListener;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CellController<T extends ViewGroup> extends RelativeLayout implements ElementViewListener {

    private static final String TAG = "MobyKAdapterView";
    private String mobytUid;
    /**
     * Last skin id passed to drawBGSkinId; 0 until one is requested.
     */
    private int waitingSkinId = 0;


    public CellController(Context context, MobyController.PageLayoutManager<T> manager) {
        super(context);
        // The activity reference is only set when the context is an IMobyActivity; otherwise
        // getMobyContext returns null.
        mView = manager.newInstance(context);
        if (context instanceof IMobyActivity) {
            mMobyActivityWeakReference = new WeakReference<>((IMobyActivity) context);
        }
    }

    private T mView;

    public T getView() {
        return mView;
    }

    public CellController(IMobyActivity context, int height, MobyController.PageLayoutManager<T> manager) {
        super(context.getContext());

        mView = manager.newInstance(context.getContext());

        mMobyActivityWeakReference = new WeakReference<>(context);

        // The height is applied as a minimum, so content can still make the cell taller.
        setMinimumHeight(height);
    }

    /**
     * Weak, so the cell does not keep the activity from being garbage collected; read it through
     * getMobyContext.
     */
    WeakReference<IMobyActivity> mMobyActivityWeakReference;

    @Deprecated
    public MobyKActivity getRootActivity() {
        // Casts the context, so it throws ClassCastException unless the context is a
        // MobyKActivity.
        return (MobyKActivity) getContext();
    }

    public IMobyActivity getMobyContext() {
        return mMobyActivityWeakReference == null ? null : mMobyActivityWeakReference.get();
    }

    @Override
    public Map<String, Object> elementIsSelected(ElementViewInterface elementSelected) {
        // Records the selection on the root activity's body module. The returned map carries the
        // same uid and cell under "selected_entity" and "selectedCell".
        getRootActivity().getBodyModule().setSelectedMobyt(mobytUid);
        getRootActivity().getBodyModule().setSelectedCell(this);

        Map<String, Object> argsAction = new HashMap<String, Object>();
        argsAction.put("selected_entity", mobytUid);
        argsAction.put("selectedCell", this);

        return argsAction;
    }

    public String getMobytUid() {
        return mobytUid;
    }

    public void setMobytUid(String mobytUid) {
        this.mobytUid = mobytUid;
    }

    @Override
    public void stateHasChanged(boolean selected) {
        //do nothing, property "selected" is natively controlled
    }

    private void clearBg() {
        // Sets a null background drawable, dropping the previous background.
        CompatibilityUtils.setDrawable(this, null);
    }


    public void drawBGSkinId(int skinId) {
        // cache
        waitingSkinId = skinId;

        // The proxy is looked up by name and cast, and the skin id is boxed into an Integer for
        // the skin command.
        SkinManagerProxy skinManagerProxy = (SkinManagerProxy) CustomContextApiFacade.getInstance().retrieveProxy("SkinManagerProxy");
        skinManagerProxy.executeCommand(getMobyContext(), "com.zenravel.proxy.skin.command", Integer.valueOf(skinId), new CommandListener() {
            @Override
            public void commandStarted(Command command) {}
            @Override
            public void commandFinished(Command command, Object result) {}
            @Override
            public void commandWillCanceled(Command command) {}
        });

    }


    private void drawBGSkin(Drawable skin) {

        clearBg();
        CompatibilityUtils.setDrawable(this, skin);

    }

    public void drawBGColor(Integer bgColor) {
        clearBg();

        // bgColor is unboxed here, so a null value throws NullPointerException.
        setBackgroundColor(bgColor);

    }


    public void drawBGShade(BGShadeVo bgShade) {

        clearBg();
        ViewUtils.addGradientToView(this, bgShade);
    }

}
