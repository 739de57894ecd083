/*
 * Holds one navigation step of a view: the request parameters and module uid that identify it,
 * plus the body controller, its body module, the loaded entities and the context values needed to
 * show it again. HistoryStack stores these entries per context. When an entry is pushed, the stack
 * calls notifyAddToHistories. When the stack grows past its limit, it calls clearCache, which
 * releases the controller and entities but keeps the request, module uid and body module, so the
 * entry still compares equal.
 */
package com.zenravel.client.android.mobyk.object.history;

import com.zenravel.client.android.mobyk.object.AnimationVo;
import com.zenravel.client.android.mobyk.object.commons.ContextMapping;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.request.RequestParamsVo;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.GalleryModuleVo;
import com.zenravel.client.android.mobyk.object.modules.MapModuleVo;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.plugin.context.IContextContainer;

import java.util.List;
import java.util.Map;

public class History implements IHistory {


    /**
     * Together with modId, the only state used by equals and hashCode: two entries with the same
     * request and module uid are equal whatever their controller or cached data.
     */
    private RequestParamsVo request;
    private BodyController bodyView;
    private IEntitiesResult mobyts;
    /**
     * Kept apart from bodyView so it survives clearBody and clearCache, which only drop the
     * controller.
     */
    private BodyModuleVo bodyVo;
    // cell current context value
    private Map<String, IContextContainer> cellContext;
    //context mapping
    protected List<ContextMapping> mContextMapping;
    private AnimationVo navigationAnimation;
    private IContextContainer viewContext;
    private String modId;

    public String getModId() {
        return modId;
    }

    public void setModId(String result) {
        this.modId = result;
    }

    public RequestParamsVo getRequest() {
        return request;
    }


    public void setRequest(RequestParamsVo resquest) {
        this.request = resquest;
    }


    public void setMobyts(IEntitiesResult mobyts) {
        this.mobyts = mobyts;
    }

    /**
     * Built from the same two fields as equals, with each null counted as 0, so equal entries hash
     * alike; with both null the result is 31 * (31 * 1 + 0) + 0 = 961.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((request == null) ? 0 : request.hashCode());
        result = prime * result + ((modId == null) ? 0 : modId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match rather than instanceof, so an instance of a subclass never equals a
        // plain History.
        if (getClass() != obj.getClass())
            return false;
        History other = (History) obj;
        if (request == null) {
            if (other.request != null)
                return false;
        } else if (!request.equals(other.request))
            return false;
        if (modId == null) {
            if (other.modId != null)
                return false;
        } else if (!modId.equals(other.modId))
            return false;
        return true;
    }


    /**
     * Records which module is current without keeping the controller: only the module uid and body
     * module are stored, and bodyView is left as it was; actualBodyView and its module must be
     * non-null.
     */
    public void historyPushActualBodyModule(BodyController actualBodyView) {
        modId = actualBodyView.getModule().getUid();
        bodyVo = actualBodyView.getBodyModule();
    }


    /**
     * Takes the body module at the same time, so bodyVo matches this controller until
     * historyPushActualBodyModule replaces it.
     */
    public void setBody(BodyController bodyView) {
        this.bodyView = bodyView;
        this.bodyVo = bodyView.getBodyModule();
    }


    public BodyController getBody() {
        return bodyView;
    }

    public IEntitiesResult getMobyts() {
        return mobyts;
    }


    public Map<String, IContextContainer> getCellContext() {
        return cellContext;
    }

    public void setCellContext(Map<String, IContextContainer> cellContext) {
        this.cellContext = cellContext;
    }

    public void setNavigationAnimation(AnimationVo navigationAnimation) {
        this.navigationAnimation = navigationAnimation;
    }

    public List<ContextMapping> getContextMapping() {
        return mContextMapping;
    }

    public void setContextMapping(List<ContextMapping> mContextMapping) {
        this.mContextMapping = mContextMapping;
    }

    public AnimationVo getNavigationAnimation() {
        return navigationAnimation;
    }


    public IContextContainer getViewContext() {
        return viewContext;
    }


    public void setViewContext(IContextContainer viewContext) {
        this.viewContext = viewContext;
    }

    public BodyModuleVo getBodyVo() {
        return bodyVo;
    }

    /**
     * Drops only the reference and leaves the controller's module untouched; clearCache and
     * notifyAddToHistories call clearModule on the controller before this.
     */
    public void clearBody() {
        bodyView = null;
    }


    @Override
    public HistoryType getHistoryType() {
        return HistoryType.VIEW;
    }


    /**
     * Request, modId, bodyVo and the context fields stay; a second call finds both references null
     * and does nothing.
     */
    @Override
    public void clearCache() {
        if (getBody() != null) {
            getBody().clearModule();
            clearBody();
        }
        if (getMobyts() != null) {
            setMobyts(null);
        }
    }


    @Override
    public void notifyAddToHistories() {
        // map and gallery modules are not kept alive in the history
        if (getBody() != null && (getBody().getModule() instanceof MapModuleVo || getBody().getModule() instanceof GalleryModuleVo)) {
            // Cleared as soon as the entry is pushed rather than when the stack exceeds its limit;
            // other module types keep their controller until clearCache.
            getBody().clearModule();
            clearBody();
        }
    }
}
