/*
 * Hosts a child module inside a FrameLayout element and forwards element calls to that module's
 * controller. The constructor gets the controller from ComponentFactory for the element's module
 * and passes it the child arguments. When the module carries the $DISABLE_TOUCH tag, the
 * constructor also registers an inner handler that turns list-view clicks into selectButton calls.
 * drawElement sets the default background, adds the controller's base view with margins taken from
 * the padding, and then lets the controller draw. selectButton merges the listener's selection
 * data with this element and publishes ON_CLICK through the event handler, so setEventHandler must
 * be called before any click or forwarded event arrives.
 */
package com.zenravel.core.ui.view.element;

import android.graphics.Bitmap;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.fix.FixLayerDrawableCustomShape;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.action.event.ISubscriber;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.elements.ChildElementVo;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.services.skin.SkinManagerProxy;
import com.zenravel.client.android.mobyk.utils.CompatibilityUtils;
import com.zenravel.client.android.mobyk.utils.ElementUtils;
import com.zenravel.client.android.mobyk.utils.ModuleStretchManager;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.element.ChildViewInterface;
import com.zenravel.client.android.mobyk.view.element.CustomElementStretch;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementEvent;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewListener;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.BaseChildController;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.path.parser.PathParser;
import com.zenravel.plugin.proxy.Command;
import com.zenravel.plugin.proxy.CommandListener;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ChildElementView<T extends ViewGroup> extends FrameLayout implements ChildViewInterface, CustomElementStretch{

	@SuppressWarnings("unused")
	private static final String TAG = "ChildElementView";
	/**
	 * Filled once in the constructor by copying the element's tags. getTags returns this same
	 * list, so callers can change it.
	 */
	private List<String> tags = new ArrayList<String>();
	
	/**
	 * Built by the constructor, one per view. The unchecked cast relies on the factory returning a
	 * BaseChildController for this element's module.
	 */
	BaseChildController<T, ?> mController;
	ChildElementVo mElement;
	/** Le listener auquel "renvoyer" les informations. */
	ElementViewListener mListener;
	/** Gestionnaire des evenements et des abonnements. */
	IEventHandler mHandler;

	/** Une référence au mobyContext. */
	private WeakReference<IMobyActivity> mRefMobyContext;
	
	public ChildElementView(IMobyActivity ctx, ChildElementVo element) {
		super(ctx.getContext());
		
		this.mElement = element;
		this.tags.addAll(element.getTags());
		// If the factory returns any other controller type, this cast throws ClassCastException at
		// construction.
		this.mController = (BaseChildController<T, ?>)ComponentFactory.getInstance().getChildController(ctx, element.getModule());
		this.mController.setChildArgs(element.getChildArguments());
		
		// Only modules tagged $DISABLE_TOUCH get the inner handler. For them, a list-view click
		// reaches selectButton through the controller's event flow instead of through this view.
		if(this.mController.getModule().getTags().contains("$DISABLE_TOUCH")){
			this.mController.addHandler(handler);
		}
		
		// A weak reference, so this view does not keep the activity alive. getMobyContext returns
		// null once the activity has been collected.
		mRefMobyContext = new WeakReference<IMobyActivity>(ctx);
	}
	
	@Override
	public MobyController<T> getController(){
		return mController;
	}

	public ChildElementVo getChildVo() {
		// The cast always succeeds because mElement is declared as ChildElementVo.
		return (ChildElementVo)getElementVo();
	}

	@Override
	public ElementVo getElementVo() {
		return this.mElement;
	}

	@Override
	public List<String> getTags() {
		return tags;
	}

	@Override
	public boolean containTag(String tag) {
		return this.tags.contains(tag);
	}

	@Override
	public void drawElement() {
		
		drawDefaultBg();
		
		// Fills the parent by default. A non-scrollable body module instead wraps its content. The
		// cast assumes the child module is a BodyModuleVo.
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		if (!((BodyModuleVo)this.mController.getModule()).isScrollable()) {
			layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		
		ChildElementVo.Padding padding = this.getChildVo().getPadding();
		// Padding becomes outer margins, converted through SizeUtils. Gravity is pinned to
		// top-start only when padding is present.
		if (padding != null) {
			layoutParam.topMargin = SizeUtils.getOptimalHeight(getContext(), padding.getTop());
			layoutParam.bottomMargin = SizeUtils.getOptimalHeight(getContext(), padding.getBottom());
			layoutParam.leftMargin = SizeUtils.getOptimalHeight(getContext(), padding.getLeft());
			layoutParam.rightMargin = SizeUtils.getOptimalHeight(getContext(), padding.getRight());
			layoutParam.gravity = Gravity.TOP | Gravity.START;
		}
		
		// The base view is attached before draw() so the controller renders into a view that
		// already has its layout parameters.
		this.addView(mController.getBaseView(), layoutParam);
		mController.draw();
		
		// A click listener is installed only when at least one trigger exists. Without triggers,
		// taps on this container call nothing here.
		if (this.getChildVo().getTriggers() != null && this.getChildVo().getTriggers().size()>0) {
			this.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectButton();
				}
			});
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * Selection du bloc parent. Declanchera le script 'onClick'
	 */
	public void selectButton(){
		Map<String, Object> mapToPublish = new HashMap<String, Object>();
		
		// The listener's entries go in first. "current_element" is put afterwards, so it replaces
		// any entry the listener returned under that key.
		if(getListener() != null){
			mapToPublish.putAll(getListener().elementIsSelected(this));
		}
		
		final ElementEvent mElementEvent = new ElementEvent(EventTypeEnum.ON_CLICK.getValue(), this);
		mapToPublish.put("current_element", this);
		// Throws NullPointerException if no event handler was set through setEventHandler.
		getEventHandler().publish(getMobyContext(), mElementEvent, mapToPublish);
	}

	@Override
	public void updateParametersValueInChild(PathParser pathParser) { 
		// Children receive the new path data first, with the flag set to false, and only then is
		// the display refreshed so it shows the updated values.
		this.mController.updateChildData(pathParser, false);
		this.mController.refreshDisplay();
	}

	/**
	 * Va redimentionner les elements internes en fonction de la taille du parent (l'espace disponible).
	 */
	@Override
	public void resizeStretchableElements(ModuleStretchManager.StretchListener listener) {
		// A new stretch manager is built on every call from the activity context and the child
		// module. It resizes the controller's element container and reports back through the given
		// listener.
		ModuleStretchManager stretchMgr = new ModuleStretchManager(getMobyContext().getContext(), mController.getModule());
		stretchMgr.resizeStretchableElements(mController.getElementContainer(), listener);
	}	
	
	@Override
	public ElementViewListener getListener() {
		return this.mListener;
	}
	@Override
	public void setListener(ElementViewListener mElementEventGenerator) {
		this.mListener = mElementEventGenerator;
	}
	
	@Override
	public IEventHandler getEventHandler() {
		return mHandler;
	}

	@Override
	public void setEventHandler(IEventHandler handler) {
		this.mHandler = handler;
	}
	
	// ---------------------------------------
	// Utils
	// ---------------------------------------
	
	@Override
	public void drawBGSkinId(Integer skinId, float mAlpha) {
		// Stores the requested skin id before the skin command starts.
		this.waitingSkinId = skinId;
		// Looks up the skin proxy by name and casts it. The lookup must return a SkinManagerProxy.
		SkinManagerProxy skinProxy = (SkinManagerProxy)CustomContextApiFacade.getInstance().retrieveProxy("SkinManagerProxy");
		skinProxy.executeCommand(getMobyContext(), "com.zenravel.proxy.skin.command", skinId, new CommandListener(){
			@Override
			public void commandFinished(Command command, Object result){
				throw new UnsupportedOperationException();
			}
			
			@Override
			public void commandStarted(Command command){}
			
			@Override
			public void commandWillCanceled(Command command){}
		});
	}
	
	private int waitingSkinId = 0;
	
	@Override
	public void drawBGSkin(String source, float alpha) {
		
		// Registers only the state that is neither selected nor pressed. Because the view is also
		// disabled and unfocusable, it stays in that state and does not react to touch.
		StateListDrawable states = new StateListDrawable();
		
		// Desactivation des evenements
		setEnabled(false);
		setFocusableInTouchMode(false);
		setFocusable(false);

		// Etat ni selectionne ni presse
		FixLayerDrawableCustomShape disabledRect =  new FixLayerDrawableCustomShape(
				ElementUtils.getBackgroundSkinDrawableArrayElement(
						getMobyContext(), 
						getElementVo().hasBorder(), 
						getElementVo().getBorderWidth(), 
						getElementVo().getBorderColor(), 
						getElementVo().getCornerRadius(), 
						source, 
						alpha, 
						SizeUtils.getOptimalWidth(getContext(), getElementVo().getWidth()), 
						SizeUtils.getOptimalWidth(getContext(), getElementVo().getHeight()))
						,
				getElementVo().getBorderColor(), 
				SizeUtils.getOptimalWidth(getContext(), getElementVo().getBorderWidth()),
				1);
		// Negative attribute ids mean the state must be absent. This drawable therefore matches
		// when the view is neither selected nor pressed.
		states.addState(new int[] {-android.R.attr.state_selected, -android.R.attr.state_pressed}, disabledRect);

		CompatibilityUtils.setDrawable(this, states);
		
	}
	
	@Override
	public void drawBGShade(BGShadeVo shadeVo, float alpha) {
		// Builds the layers from the element's border, corner radius and shade, and applies them
		// through CompatibilityUtils like the skin background.
		LayerDrawable content = new LayerDrawable(ElementUtils.getBackgroundShadeDrawableArrayElement(getContext(),
				getElementVo().hasBorder(), getElementVo().getBorderWidth(), getElementVo().getBorderColor(), getElementVo().getCornerRadius(), shadeVo, alpha));
		
		CompatibilityUtils.setDrawable(this, content);
	}
	
	@Override
	public void drawBGColor(int color, float alpha) {
		LayerDrawable content = new LayerDrawable(ElementUtils.getBackgroundColorDrawableArrayElement(getContext(),
				getElementVo().hasBorder(), getElementVo().getBorderWidth(), getElementVo().getBorderColor(), getElementVo().getCornerRadius(), color, alpha));
		// Unlike the shade and skin variants, this calls setBackground directly instead of going
		// through CompatibilityUtils.
		setBackground(content);
	}

	@Override
	public void drawDefaultBg() { 
		
		// Sizes the default background from the current layout parameters, so layout parameters
		// must already be set when drawElement runs.
		setBackground(ElementUtils.getBackgroundDrawableElement(getMobyContext(), this.mElement, 
				getLayoutParams().width, getLayoutParams().height));		
		
	}
	
	/**
	 * Attached to the controller only for $DISABLE_TOUCH modules. Registration and
	 * handler-chaining calls do nothing. Publishing reacts only to ON_CLICK_ON_LISTVIEW, which it
	 * turns into selectButton, and ignores every other event type.
	 */
	private IEventHandler handler = new IEventHandler() {
		
		@Override
		public void unRegisterEvent(String eventType, ISubscriber subscriber) {
			
		}
		
		@Override
		public void removeHandler(IEventHandler handler) {
			
		}
		
		@Override
		public void registerEvent(String eventType, ISubscriber subscriber, List<MacroScriptVo> scriptsVo) {
			
		}
		
		@Override
		public void publish(IMobyContext mobyContext, Event event, Map<String, Object> parametersToPublish, IContextContainer contextProxy) {
			if(event.getEventType().equals(EventTypeEnum.ON_CLICK_ON_LISTVIEW.getValue())){
				selectButton();
			}
		}
		
		@Override
		public void publish(IMobyContext mobyContext, Event event, Map<String, Object> parametersToPublish) {
			// The shorter publish overload delegates with a null context container, so both
			// publish paths apply the same event-type check.
			publish(mobyContext, event, parametersToPublish, null);
		}
		
		@Override
		public void addHandler(IEventHandler handler) {
			
		}
	};

	@Override
	public void hideElement(boolean hide) {
		// GONE removes the view from layout entirely, unlike INVISIBLE, which would still reserve
		// its space.
		setVisibility(hide ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public IMobyActivity getMobyContext() {
		return mRefMobyContext.get();
	}

	@Override
	public Object getContent(ElementContentTypeEnum type) {
		// The container holds no content of its own, so content reads return null.
		return null;
	}

	@Override
	public void setContent(Object content, ElementContentTypeEnum type) {
		
	}

	@Override
	public boolean validElement(StringBuilder outputMessage) {
		// Always reports false and writes nothing to outputMessage.
		return false;
	}

	@Override
	public void resetContent(ElementContentTypeEnum contentType) {
	}

	@Override
	public void setFont(FontVo font, ElementContentTypeEnum type,
			ElementStateTypeEnum stateTypeEnum) {
		
	}

	@Override
	public void setDefaultContent(Object content) {
		
	}

	@Override
	public Object getDefaultContent() {
		// No default content is kept, so this always returns null.
		return null;
	}

	@Override
	public JSONArray getArrayContent() {
		return null;
	}

	@Override
	public void setImage(Bitmap bitmap) {
		
	}
}
