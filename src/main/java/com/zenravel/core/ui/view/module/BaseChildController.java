/*
 * Base for a child module controller that takes its data of type E from the view provider and its
 * parameters from the arguments passed by the parent module. The parent sets the argument paths
 * with setChildArgs, then calls updateChildData with its own PathParser to evaluate them into
 * parameters and optionally redraw. refreshDisplay redraws the context and the selected entity,
 * refreshes child elements and ends with the dataIsRefresh hook.
 */
package com.zenravel.core.ui.view.module;

import android.util.Log;
import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Module enfant : ses données (de type E) viennent du provider "/view[@body]"
 * et ses paramètres des arguments donnés par le module parent.
 */
public abstract class BaseChildController<T extends ViewGroup, E> extends MobyController<T> implements IChildController {

    private static final String TAG = "BaseChildController";

    /**
     * Used at runtime to keep only provider items of type E, since generics are erased.
     */
    private final Class<E> mDataClass;
    /**
     * Maps each parameter name to the content path the parent evaluates; null until setChildArgs
     * is called.
     */
    private Map<String, ContentPathVo> mChildArgs;

    public BaseChildController(IMobyActivity context, ModuleVo module, MobyController.PageLayoutManager<T> pageLayoutManager, Class<E> dataClass) {
        super(context, module, pageLayoutManager);
        mDataClass = dataClass;
    }

    public void setChildArgs(Map<String, ContentPathVo> childArgs) {
        mChildArgs = childArgs;
    }

    /**
     * Met à jour les paramètres du module avec les arguments évalués par le parser du parent
     */
    public void updateChildData(PathParser parser, boolean refresh) {
        if (mChildArgs != null) {
            for (String name : mChildArgs.keySet()) {
                try {
                    // Each argument is evaluated with the parent's parser and stored as a
                    // parameter; if one fails, it is logged and the loop goes on to the rest.
                    putInParameter(name, parser.parseContentPath(mChildArgs.get(name)));
                } catch (ContextOperationException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        }
        // Parameters are always updated, but the display is redrawn only when refresh is true.
        if (refresh) {
            refreshDisplay();
        }
    }

    /**
     * @return les données du provider qui sont du type du module
     */
    public List<E> getData() {
        List<E> data = new ArrayList<E>();
        Object provider = getInProvider();
        // A list provider is filtered to its E items, a single E becomes a one-item list, and
        // anything else, including null, gives an empty list.
        if (provider instanceof List<?>) {
            for (Object item : (List<?>) provider) {
                if (mDataClass.isInstance(item)) data.add(mDataClass.cast(item));
            }
        } else if (mDataClass.isInstance(provider)) {
            data.add(mDataClass.cast(provider));
        }
        return data;
    }

    public abstract IEntity getSelectedEntity();

    /**
     * Appelée après chaque mise à jour de l'affichage des données
     */
    public void dataIsRefresh() {
    }

    @Override
    public T getElementContainer() {
        // Returns null by default, so refreshDisplay skips view updates unless a subclass supplies
        // a container.
        return null;
    }

    @Override
    public ViewGroup getBackgroundContainer() {
        return getBaseView();
    }

    @Override
    public void updateViewWithEntities(IEntitiesResult entities) {
    }

    @Override
    public void receiveContextUpdatedNotification(String paramName) {
        if (getElementContainer() != null) {
            updateContextContentOfView(getElementContainer());
        }
    }

    @Override
    public void refreshDisplay() {
        // The selected entity is read even when there is no container; without one, only child
        // elements are refreshed.
        IEntity selectedEntity = getSelectedEntity();
        if (getElementContainer() != null) {
            updateContextContentOfView(getElementContainer());
            if (selectedEntity != null) {
                updateMobytContentOfView(getElementContainer(), selectedEntity);
            }
        }
        // Child elements are refreshed before the dataIsRefresh hook runs, so subclasses see the
        // updated children.
        refreshChildElements();
        dataIsRefresh();
    }
}
