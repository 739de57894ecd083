/*
 * Shows a module's entities as a swipeable image gallery built on a ViewPager, with a footer panel
 * that shows the current entity and holds previous and next buttons. draw first builds the footer,
 * then the pager adapter and the pager; entity results later fill the adapter and the footer. The
 * page change listener keeps the current index, which the footer buttons, selection, zoom handling
 * and next-page requests all read. Each page cell is cached by position while the pager keeps it,
 * and its media is requested at a size that depends on orientation. An orientation change removes
 * the pager and rebuilds it at the same position.
 */
package com.zenravel.core.ui.view.module;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.facade.accessor.EntityContentAccessorFacade;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.GalleryModuleVo;
import com.zenravel.client.android.mobyk.utils.AnimationUtils;
import com.zenravel.client.android.mobyk.utils.CompatibilityUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.utils.TouchViewPager;
import com.zenravel.client.android.mobyk.utils.ViewUtils;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.ModuleEvent;
import com.zenravel.core.ui.view.module.gallery.FooterGalleryView;
import com.zenravel.core.ui.view.module.gallery.GalleryJBCellView;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.List;

/**
 * Registers itself as the pager's touch listener so double taps and pinches reach the current
 * cell's zoom instead of turning pages.
 */
public class GalleryController<T extends ViewGroup> extends BodyController<T> implements View.OnTouchListener {

    /**
     * Created lazily by footerDidUpdated and kept for the controller's lifetime.
     */
    public FooterGalleryView<T> footerGallery = null;

    protected GalleryController<T>.MyPagerAdapter adapter;

    protected GalleryController<T>.DetailOnPageChangeListener pageListener;

    /**
     * Null before draw and replaced on each orientation change.
     */
    protected TouchViewPager viewPager;

    /**
     * Maps a page position to its live cell; entries are added in instantiateItem and removed in
     * destroyItem, so a position the pager has not kept returns null.
     */
    SparseArray<GalleryJBCellView> views = new SparseArray<GalleryJBCellView>();

    /**
     * When true, media is requested with width and height 0 instead of screen-derived sizes.
     */
    private boolean originaleSize = false;

    /**
     * Requested media width; starts at the screen width.
     */
    private int widthImage = SizeUtils.getScreenWidth(getContext());

    /**
     * Requested media height also starts at the screen width, giving a square request in portrait.
     */
    private int heightImage = SizeUtils.getScreenWidth(getContext());

    /**
     * Le geste associé au double tap
     */
    private GestureDetector gestureDetector;

    /**
     * Indique si le module est affiché en mode portrait
     */
    private boolean portraitMode;

