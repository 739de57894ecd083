/*
 * Declares the pluggable factory that ComponentFactory stores and hands out. It covers the
 * connector controller, view controllers for the page module kinds, element views, value objects
 * parsed from JSON, custom parsers and the mobyt customiser, authentication services, the collect
 * form manager and tracking setup. Implementations are installed through
 * ComponentFactory.initFactory, and callers reach them through ComponentFactory.getInstance.
 */
package com.zenravel.client.android.mobyk.factory;

import android.content.Context;

import com.zenravel.appconnector.controller.ConnectorController;
import com.zenravel.appconnector.mobyt.customiser.IMobytCustomiser;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.auth.DrupalConfigVo;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FooterNavElementVo;
import com.zenravel.client.android.mobyk.object.modules.FooterModuleVo;
import com.zenravel.client.android.mobyk.object.modules.HeaderModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.object.modules.submodules.EmptyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.submodules.SubHeaderModuleVo;
import com.zenravel.client.android.mobyk.object.tracking.TrackingConfVo;
import com.zenravel.client.android.mobyk.object.tracking.event.TrackerVo;
import com.zenravel.client.android.mobyk.services.auth.MurAuthentificationAdapter;
import com.zenravel.client.android.mobyk.services.collect.CollectFormManager;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.element.FooterButtonElementView;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.FooterController;
import com.zenravel.client.android.mobyk.view.module.HeaderController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.submodule.CustomBarController;
import com.zenravel.client.android.mobyk.view.module.submodule.EmptyController;
import com.zenravel.connector.helper.ICustomDelegate;
import com.zenravel.parser.builder.ICustomParser;
import com.zenravel.parser.builder.IMobytBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public interface IComponentFactory {

	public ConnectorController getConnectorController(Context context, String path, IMobytBuilder mobytBuilder);

	/**
	 * Module controllers are created from an activity and a module value object; the sub-header
	 * variant also receives the page layout manager of its page.
	 */
	public BodyController getBodyView(IMobyActivity ctx, ModuleVo moduleVo);
	public FooterController getFooterView(IMobyActivity ctx, FooterModuleVo fModuleVo);
	public HeaderController getHeaderView(IMobyActivity ctx, HeaderModuleVo hModuleVo);
	public CustomBarController getSubHeaderView(IMobyActivity ctx, SubHeaderModuleVo shModuleVo, MobyController.PageLayoutManager<?> page);
	public EmptyController getEmptyView(IMobyActivity ctx, EmptyModuleVo eModuleVo);
	/**
	 * Custom modules are returned as the base MobyController type rather than a specific subclass.
	 */
	public MobyController getCustomModuleView(IMobyActivity ctx, ModuleVo cModuleVo);
	
	/**
	 * Element views are returned through the ElementViewInterface abstraction, while footer
	 * buttons get the concrete FooterButtonElementView.
	 */
	public ElementViewInterface getElementView(IMobyActivity ctx, ElementVo eVo);
	public FooterButtonElementView getFooterButton(IMobyActivity ctx, FooterNavElementVo eVo);

	/**
	 * Turns raw JSON into value objects; module parsing may fail with MobyKException, while
	 * element parsing declares no checked exception.
	 */
	public ElementVo getElementVo(JSONObject json);
	public ModuleVo getModuleVo(JSONObject json) throws MobyKException;
	public ICustomDelegate getCustomContext();

	/**
	 * Custom parsers come back in a HashMap keyed by Integer.
	 */
	public HashMap<Integer,ICustomParser> loadCustomParser();
	public IMobytCustomiser loadMobytCustomiser();
	
	public MobyController getChildController(IMobyActivity ctx, ModuleVo moduleVo);
	/**
	 * Both authentication adapters share the MurAuthentificationAdapter type; only the Drupal one
	 * takes a DrupalConfigVo configuration.
	 */
	public MurAuthentificationAdapter getDrupalAuthService(IMobyContext context, DrupalConfigVo config);
	public MurAuthentificationAdapter getZenravelAuthService(IMobyContext context);
	public CollectFormManager getCollectFormManager(IMobyContext pagController);
	
	/**
	 * Tracking setup needs only an Android Context and returns the tracker list and the tracking
	 * configuration separately.
	 */
	public List<TrackerVo> getTrackers(Context ctx);
	public TrackingConfVo getTrackingConf(Context ctx);
}
