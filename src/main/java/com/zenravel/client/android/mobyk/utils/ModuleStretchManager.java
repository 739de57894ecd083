/*
 * Keeps weak references to a context and a module, and repositions the module's element views from
 * the module's stored geometry. resetElementPosition sets each element view's height and top
 * margin back to the module's Y and height, scaled by SizeUtils.getOptimalHeight. The inner layout
 * listener runs once, after a stretchable child has been laid out. It measures how far the child's
 * real height differs from its nominal height and shifts the later element views by that amount.
 * It then decrements a counter shared by all listeners of this manager, and notifies the
 * StretchListener when the counter reaches zero. The deprecated resizeStretchableElements only
 * calls back at once.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Classe qui gère l'ajustement des éléments stretchables d'une page
 */
public class ModuleStretchManager {

    /**
     * Notified by resizeStretchableViewIsFinished; while it is null, completion is silent.
     */
    private StretchListener mListener;

    private WeakReference<Context> mContextWeakReference;
    private WeakReference<ModuleVo> mModuleVo;
    /**
     * Shared by every ResizeLayoutListerner of this manager; each one decrements it once, and only
     * the decrement that lands exactly on zero fires the completion callback.
     */
    private int mNbResizeStretchableElement = 0;

    /**
     * Holds one stretchable child, its ElementVo and its index in elementsByY; only the entries
     * after that index are candidates for shifting.
     */
    class ResizeLayoutListerner implements ViewTreeObserver.OnGlobalLayoutListener {
        private View master;
        ElementViewInterface child;
        private List<ElementVo> elementsByY;
        private ElementVo element;
        private int position;

        public ResizeLayoutListerner(View master, ElementViewInterface child, List<ElementVo> elementsByY, ElementVo element, int position) {
            this.master = master;
            this.child = child;
            this.elementsByY = elementsByY;
            this.element = element;
            this.position = position;
        }

        /**
         * The offset is the child's measured height minus its scaled nominal height: a child laid
         * out at 300px for a nominal 200px gives +100, so the views below move down 100px, and a
         * shrunken child gives a negative offset that pulls them up.
         */
        @Override
        public void onGlobalLayout() {
            // On récupère à quel point on doit se décaler
            int offset = ((View) child).getHeight() - SizeUtils.getOptimalHeight(getContext(), element.getHeight());
            // On regarde les éléments se trouvant en dessous, on les décale si il chevauche l'élément
            for (int i = position + 1; i < elementsByY.size(); i++) {
                ElementVo currentChild = elementsByY.get(i);
                // An entry is skipped when its scaled bottom (Y plus height) is above this
                // element's scaled bottom: with this element at 100+50=150, an entry ending at 140
                // stays put and one ending at 240 is shifted.
                if (SizeUtils.getOptimalHeight(getContext(), element.getY()) + SizeUtils.getOptimalHeight(getContext(), element.getHeight()) > SizeUtils.getOptimalHeight(getContext(), currentChild.getY()) + SizeUtils.getOptimalHeight(getContext(), currentChild.getHeight())) {
                    continue;
                }
                // The view is looked up by the element uid used as its tag; a missing view, or one
                // whose params carry no margins, is left untouched.
                View currentView = master.findViewWithTag(currentChild.getUid());
                if (currentView != null && currentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) currentView.getLayoutParams();
                    // The offset is added to the current margin, not to the module value, so each
                    // application accumulates until resetElementPosition restores the stored Y.
                    lp.topMargin += offset;
                    currentView.setLayoutParams(lp);
                }
            }
            // Removing itself makes the shift happen once, because setLayoutParams triggers
            // another layout and a listener that stayed registered would add the offset again on
            // every pass.
            CompatibilityUtils.removeOnGlobalLayoutListener(((View) child).getViewTreeObserver(), this);

            // Only the decrement that reaches exactly zero calls resizeStretchableViewIsFinished,
            // so the callback comes after the last pending child has been adjusted.
            mNbResizeStretchableElement--;
            if (mNbResizeStretchableElement == 0) {
                resizeStretchableViewIsFinished();
            }
        }
    }

    /**
     * Neither reference keeps the context or module alive, so getContext and getModule return null
     * once the referent has been collected.
     */
    public ModuleStretchManager(Context context, ModuleVo moduleVo) {
        mContextWeakReference = new WeakReference<Context>(context);
        mModuleVo = new WeakReference<ModuleVo>(moduleVo);
    }

    public ModuleVo getModule() {
        return mModuleVo.get();
    }

    public Context getContext() {
        return mContextWeakReference.get();
    }

    /**
     * On remet les éléments aux positions par défaut en fonction du module
     *
     * @param moduleRootView view qui contient les éléments du module
     */
    public void resetElementPosition(View moduleRootView) {
        // The module must still be reachable here, because getModule() is dereferenced without a
        // null check.
        if (getModule().getElements() != null) {
            for (int i = 0; i < getModule().getElements().size(); i++) {
                ElementVo elementVo = getModule().getElements().get(i);

                // Only element views found under moduleRootView by their uid tag are reset;
                // elements with no view are skipped.
                ElementViewInterface element = (ElementViewInterface) moduleRootView.findViewWithTag(elementVo.getUid());
                if (element != null) {
                    // The found view is assumed to have margin-capable layout params; other params
                    // would fail this cast.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((View) element).getLayoutParams();
                    // Height and top margin both come back from the module's values, which undoes
                    // both the WRAP_CONTENT height and any offsets added by the layout listener.
                    layoutParams.height = SizeUtils.getOptimalHeight(getContext(), elementVo.getHeight());
                    layoutParams.topMargin = SizeUtils.getOptimalHeight(getContext(), elementVo.getY());
                    ((View) element).setLayoutParams(layoutParams);
                }

            }
        }
    }

    /**
     * Ne redimensionne plus rien : notifie seulement le listener, s'il existe.
     *
     * @param view             non utilisée
     * @param stretchListener  listener notifié immédiatement
     */
    @Deprecated
    public void resizeStretchableElements(ViewGroup view, StretchListener stretchListener) {
        // The view argument is ignored; only the given listener is called, synchronously, and no
        // resize or counter change happens.
        if(stretchListener != null) {
            stretchListener.stretchIsFinish();
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    protected void resizeStretchableViewIsFinished() {
        if (mListener != null) {
            mListener.stretchIsFinish();
        }
    }

    // ** INTERFACE **

     public interface StretchListener {
        /**
         * Called once the stretch pass is complete.
         */
        void stretchIsFinish();
    }

}