    public GalleryController(IMobyActivity activity, GalleryModuleVo module, MobyController.PageLayoutManager<T> pageLayoutManager) {
        super(activity, module, pageLayoutManager);

        // Nombre maximum d'images gardées en mémoire
        this.getMediaLoader().setMaxCache(10);

        // A double tap zooms the selected cell to 1.5 times at the tap's screen position;
        // returning true lets onTouch stop there.
        gestureDetector = new GestureDetector(activity.getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // On active le zoom sur la vue sélectionné
                GalleryJBCellView cellView = getSelectedView();
                if (cellView != null) {
                    cellView.zoomToScale(1.5f, event.getRawX(), event.getRawY());
                }
                return true;
            }

        });
    }

    @Override
    public T getElementContainer() {
        // Null until draw has created the footer.
        if ( footerGallery != null) {
            return footerGallery.getView();
        } else {
            return null;
        }

    }

    @Override
    public RelativeLayout getBackgroundContainer() {
        return getBaseView();
    }

    @Override
    public void clearModule() {
        // On fait le clear du module.
        super.clearModule();
    }

    /**
     * Appliquer le style en cours au footer
     */
    protected void footerDidUpdated(IEntity entity) {

        // The footer is built only once; later calls only refresh its content and reopen it.
        if (footerGallery == null) {

            footerGallery = new FooterGalleryView<T>(getMobyContext(), SizeUtils.getOptimalHeight(getContext(), getGalleryModuleFacade().getFooterHeight()), mViewManager);
            RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(SizeUtils.getScreenWidth(getContext()), SizeUtils.getOptimalHeight(getContext(), getGalleryModuleFacade().getFooterHeight()));
            footerLayoutParams.bottomMargin = 0;
            footerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // On applique bien une couleur de fond
            if ( getGalleryModuleFacade().getCellBgType().equals("cellbgcolor")) {
                footerGallery.getView().setBackgroundColor(getGalleryModuleFacade().getCellBackgroundColor());
            }
            // The three background types are tested separately; "cellbgskin" only applies when a
            // footer skin id is set and the resolver returns a drawable.
            if ( getGalleryModuleFacade().getFooterSkinId() != null ) {
                if ( getGalleryModuleFacade().getCellBgType().equals("cellbgskin")) {
                    Drawable drawable = getMobyContext().getResourcesResolver().getSkin(getContext(),getGalleryModuleFacade().getFooterSkinId(), -1, -1);
                    if ( drawable != null )
                        CompatibilityUtils.setDrawable(footerGallery.getView(), drawable);   
                }
            }
            if ( getGalleryModuleFacade().getCellBgType().equals("cellbgshade")) {
                // Il y aurait un dégradé
                BGShadeVo shade = getGalleryModuleFacade().getCellBGShade();
                ViewUtils.addGradientToView(footerGallery.getView(), shade);
            }

            // Child elements are drawn into the footer before it is attached to the body.
            drawElementsInGroupView(footerGallery.getView());

            bodyContainer.addView(footerGallery.getView(), footerLayoutParams);

            // Starts hidden so the openFooter call below can slide it in, since openFooter only
            // acts on a GONE footer.
            footerGallery.getView().setVisibility(View.GONE);
            // On masque les bouton
            hidePreviousButton(footerGallery.getView(), true);
            // During draw the pager and listener do not exist yet, so this hides both buttons.
            refreshFooterButtonVisibility();
        }
        // On actualise la vue avec les entities en mémoire
        updateMobytContentOfView(footerGallery.getView(), entity);

        openFooter();

    }

    /**
     * Permet d'ouvrir l'afficheur du footer 
     */
    protected void openFooter() {

        // The visibility check makes repeated calls do nothing while the footer is open; the slide
        // lasts 350 ms.
        if (footerGallery != null && footerGallery.getView().getVisibility() == View.GONE) {
            footerGallery.getView().setVisibility(View.VISIBLE);
            AnimationUtils.animateTranslateDown(footerGallery.getView(), 350, null);
        }
    }

    /**
     * Permet de cacher l'afficheur du footer
     */
    protected void hideFooter() {

        if (footerGallery != null && footerGallery.getView().getVisibility() == View.VISIBLE) {
            if (footerGallery != null) {
                // The footer stays visible until the animation ends and only then becomes GONE, so
                // openFooter cannot reopen it before that.
                AnimationUtils.animateBackToDown(footerGallery.getView(), 350, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        footerGallery.getView().setVisibility(View.GONE);
                    }
                });

            }
        }
    }

    /**
     * Permet de configurer le listener concernant l'afficheur de de la galerie.
     */
    public GalleryController<T>.DetailOnPageChangeListener createViewPageListener() {
        return new DetailOnPageChangeListener();
    }

    /**
     * Does nothing if a pager already exists, so callers wanting a new one must set viewPager to
     * null first, as the orientation handlers do. Each pager keeps 3 pages alive on each side,
     * leaves a 15 pixel gap between pages and gets a new listener whose current page starts at 0.
     */
    private void createViewPager(int bottomMargin, int location) {
        if (viewPager == null) {
            viewPager = new TouchViewPager(getContext());
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageMargin(15);

            pageListener = createViewPageListener();
            viewPager.setOnPageChangeListener(pageListener);
            viewPager.setOnTouchListener(this);
            viewPager.setClipChildren(false);

            // The adapter must exist before this; draw creates it just before calling
            // createViewPager.
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(location);

            RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            bodyLayoutParams.bottomMargin = bottomMargin;

            bodyContainer.addView(viewPager, bodyLayoutParams);
        }
    }

    /**
     * Pour permettre une customisation de l'adapter dans les modules héritier
     * @return
     */
    protected GalleryController<T>.MyPagerAdapter createPagerAdapter() {
        return new MyPagerAdapter();
    }

    @Override
    public boolean draw() {

        // Work happens only when the parent draw succeeds; the footer is built before the pager so
        // it exists when entity results and page changes update it.
        if ( super.draw()) {
            footerDidUpdated(null);

            if (viewPager == null) {

                adapter = createPagerAdapter();
                // The bottom margin equals the footer height so the pager ends above the footer.
                createViewPager(SizeUtils.getOptimalHeight(getContext(), getGalleryModuleFacade().getFooterHeight()), 0);
            }

            return true;
        } else {
            return false;
        }

    }

    @Override
    public void bodyIsReady() {
        notifyBodyModuleIsLoaded();
        /* le body est chargé */
        super.bodyIsReady();
    }

    @Override
    public void updateViewWithEntities(IEntitiesResult entities) {
        super.updateViewWithEntities(entities);

        // The adapter is only created in draw after the footer, so a non-null adapter means the
        // footer view below exists. A null result leaves the adapter unchanged.
        if (adapter != null) {

            if (entities != null) {
                adapter.setMobyts(entities.getCurrentEntities());

                // The footer shows the first entity whatever page is current.
                if (entities.getCurrentEntities().size() > 0) {
                    updateMobytContentOfView(footerGallery.getView(), (IEntity)entities.getCurrentEntities().get(0));
                }

                // On se renseigne sur le nombre d'item pour masquer les 2 boutons
                refreshFooterButtonVisibility();
            }
        }

    }

    /**
     * With 3 items, page 0 hides previous and shows next, page 2 shows previous and hides next; a
     * single item hides both. Before the pager exists both buttons are hidden.
     */
    protected void refreshFooterButtonVisibility() {

        if (pageListener != null && adapter != null) {
            int currentItem = pageListener.getCurrentPage();
            // On masque le bouton précédent
            if (currentItem == 0) {
                hidePreviousButton(footerGallery.getView(), true);
            } else {
                hidePreviousButton(footerGallery.getView(), false);
            }
            // On masque le bouton suivant
            if (currentItem + 1 == adapter.getCount()) {
                hideNextButton(footerGallery.getView(), true);
            } else {
                hideNextButton(footerGallery.getView(), false);
            }
        } else {
            // On masque les 2 boutons
            hideNextButton(footerGallery.getView(), true);
            hidePreviousButton(footerGallery.getView(), true);
        }
    }

    public GalleryModuleVo getGalleryModuleFacade() {
        return (GalleryModuleVo)getModule();
    }

    @Override
    public void selectPreviousMobyt() {
        if (viewPager != null) {
            // Out-of-range targets are ignored: on page 0 the target is -1 and nothing moves.
            int position = pageListener.getCurrentPage() - 1;
            if (position >= 0 && position < adapter.getCount()) {
                viewPager.setCurrentItem(position);
            }
        }

    }

    @Override
    public void selectNextMobyt() {
        if (viewPager != null) {
            int position = pageListener.getCurrentPage() + 1;
            // On the last page the target equals the count, so nothing moves.
            if (position >= 0 && position < adapter.getCount()) {
                viewPager.setCurrentItem(position);
            }
        }

    }

    @Override
    public String getSelectedMobytId() {

        if (pageListener != null && adapter != null) {
            // The adapter returns null for an index outside its list, which makes this return
            // null.
            int pageNumber = pageListener.currentPage;
            // se renseigner directement auprés de l'adapter
            IEntity mobyt = adapter.getMobyt(pageNumber);
            if (mobyt != null) {
                return mobyt.getUid();
            }
        }

        return null;
    }

    /**
     * @see android.view.View.OnTouchListener#onTouch(android.view.View,
     *      android.view.MotionEvent)
     */

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        // Double taps are consumed here and never reach the pager.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        GalleryJBCellView cellView = getSelectedView();
        if (cellView != null) {
            // Two or more fingers, or a cell already zoomed, puts the cell in zoom mode and turns
            // paging off so dragging pans the image; a single finger on an unzoomed cell turns
            // paging back on.
            if (event.getPointerCount() >= 2 || cellView.zoomIsActive()) {
                // On active le zoom sur la vue
                cellView.activateZoom(true);
                // Et on envoie une copie de l'event à Touch Image View
                cellView.getTouchImageView().dispatchTouchEvent(event);
                // On déactive le viewPager car il doit juste y avoir déplacement
                // sur l'image
                viewPager.setPagingEnabled(false);
            } else {
                viewPager.setPagingEnabled(true);
            }
        }

        // Returns false so the pager still handles the event itself.
        return false;
    }

    protected GalleryJBCellView getNextView() {
        int next = 0;
        // Without a listener the neighbour of page 0 is used; returns null when that position is
        // not cached.
        if (pageListener != null) next = pageListener.currentPage + 1;
        return views.get(next);
    }

    protected GalleryJBCellView getPreviousView() {
        int previous = 0;
        // On page 0 this looks up position -1, which is never cached, so it returns null.
        if (pageListener != null) previous = pageListener.currentPage - 1;
        return views.get(previous);
    }

    private GalleryJBCellView getSelectedView() {
        int current = 0;
        if (pageListener != null) current = pageListener.currentPage;
        return views.get(current);
    }

    /*
     * GESTION DE L 'ORIENTATION
     */
    @Override
    public void changeOrientationToLanscape(int width, int height) {
        super.changeOrientationToLanscape(width, height);

        // Landscape swaps the sizes: width becomes the screen height and height the screen width,
        // unless originaleSize keeps both at 0.
        if (!originaleSize) {
            widthImage = SizeUtils.getScreenHeight(getContext());
            heightImage = SizeUtils.getScreenWidth(getContext());
        }

        portraitMode = false;
        int location = 0;
        if (viewPager != null) {
            // On supprime la vue
            bodyContainer.removeView(viewPager);
            // On se renseigne sur l'emplacement
            location = viewPager.getCurrentItem();
            viewPager = null;
        }
        // The pager is rebuilt at the item it showed before, with the given height passed as its
        // bottom margin.
        createViewPager(height, location);
    }

    @Override
    public void changeOrientationToPortrait(int width, int height) {
        super.changeOrientationToPortrait(width, height);

        if (!originaleSize) {
            widthImage = SizeUtils.getScreenWidth(getContext());
            heightImage = SizeUtils.getScreenWidth(getContext());
        }

        portraitMode = true;

        int location = 0;
        if (viewPager != null) {
            // On supprime la vue
            bodyContainer.removeView(viewPager);
            // On se renseigne sur l'emplacement
            location = viewPager.getCurrentItem();
            viewPager = null;
        }

        // The bottom margin is the height less the footer height: a height of 1000 with a footer
        // of 120 gives 880.
        createViewPager(height - SizeUtils.getOptimalHeight(getContext(), getGalleryModuleFacade().getFooterHeight()), location);
    }

    /**
     * Cette méthode permet de lancer un affichage de la cellule sans aucune contrainte.
     * @param originaleSize
     */
    public void setOriginaleSize(boolean originaleSize) {
        // Only media requested afterwards uses the new sizes; cells already created keep what they
        // loaded.
        this.originaleSize = originaleSize;
        if (this.originaleSize) {
            widthImage = 0;
            heightImage = 0;
        } else {
            if (!portraitMode) {
                widthImage = SizeUtils.getScreenHeight(getContext());
                heightImage = SizeUtils.getScreenWidth(getContext());
            } else {
                widthImage = SizeUtils.getScreenWidth(getContext());
                heightImage = SizeUtils.getScreenWidth(getContext());
            }
        }
    }

    @Override
    public boolean allowOrientationChange() {
        return true;
    }

    @Override
    public boolean internalBack() {
        return false;
    }

    /**
     * The page count is the entity list size, or 0 with no list; each page is a new cell that is
     * added to the container and cached in views.
     */
    protected class MyPagerAdapter extends PagerAdapter {

        private List<IEntity> mobyts;

        /**
         * Notifying the pager makes it read the count again and rebuild its pages.
         */
        private void setMobyts(List<IEntity> mobyts) {
            this.mobyts = mobyts;
            notifyDataSetChanged();
        }

        public List<IEntity> getMobyts() {
            return this.mobyts;
        }

        public IEntity getMobyt(int position) {
            if (mobyts != null && position >= 0 && position < mobyts.size()) {
                return mobyts.get(position);
            } else {
                return null;
            }
        }

        /**
         * Subclasses can override this to supply another cell type.
         */
        protected GalleryJBCellView createJBCellInstance() {
            return new GalleryJBCellView(getMobyContext());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GalleryJBCellView view = createJBCellInstance();
            if ( mobyts != null && position <= mobyts.size()){
                IEntity entity = mobyts.get(position);

                // The shared accessor is pointed at this position's entity before the media field
                // path is parsed, so the path resolves against that entity.
                IContentAccessor accessor = getMobyContext().getContentAccessor();
                accessor.setRelativeAccessor(new EntityContentAccessorFacade(entity));                
                String mediaId = new PathParser(accessor).parseString(getGalleryModuleFacade().getGalleryMediaField());
                // Lancer le chargement de la media
                if ( mediaId != null && !mediaId.equals("")) {
                    view.mediaId = mediaId;
                    // The request uses the widthImage and heightImage current at the moment the
                    // page is created.
                    getMediaLoader().addRequest(getContext(), mediaId, widthImage, heightImage, view.getTouchImageView());
                } 
            }

            // Ajout au pager
            container.addView(view);
            // cache de la vue
            views.put(position, view);

            return view;

        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // The cache entry is dropped before the cell is cleared, so lookups never return a
            // cleared cell.
            views.remove(position);
            GalleryJBCellView cellView = (GalleryJBCellView)view;
            cellView.clearCell();
            collection.removeView(cellView);
        }

        @Override
        public int getCount() {
            if (mobyts != null) return mobyts.size();
            return 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's object is its own cell view, so identity decides the match.
            return arg0 == arg1;
        }

    }

    /**
     * Keeps the current page index; each selection refreshes the footer and its buttons, publishes
     * ON_LOAD_CELL and may ask for the next page.
     */
    public class DetailOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        private int currentPage;

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // On actualise la vue avec les entities en mémoire
            IEntity entity = adapter.getMobyt(currentPage);

            // For an index outside the list the adapter gives null, and the footer is updated with
            // a null entity.
            updateMobytContentOfView(footerGallery.getView(), entity            );

            refreshFooterButtonVisibility();

            ModuleEvent mEvent = new ModuleEvent(EventTypeEnum.ON_LOAD_CELL, GalleryController.this);
            // After the event, selecting the last page asks for more data: with 10 items,
            // selecting index 9 dispatches ON_REQUEST_NEXT_PAGE unless there are no entities or
            // pagination has ended.
            publish(getMobyContext(), mEvent, null);

            // Le On request next doit être lancé qd le dernier item est sélectionné
            if ( currentPage + 1 == adapter.getCount()) {
                // Alors on relance une demande de la page suivante
                if ( getEntities() != null &&  !getEntities().isPaginationEnd())
                    getMobyContext().getEventDispatcher().dispatch(EventTypeEnum.ON_REQUEST_NEXT_PAGE.getValue(), null);
            }

        }

        public int getCurrentPage() {
            return currentPage;
        }
    }
}
