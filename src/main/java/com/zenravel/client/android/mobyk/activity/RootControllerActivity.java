/*
 * Hosts the whole running app screen: a footer, an optional header and one swappable body module,
 * all stacked in a RelativeLayout container above a splash image. Startup is a chain of
 * asynchronous steps driven by initApplicationStructure, which is called again from each callback
 * (proxies, referentiels, location permission, footer, authentication, header, first body) until
 * every part exists. Navigation moves bodies between bodyView, mOldBodyView and the HistoryStack,
 * whose entries are kept per footer section index held in actualContextHistory. Lifecycle changes,
 * push broadcasts, notification intents and dynamic links are forwarded to the modules or to
 * endpoint scripts. Any link that arrives before the structure is ready waits in deeplinkingUrl.
 */
package com.zenravel.client.android.mobyk.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.zenravel.client.android.mobyk.enums.PropertiesEnum;
import com.zenravel.client.android.mobyk.enums.ScreenFormat;
import com.zenravel.client.android.mobyk.exception.BadProtocolException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.facade.accessor.RootContentAccessorFacade;
import com.zenravel.client.android.mobyk.factory.FactoryListener;
import com.zenravel.client.android.mobyk.factory.impl.MurFactory;
import com.zenravel.client.android.mobyk.object.AnimationVo;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.action.filter.FilterActionVo;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.request.RequestParamsVo;
import com.zenravel.client.android.mobyk.object.history.History;
import com.zenravel.client.android.mobyk.object.history.HistorySection;
import com.zenravel.client.android.mobyk.object.history.HistoryStack;
import com.zenravel.client.android.mobyk.object.history.HistoryType;
import com.zenravel.client.android.mobyk.object.history.IHistory;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.object.proxy.ErrorCode;
import com.zenravel.client.android.mobyk.object.referentiels.ReferentielListVo;
import com.zenravel.client.android.mobyk.plugin.IEventDispatcher;
import com.zenravel.client.android.mobyk.plugin.IPluginSettings;
import com.zenravel.client.android.mobyk.plugin.IResolverClass;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.client.android.mobyk.services.action.ActionUtils;
import com.zenravel.client.android.mobyk.services.auth.MurAuthentificationAdapter;
import com.zenravel.client.android.mobyk.services.auth.exception.MurException;
import com.zenravel.client.android.mobyk.services.collect.CollectProxy;
import com.zenravel.client.android.mobyk.services.generator.connect.IModuleFactory;
import com.zenravel.client.android.mobyk.services.mobyts.MobytProxy;
import com.zenravel.client.android.mobyk.services.referentiels.ReferentielsProxy;
import com.zenravel.client.android.mobyk.services.skin.SkinManagerProxy;
import com.zenravel.client.android.mobyk.utils.AnimationUtils;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.client.android.mobyk.utils.BuildConfigUtil;
import com.zenravel.client.android.mobyk.utils.PreferenceUtils;
import com.zenravel.client.android.mobyk.utils.PropertiesUtil;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.utils.StringUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.FooterController;
import com.zenravel.client.android.mobyk.view.module.HeaderController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.ModuleEvent;
import com.zenravel.client.android.mobyk.view.module.header.IBodyController;
import com.zenravel.client.android.mobyk.view.module.header.IFooterController;
import com.zenravel.client.android.mobyk.view.module.header.IHeaderController;
import com.zenravel.mobyk.R;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.context.IManualContainer;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.endpoint.EndpointProxy;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Many overrides below return this, so the activity itself serves as module navigator, event
 * dispatcher and plugin context for the modules it hosts.
 */
public class RootControllerActivity extends MobyKActivity {

	private static final String TAG = "RootControllerActivity";


	/**
	 * Intent extra keys read by onNewIntent and by the first-body step of
	 * initApplicationStructure; goIntentNotification only logs PUSH_ACTION, while a PUSH_PATH
	 * value is parsed as an endpoint URI.
	 */
	private static final String PUSH_PATH = "path";
	private static final String PUSH_ACTION = "actionEvent";
	/**
	 * Request code given to the Play services error dialog; onActivityResult retries
	 * manageDynamicLink when this request comes back with RESULT_OK.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	ProgressDialog mDialog;
	protected GoogleApiClient mGoogleApiClient;

	/**
	 * SPLASHSCREEN
	 */
	private ImageView splashscreen;

	/**
	 * Guards initProxies so it runs once per structure build; clearAllContent resets it to false
	 * so the next build registers the proxies again.
	 */
	private boolean proxyInit = false;


	
	/**
	 * Activity Components
	 */
	protected FooterController footerView = null;
	protected HeaderController headerView = null;
	/**
	 * Navigation history split by footer section: each section index has its own stack of body
	 * snapshots and of markers that point to other sections.
	 */
	protected HistoryStack historical = new HistoryStack();
	
	public int getActualContextHistory() {
		return actualContextHistory;
	}

	/**
	 * Index of the current footer section; 0 means no section chosen yet, which goToFooterSection
	 * treats as free to adopt without saving any history.
	 */
	protected int actualContextHistory = 0;
	/**
	 * Uid of the body module being shown or loaded; callNextBodyModule passes it to the module
	 * factory.
	 */
	protected String actualBodyModule = null;
    /**
     * Transition for the next body switch; initBodyActivity reads its duration and type, so
     * loadModule and backToOldModule set it before a body is attached.
     */
    protected AnimationVo actualBodyAnimation;

    /**
     * Current body; mOldBodyView holds the outgoing body until its transition ends, so both views
     * are on screen during the animation and getActualBodyModule can fall back to it while a new
     * body loads.
     */
    private BodyController bodyView = null;
    private BodyController mOldBodyView = null;

    @Deprecated
	protected int actualFamId = 0;

	/**
	 * Deep link waiting for the structure to be ready; onNewIntent and manageDynamicLink store it
	 * when it cannot run yet, and the first-body step of initApplicationStructure runs it once and
	 * clears it.
	 */
	protected Uri deeplinkingUrl = null;
	/**
	 * Listens for the "INTENT_FILTER_NOTIF" broadcast and shows the notification as an in-app
	 * dialog, but only when the DISPLAY_ALERT_NOTIFICATION_IN_APP property is true. It is
	 * registered in onResume or in onCreate, depending on pushReceiverOnlyInForeground.
	 */
	protected BroadcastReceiver pushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(isNotifyInsideApp()) {
				String idNotif = intent.getStringExtra("NOTIF_EXTRA_ID");
				String title = intent.getStringExtra("NOTIF_EXTRA_TITLE");
				String message = intent.getStringExtra("NOTIF_EXTRA_MESSAGE");
				String path = intent.getStringExtra("NOTIF_EXTRA_PATH");
				// The id extra is passed on to displayAlert, but only the title, message and path
				// change what the dialog shows.
				displayAlert(context,idNotif,title,message,path);
			}



		}
	};

	/**
	 * Sets the global screen-format flag, locks portrait, then adds a full-screen black splash
	 * image as the container's first child, so every view added later is drawn above it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenFormat.OLD_FORMAT = PropertiesUtil.isOldScreenFormat(this);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.root_activity);

		container = (RelativeLayout)findViewById(R.id.root_container);

		splashscreen = new ImageView(this);
		splashscreen.setAdjustViewBounds(false);
		splashscreen.setBackgroundColor(Color.BLACK);
		splashscreen.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The splash drawable is looked up by name at runtime, so each app build can supply its
		// own image under that name.
		int splashResourceId = getResources().getIdentifier("moby_viewer_splashscreen", "drawable", getPackageName());
		splashscreen.setImageBitmap(BitmapFactory.decodeResource(getResources(), splashResourceId));

		RelativeLayout.LayoutParams splashscreenParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		container.addView(splashscreen, splashscreenParams);
		// Dynamic links are read only when Play services are usable; otherwise checkPlayServices
		// may show a resolution dialog, and onActivityResult retries after it succeeds.
		if(checkPlayServices()) {
			manageDynamicLink();
		}
		// With the default pushReceiverOnlyInForeground of true this branch is skipped and
		// registration happens in onResume instead; onDestroy unregisters under the same
		// condition, so the two stay paired.
		if(!pushReceiverOnlyInForeground()) {
			ContextCompat.registerReceiver(this, pushReceiver, new IntentFilter("INTENT_FILTER_NOTIF"), ContextCompat.RECEIVER_NOT_EXPORTED);
		}
	}

	/**
	 * Before the structure exists, shows the loader and fills the static app id, snapshot uid,
	 * auth token and Google API key, each only when it is still unset, so values set earlier win
	 * over build config and properties.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if(!applicationStructureIsReady()) {
			showLoader();
			if (MobyKActivity.currentApplicationId == 0) {
				if (BuildConfigUtil.getBuildConfigValue(this, "APP_ID") != null) {
					// The APP_ID build-config value goes through toString and Integer.valueOf, so
					// a non-numeric value throws NumberFormatException here.
					MobyKActivity.currentApplicationId = Integer.valueOf(BuildConfigUtil.getBuildConfigValue(this, "APP_ID").toString());
				}
			}
			if (MobyKActivity.currentSnapshotUid == null) {
				if (BuildConfigUtil.getBuildConfigValue(this, "SNAPSHOT_UID") != null) {
					MobyKActivity.currentSnapshotUid = BuildConfigUtil.getBuildConfigValue(this, "SNAPSHOT_UID").toString();
				}
			}
			if (MobyKActivity.currentTokenAuth == null) {
				if (BuildConfigUtil.getBuildConfigValue(this, "TOKEN") != null) {
					MobyKActivity.currentTokenAuth = BuildConfigUtil.getBuildConfigValue(this, "TOKEN").toString();
				}
			}
			if (MobyKActivity.googleApiKey == null) {
				MobyKActivity.googleApiKey = (String) PropertiesUtil.getProperties(this, PropertiesEnum.GOOGLE_API);
			}
		}

		// Either starts or continues the structure build, or simply hides the loader when the
		// structure is already complete.
		servicesIsReady();

	}

	/**
	 * Shows nothing when the message is null or empty. A Cancel button is added only when a path
	 * is given, and OK runs the path as an endpoint when it is not null before closing the dialog.
	 */
	protected void displayAlert(Context context, String idNotif, String title, String message, final String path) {

		if (message != null && !message.isEmpty()) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
			if(title!=null && title.length()>0) {
				builder1.setTitle(title);
			}
			builder1.setMessage(message);

			if(path!=null && !path.isEmpty()) {
				builder1.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
			}

			builder1.setPositiveButton(
					"OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if(path!=null) {
								// The path goes through StringUtils.isUrlEncoded and the returned
								// string is what gets parsed into the URI handed to
								// executeEndpoint.
								executeEndpoint(Uri.parse(StringUtils.isUrlEncoded(path)));
							}
							dialog.cancel();
						}
					});


			AlertDialog alert11 = builder1.create();
			alert11.show();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Modules get ON_PAUSE before the receiver is removed. Registration in onResume and removal
	 * here must stay paired, because unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	@Override
	public void onPause() {
		publishOnPauseEvent();
		if(pushReceiverOnlyInForeground()) {
			this.unregisterReceiver(this.pushReceiver);
		}


		super.onPause();
	}

	/**
	 * Once the structure is ready, the session is refreshed first and ON_RESUME is published from
	 * either callback, so modules resume even when the refresh fails. On first start the structure
	 * is not ready yet, and initApplicationStructure publishes the footer's ON_RESUME itself.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(pushReceiverOnlyInForeground()) {
			ContextCompat.registerReceiver(this, this.pushReceiver, new IntentFilter("INTENT_FILTER_NOTIF"), ContextCompat.RECEIVER_NOT_EXPORTED);
		}

		if(applicationStructureIsReady()) {
			authManager.refreshSession(false, new MurAuthentificationAdapter.MurCallback() {
				@Override
				public void commandSuccess(Boolean property) {
					publishOnResumeEvent();
				}

				@Override
				public void commandFailed(MurException error) {
					publishOnResumeEvent();
				}
			});

		}
	}

	/**
	 * Footer, body and header each receive their own ON_PAUSE event, in that order, and any module
	 * that is null is skipped.
	 */
	protected void publishOnPauseEvent() {
		if(getFooterModule()!=null) {
			ModuleEvent footerEvent = new ModuleEvent(EventTypeEnum.ON_PAUSE, getFooterModule());
			getFooterModule().publish(this, footerEvent, null);
		}
		if(getBodyModule()!=null) {
			ModuleEvent bodyEvent = new ModuleEvent(EventTypeEnum.ON_PAUSE, getBodyModule());
			getBodyModule().publish(this, bodyEvent, null);
		}
		if(getHeaderModule()!=null) {
			ModuleEvent headerEvent = new ModuleEvent(EventTypeEnum.ON_PAUSE, getHeaderModule());
			getHeaderModule().publish(this, headerEvent, null);
		}
	}

	/**
	 * Same order as publishOnPauseEvent, then a pending push-token change is forwarded to the
	 * footer.
	 */
	protected void publishOnResumeEvent() {
		if(getFooterModule()!=null) {
			ModuleEvent footerEvent = new ModuleEvent(EventTypeEnum.ON_RESUME, getFooterModule());
			getFooterModule().publish(this, footerEvent, null);
		}
		if(getBodyModule()!=null) {
			ModuleEvent bodyEvent = new ModuleEvent(EventTypeEnum.ON_RESUME, getBodyModule());
			getBodyModule().publish(this, bodyEvent, null);
		}
		if(getHeaderModule()!=null) {
			ModuleEvent headerEvent = new ModuleEvent(EventTypeEnum.ON_RESUME, getHeaderModule());
			getHeaderModule().publish(this, headerEvent, null);
		}
		verifyPushTokenUpdated();
	}

	/**
	 * Push extras replace the activity intent through setIntent, so if the structure is not ready
	 * yet, initApplicationStructure finds them later through getIntent. A data URI that
	 * executeEndpoint declines, which here only happens before the structure is ready, is kept in
	 * deeplinkingUrl for later.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent.hasExtra(PUSH_ACTION) || intent.hasExtra(PUSH_PATH)) {
			setIntent(intent);
			if(applicationStructureIsReady()) {
				goIntentNotification(intent);
			}
		} else if (intent.getData() != null) {
			this.deeplinkingUrl = intent.getData();
			if(executeEndpoint(this.deeplinkingUrl)) {
				this.deeplinkingUrl = null;
			}
		}
	}

	/**
	 * A stored flag marks a new push token. The footer gets ON_PUSH_TOKEN_UPDATED with the token
	 * under "push-token", and the flag is cleared even when the token is null, so that case sends
	 * no event and is not retried. Without a footer the flag stays set for a later call.
	 */
	private void verifyPushTokenUpdated() {
		if(getFooterModule()!=null) {
			if(PreferenceUtils.getPushTokenIsUpdated(this)) {
				ModuleEvent footerEvent = new ModuleEvent(EventTypeEnum.ON_PUSH_TOKEN_UPDATED, getFooterModule());

				String token = PreferenceUtils.getPushToken(this);
				if (token != null) {
					Map<String, Object> arg = new HashMap<>();
					arg.put("push-token", token);
					getFooterModule().publish(this, footerEvent, arg);
				}
				PreferenceUtils.clearPushTokenUpdated(this);
			}
		}
	}

	/**
	 * Called from onStart; once the structure is complete it only hides the loader.
	 */
	@Override
	protected void servicesIsReady() {
		if(!applicationStructureIsReady()) {
			this.initApplicationStructure();
		} else {
			this.stopLoader();
		}
	}

	/**
	 * Removes the receiver only if it was registered in onCreate, tears down all content and
	 * proxies, then recycles the splash bitmap to free its memory before the activity goes away.
	 */
	@Override
	public void onDestroy() {
		if(!pushReceiverOnlyInForeground()) {
			unregisterReceiver(pushReceiver);
		}
		clearAllContent();
		Drawable drawable = splashscreen.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		super.onDestroy();
	}

	/**
	 * Only a body that allows orientation changes reacts; the activity otherwise stays locked in
	 * portrait, as set in onCreate and bodyModuleDidReady.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (bodyView != null && bodyView.allowOrientationChange()) {

			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				resizeToLandscape();
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				resizeToPortrait();
			}
		}
	}

	/**
	 * Removes every view, clears the footer and body modules, and unregisters the six named
	 * proxies from the shared facade. It resets proxyInit and drops footer, header and body, so
	 * applicationStructureIsReady turns false and the next initApplicationStructure rebuilds from
	 * scratch.
	 */
	protected void clearAllContent() {
		if(container!=null) {
			container.removeAllViews();
		}
		if(footerView!=null) {
			footerView.clearModule();
			footerView.getBaseView().removeAllViews();
		}
		footerView=null;
		if(headerView!=null) {
			headerView.getBaseView().removeAllViews();
		}
		headerView = null;
		if(bodyView!=null) {
			bodyView.clearModule();
			bodyView.getBaseView().removeAllViews();
		}

		// Proxies live in a process-wide facade keyed by name, so they must be removed here or a
		// rebuilt activity would find the old instances, which hold this activity.
		CustomContextApiFacade.getInstance().removeProxy("SkinManagerProxy");
		CustomContextApiFacade.getInstance().removeProxy("CollectProxy");
		CustomContextApiFacade.getInstance().removeProxy("ActionProxy");
		CustomContextApiFacade.getInstance().removeProxy("com.zenravel.proxy.referentiels");
		CustomContextApiFacade.getInstance().removeProxy("com.zenravel.mobyt.MobytProxy");
		CustomContextApiFacade.getInstance().removeProxy("com.zenravel.plugin.deeplinking.EndpointProxy");
		proxyInit = false;
		bodyView = null;

		stopLoader();
		mDialog = null;
	}
	
	/**
	 * The received result is not used; the entities are read from the current body module instead,
	 * and initMobytDataContent only hides the loader.
	 */
	public void receiveMobyts(IEntitiesResult entities) {
		initMobytDataContent(getActualBodyModule().getEntities());
	}

	public void receiveMobytListVoError(ErrorCode error) {
		initMobytDataContent(null);
		this.stopLoader();
	}

	/**
	 * Each call advances one startup step and the asynchronous callbacks call it again, until the
	 * final else only hides the loader. Trace: the first call requests the footer; its callback
	 * sets footerView and re-enters; with authManager null, initMurService runs and its refresh
	 * callback re-enters; the header is fetched if the footer names one; the next call attaches
	 * the views and picks the first content.
	 */
	private void initApplicationStructure() {
		if(!proxyInit) {
			proxyInit = true;
			initProxies();
		}

		// The referentiels proxy is registered here rather than in initProxies, and its absence is
		// what triggers loadReferentiels, so referentiels load once per proxy lifetime;
		// clearAllContent removes it again.
		ReferentielsProxy proxy = (ReferentielsProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.proxy.referentiels");
		if(proxy==null){
			proxy = new ReferentielsProxy(this, "com.zenravel.proxy.referentiels");
			CustomContextApiFacade.getInstance().registerProxy(proxy);
			loadReferentiels();
		}
		// The location permission is requested at most once per activity instance, and only when
		// geolocation is enabled and no rationale is pending; onRequestPermissionsResult then
		// re-enters this method. In every other case the build moves on to the next step.
		if(!hackAlreadyRequestLocalisation && PropertiesUtil.useGeoLocalisation(this) &&
				!ApplicationUtils.shouldShowRequestPermissionsRationale(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
			hackAlreadyRequestLocalisation = true;
			initGPSPermission();
		} else if(footerView==null){
			showLoader();
			initApplicationBackground();
			getModuleFactory().getFooterModule(this, new IModuleFactory.ModuleListener() {
				@Override
				public void receiveModule(MobyController module) {
					footerView= (FooterController) module;
					initApplicationStructure();
				}

				@Override
				public void receiveError(Exception error) {
					// A protocol error is shown to the user and the build stops there; any other
					// footer error is rethrown as an Error, which ends the app.
					if (error instanceof BadProtocolException) {
						showAlert(null, error.getMessage(), "ok", null);
					} else {
						throw new Error(error);
					}
				}
			});
		} else if (authManager == null) {
			initMurService();
		} else if(headerView==null && this.footerView.getFooterModule().getHeaderId()!=null){
			showLoader();
			getModuleFactory().getHeaderModule(this, this.footerView.getFooterModule().getHeaderId(), new IModuleFactory.ModuleListener() {
				@Override
				public void receiveModule(MobyController module) {
					headerView= (HeaderController) module;
					initApplicationStructure();
				}

				@Override
				public void receiveError(Exception error) {
					throw new Error(error);
				}
			});
		} else if(bodyView == null){
			// First display: fades out the splash, attaches the footer and header, and publishes
			// the footer's ON_RESUME that onResume skipped while the structure was not ready. It
			// then opens the first content in this priority: debug action, push extras, intent
			// data URI, deferred deep link, then the footer's default section.
			AnimationUtils.animateDisappear(this.splashscreen, 350);
			initFooterAndHeaderActivity();
			ModuleEvent footerEvent = new ModuleEvent(EventTypeEnum.ON_RESUME, getFooterModule());
			getFooterModule().publish(this, footerEvent, null);
			verifyPushTokenUpdated();

			Intent intent = getIntent();
			// The DEBUG build-config value is cast to Boolean and unboxed, so it has to be present
			// as a Boolean.
			if(((Boolean) BuildConfigUtil.getBuildConfigValue(this, "DEBUG"))
					&& this.getDebugAction()!=null) {
				((ActionProxy)CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy")).executeAction(this, this.getDebugAction());
			} else if(intent.hasExtra(PUSH_ACTION) || intent.hasExtra(PUSH_PATH)) {
				goIntentNotification(intent);
			} else if (intent.getData() != null) {
				executeEndpoint(intent.getData());
			} else if(deeplinkingUrl!=null){
				executeEndpoint(deeplinkingUrl);
				this.deeplinkingUrl = null;
			} else if(footerView!=null){
				footerView.selectDefaultIndex();
			}
		} else {
			this.stopLoader();
		}
	}

	/**
	 * Builds the authentication service through the factory and binds it to this activity. Both
	 * outcomes of the session refresh re-enter initApplicationStructure, so a failed refresh does
	 * not stop startup.
	 */
	private void initMurService() {
		MurFactory.getAuthService(this, new FactoryListener() {
			@Override
			public void objectIsConstruct(Object object) {
				authManager = (MurAuthentificationAdapter) object;
				authManager.enable(RootControllerActivity.this);
				authManager.refreshSession(false, new MurAuthentificationAdapter.MurCallback() {
					@Override
					public void commandSuccess(Boolean property) {
						initApplicationStructure();
					}

					@Override
					public void commandFailed(MurException error) {
						initApplicationStructure();
					}
				});
			}
		});
	}

	/**
	 * Each proxy is registered only when none exists under its name, so repeated calls never
	 * create duplicates. The ActionProxy is also added as an activity listener before it is
	 * registered.
	 */
	protected void initProxies() {
		if(CustomContextApiFacade.getInstance().retrieveProxy("CollectProxy") == null) {
			CustomContextApiFacade.getInstance().registerProxy(new CollectProxy("CollectProxy"));
		}
		if(CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.mobyt.MobytProxy") == null) {
			CustomContextApiFacade.getInstance().registerProxy(new MobytProxy("com.zenravel.mobyt.MobytProxy"));
		}
		if(CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy") == null) {
			ActionProxy proxyAction = new ActionProxy(this, "ActionProxy");
			addActivityListener(proxyAction);
			CustomContextApiFacade.getInstance().registerProxy(proxyAction);
		}

		if(CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.deeplinking.EndpointProxy") == null) {
			CustomContextApiFacade.getInstance().registerProxy(new EndpointProxy("com.zenravel.plugin.deeplinking.EndpointProxy", this));
		}
		if(CustomContextApiFacade.getInstance().retrieveProxy("SkinManagerProxy") == null) {
			CustomContextApiFacade.getInstance().registerProxy(new SkinManagerProxy("SkinManagerProxy"));
		}
	}

	/**
	 * Set once the location request has been made, so later passes through
	 * initApplicationStructure do not ask again.
	 */
	private boolean hackAlreadyRequestLocalisation = false;

	/**
	 * When a rationale should be shown, no request is made and the build continues at once;
	 * otherwise the answer comes back through onRequestPermissionsResult with
	 * PERMISSION_REQUEST_ACCESS_FINE_LOCATION.
	 */
	private void initGPSPermission() {
		if(PropertiesUtil.useGeoLocalisation(this)) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				initApplicationStructure();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_ACCESS_FINE_LOCATION);
			}
		}
	}
	/*
	==========================================================
	=================RUNTIME REQUEST PERMISSION===============
	==========================================================
	 */
	MobyKActivity.RequestPermissionListener permissionListener = null;

	/**
	 * Request codes 2 to 5 tell the permission results apart in onRequestPermissionsResult, so
	 * each must stay distinct.
	 */
	private static final int PERMISSION_REQUEST_CAMERA = 2;
	@Override
	public void requestCameraPermission(RequestPermissionListener listener) {
		this.permissionListener = listener;
		listener.setWaitingRequestCode(PERMISSION_REQUEST_CAMERA);
		// Camera and external storage are asked for together, and the result passed back reflects
		// hasPermissions over both.
		requestPermission(new String[] {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CAMERA);
	}
	private static final int PERMISSION_REQUEST_BLUETOOTH = 5;
	@Override
	public void requestBluetoothPermission(RequestPermissionListener listener) {
		this.permissionListener = listener;
		listener.setWaitingRequestCode(PERMISSION_REQUEST_BLUETOOTH);
		requestPermission(new String[] {Manifest.permission.BLUETOOTH}, PERMISSION_REQUEST_BLUETOOTH);
	}
	private static final int PERMISSION_REQUEST_CALL_PHONE = 3;
	@Override
	public void requestCallPhonePermission(RequestPermissionListener listener) {
		this.permissionListener = listener;
		listener.setWaitingRequestCode(PERMISSION_REQUEST_CALL_PHONE);
		requestPermission(new String[] {Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CALL_PHONE);
	}
	private static final int PERMISSION_REQUEST_ACCESS_FINE_LOCATION = 4;

	/**
	 * When a rationale should be shown, the system dialog is not opened and the listener gets the
	 * current grant state at once. Otherwise the system answer arrives later in
	 * onRequestPermissionsResult.
	 */
	private void requestPermission(String[] permission, int requestCode) {
		if (ApplicationUtils.shouldShowRequestPermissionsRationale(this,permission)) {
			if(permissionListener!=null) {
				permissionListener.receiveResult(ApplicationUtils.hasPermissions(this, permission));
			}
		} else {
			ActivityCompat.requestPermissions(this, permission, requestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// A location result starts location updates and resumes the structure build whatever the
		// user chose, so a denial does not block startup.
		if(PERMISSION_REQUEST_ACCESS_FINE_LOCATION == requestCode) {
			geoPosition.startUpdateLocalisation(this);
			initApplicationStructure();
		}

		// The listener is matched by its waiting code, so an answer for another request code never
		// reaches the wrong caller.
		if(permissionListener!=null && permissionListener.getWaitingRequestCode()==requestCode) {
			permissionListener.receiveResult(ApplicationUtils.hasPermissions(this,permissions));
		}
	}


	/**
	 * Returns false when the structure is not ready or the URI is null, which lets callers keep
	 * the URI for later. Once ready, it always returns true: the EndpointProxy turns the URI into
	 * macro-script instructions that the ActionProxy runs, and if none match, the footer's default
	 * section is shown instead.
	 */
	public boolean executeEndpoint(Uri uri){
		if(!applicationStructureIsReady()){
			Log.w(TAG,"[executeEndpoint] application not loaded");
			return false;
		}else if(uri != null){
			Log.d(TAG,"[executeEndpoint] path : " + uri);
			EndpointProxy endpointProxy = ((EndpointProxy)CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.deeplinking.EndpointProxy"));
			List<MacroScriptVo> instructions = endpointProxy.getMacroScript(this,uri);
			if(instructions!=null && !instructions.isEmpty()) {
				ActionProxy actionProxy = ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy"));
				actionProxy.executeScript(this, instructions,null, null);
			} else {
				Log.w(TAG,"[executeEndpoint] Failed to execute Endpoint, action is null");
				if(footerView!=null){
					footerView.selectDefaultIndex();
				}
			}
			return true;
		} else {
			Log.w(TAG, "[executeEndpoint] Failed to execute Endpoint, uri is null");
			return false;
		}
	}

	/**
	 * PUSH_ACTION is checked first, so an intent carrying both extras never runs its path. A
	 * failure while parsing or executing the path is logged and not thrown.
	 */
	protected void goIntentNotification(Intent intent) {
		if(intent.hasExtra(PUSH_ACTION)) {
			Log.w(TAG,"[goIntentNotification] PushAction are deprecated, please use PushPath");
		} else if(intent.hasExtra(PUSH_PATH)) {
			try {
				String path = intent.getStringExtra(PUSH_PATH);
				executeEndpoint(Uri.parse(path));
			} catch(Exception e) {
				Log.e(TAG, "[goIntentNotification] failed to get IntentPath from Notification", e);
			}
		}
	}

	/**
	 * The listener removes itself on the first result, so only the first referentiel delivered
	 * after this call is handled.
	 */
	protected void loadReferentiels() {
		final ReferentielsProxy proxy = (ReferentielsProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.proxy.referentiels");
		proxy.setListener(new ReferentielsProxy.ReferentielListener() {

			@Override
			public void receiveReferentiel(ReferentielListVo paramReferentielListVo) {
				proxy.setListener(null);
			}
		});
		proxy.initializeLastReferentiel(this);
	}

	/**
	 * Color.parseColor throws IllegalArgumentException on a malformed BACKGROUND_COLOR value; a
	 * null or empty value falls back to a light grey.
	 */
	private void initApplicationBackground() {
		Object colorHex = PropertiesUtil.getProperties(this, PropertiesEnum.BACKGROUND_COLOR);
		if(colorHex!=null && ((String)colorHex).length() > 0) {
			container.setBackgroundColor(Color.parseColor((String)colorHex));
		} else {
			container.setBackgroundColor(Color.parseColor("#ECECEC"));
		}
	}

	/**
	 * Only views without a parent are added, so repeated calls never attach a view twice. The
	 * header goes at the top with full width and its optimal height, the footer is aligned to the
	 * bottom with the height from its module, and each slides in over 350 ms. ON_FOOTER_IS_READY
	 * is published on every call.
	 */
	protected void initFooterAndHeaderActivity() {
		if(headerView!=null) {
			if(headerView.getBaseView().getParent()==null) {
				RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(SizeUtils.getScreenWidth(this), headerView.getOptimalHeaderHeight());
				headerParams.topMargin = 0;
				container.addView(headerView.getBaseView(), headerParams);
				headerView.draw();
				// authManager is set by the earlier authentication step of
				// initApplicationStructure before this runs.
				headerView.initUserContent(authManager.getProfile());
				AnimationUtils.animateTranslateUp(headerView.getBaseView(), 350, null);
			}
		}

		if(footerView!=null) {
			if(footerView.getBaseView().getParent()==null) {
				RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(SizeUtils.getScreenWidth(this), SizeUtils.getOptimalHeight(this, footerView.getModule().getHeight()));
				footerParams.bottomMargin = 0;
				footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				container.addView(footerView.getBaseView(), footerParams);
				footerView.draw();
				AnimationUtils.animateTranslateDown(footerView.getBaseView(), 350, null);
			}
		}
		this.publish(this, new ModuleEvent(EventTypeEnum.ON_FOOTER_IS_READY, getFooterModule()), null);
	}

	public RelativeLayout getMainContainer() {
		return container;
	}

	/**
	 * Attaches bodyView only while it has no parent. It cancels leftover animations, sizes the
	 * body between the header and footer, runs the transition from mOldBodyView, and then loads
	 * entities or reports the body ready. With isFromHistory true, a saved controller is reused as
	 * it is, without drawing it again.
	 */
	protected void initBodyActivity(final boolean isFromHistory) {
		if(bodyView!=null) {
			if(bodyView.getBaseView().getParent()==null) {
				if (mOldBodyView != null && mOldBodyView.getBaseView() != null && mOldBodyView.getBaseView().getAnimation() != null) {
					mOldBodyView.getBaseView().clearAnimation();
					mOldBodyView.getBaseView().setAnimation(null);
					if(mOldBodyView.getBaseView().getAnimation()!=null) {
						mOldBodyView.getBaseView().getAnimation().cancel();
					}
				}
				if(bodyView.getBaseView() != null
						&& bodyView.getBaseView().getAnimation() != null) {
					bodyView.getBaseView().clearAnimation();
					bodyView.getBaseView().setAnimation(null);
					if(bodyView.getBaseView().getAnimation()!=null) {
						bodyView.getBaseView().getAnimation().cancel();
					}
				}
				// lastAnimation is assigned only for bottom and top slides; an unfinished one is
				// cancelled so two transitions never run on the same views.
				if(lastAnimation!=null) {
					lastAnimation.cancel();
					lastAnimation = null;
				}

				ActionProxy actionProxy = ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy"));
				if(actionProxy!=null) {
					actionProxy.beforeBodyIsReady(bodyView);
				}

				int headerHeight = 0;

				if(this.headerView!=null) {
					// The second argument is true when the current section has history, meaning
					// the body is not the section root.
					headerView.updateWithBody(bodyView,!(historical.size(actualContextHistory)==0));
					// DEFAULT reserves the header height as the body's top margin and keeps the
					// header clickable. TRANSPARENT_BG lays the body under a clickable header, and
					// any other type lays it under a header that ignores clicks. Example: a 120 px
					// header and a 150 px footer with DEFAULT give the body margins of 120 at the
					// top and 150 at the bottom.
					if(bodyView.getHeaderType()== BodyController.HeaderType.DEFAULT) {
						headerHeight = headerView.getBaseView().getLayoutParams().height;
						headerView.setClickable(true);
					} else {
						if(bodyView.getHeaderType()== BodyController.HeaderType.TRANSPARENT_BG) {
							headerView.setClickable(true);
						} else {
							headerView.setClickable(false);
						}
					}
				}

				int footerHeight = 0;
				// footerView is used without a check here, so bodies are only attached after the
				// footer step of the structure build.
				if(bodyView.hasFooter()) {
					footerHeight = footerView.getBaseView().getLayoutParams().height;
					footerView.setClickable(true);
				} else {

					footerView.setClickable(false);
				}
				RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				if(bodyView.getHeaderType()==BodyController.HeaderType.DEFAULT) {
					bodyParams.topMargin = headerHeight;
				}
				bodyParams.bottomMargin = footerHeight;

				container.addView(bodyView.getBaseView(), bodyParams);

				// The new body was just added above the header, so a transparent header hides its
				// background and is brought back to the front.
				if(headerView!=null && bodyView.getHeaderType()==BodyController.HeaderType.TRANSPARENT_BG) {
					if(headerView.getBaseView().getBackground()!=null) {
						headerView.getBaseView().getBackground().setVisible(false, false);
					}
					headerView.getBaseView().bringToFront();
				} else if(headerView!=null) {
					if(headerView.getBaseView().getBackground()!=null) {
						headerView.getBaseView().getBackground().setVisible(true, false);
					}
				}
				// The loader view is raised above the body that was just added so it stays
				// visible.
				if(load!=null) {
					load.bringToFront();
				}
				if(!isFromHistory) {
					bodyView.draw();
					bodyView.initUserContent(authManager.getProfile());
				}

                Animation.AnimationListener topAnimationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation anim) {

                    }

                    @Override
                    public void onAnimationEnd(Animation anim) {
						lastAnimation = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animation anim) {
                    }
                };

				float duration = 0;

				// footerIsHide records the current fade state, so the footer fades only when a
				// body's hasFooter differs from that state, using the body transition's duration.
				if(!bodyView.hasFooter() && !footerIsHide) {
					footerIsHide = true;
					footerView.getBaseView().animate().alpha(0).setDuration(
							actualBodyAnimation.getDuration()
					).start();
				} else if( bodyView.hasFooter() && footerIsHide) {
					footerIsHide = false;
					footerView.getBaseView().animate().alpha(1).setDuration(
							actualBodyAnimation.getDuration()
					).start();
				}



				RelativeLayout oldView = mOldBodyView!=null ? mOldBodyView.getBaseView() : null;
				// Kept as the delay before the old view is removed; only the no-animation case
				// overrides it to 0.
				duration = actualBodyAnimation.getDuration();
				if(actualBodyAnimation.getType() == AnimationVo.AnimationType.ANIMATION_SLIDE) {
					if(actualBodyAnimation.getDirection() == AnimationVo.AnimationDirection.ANIMATION_DIRECTION_LEFT) {

						bodyView.getBaseView().setAlpha(1);
						AnimationUtils.switchLeftToRight(bodyView.getBaseView(), oldView, actualBodyAnimation.getDuration(),topAnimationListener);
					} else if(actualBodyAnimation.getDirection() == AnimationVo.AnimationDirection.ANIMATION_DIRECTION_BOTTOM) {
						bodyView.getBaseView().setAlpha(1);
						this.lastAnimation = AnimationUtils.switchBottomToTop(bodyView.getBaseView(), oldView, actualBodyAnimation.getDuration(),topAnimationListener);
					} else if(actualBodyAnimation.getDirection() == AnimationVo.AnimationDirection.ANIMATION_DIRECTION_TOP) {
						bodyView.getBaseView().setAlpha(1);
						this.lastAnimation = AnimationUtils.switchTopToBottom(bodyView.getBaseView(),oldView, actualBodyAnimation.getDuration(),topAnimationListener);
					} else {
						bodyView.getBaseView().setAlpha(1);
						AnimationUtils.switchRightToLeft(bodyView.getBaseView(), oldView, actualBodyAnimation.getDuration(),topAnimationListener);
					}

				} else if(actualBodyAnimation.getType() == AnimationVo.AnimationType.ANIMATION_FADE) {
					bodyView.getBaseView().setAlpha(0);
					bodyView.getBaseView().setX(0);
					AnimationUtils.switchAppear(bodyView.getBaseView(), oldView, actualBodyAnimation.getDuration(),topAnimationListener);
				} else {
					// no animation: the old view is removed without delay
					duration = 0;
					AnimationUtils.switchAppear(bodyView.getBaseView(), oldView, 0, topAnimationListener);
				}



				// The outgoing body is cleared unless the current section's history still holds
				// it, so a saved snapshot can reuse it later through insertOldBodyModule. Its view
				// is removed after the transition duration; with 0 the removal runs on the next
				// main-loop pass.
				if(mOldBodyView!=null) {
					if(!this.historical.contains(actualContextHistory, mOldBodyView)) {
						mOldBodyView.clearModule();
					}
					View oldV = mOldBodyView.getBaseView();
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							container.removeView(oldV);
						}
					},(long)duration);
					mOldBodyView = null;
				}
				// An auto-search body starts loading its entities; when loadEntities returns
				// false, readiness is signalled here at once. A body restored from history skips
				// the search and is reported ready directly.
				if(!isFromHistory && bodyView!=null && bodyView.getBodyModule().isAutoSearch()) {
					this.stopLoader();
					if(!getBodyModule().loadEntities(false)) {
						getBodyModule().bodyIsReady();
					}
				} else {
					this.stopLoader();
					getBodyModule().bodyIsReady();
				}
			}
		}
	}

	/**
	 * True while the footer is faded out for a body without a footer.
	 */
	private boolean footerIsHide = false;

	/**
	 * Running bottom or top slide; the transition listener sets it to null when the slide ends.
	 */
	Animation lastAnimation;

	/**
	 * The entities argument is ignored; the only effect is hiding the loader.
	 */
	public void initMobytDataContent(IEntitiesResult entities) {
		this.stopLoader();
	}


	/**
	 * Null when there is no authentication service or no logged-in user.
	 */
	@Override
	public MurUserVo getUserProfile() {
		if(getAuthenticateService()!=null) {
			if(getAuthenticateService().isLogged()) {
				return getAuthenticateService().getProfile();
			}
		}
		return null;
	}

	/**
	 * Makes only the first login after startup or after a logout clear the other sections'
	 * histories; later login callbacks only refresh the profile display.
	 */
	private boolean mAlreadyLogged = false;

	@Override
	protected void receiveUserLogin() {
		if(!mAlreadyLogged) {
			mAlreadyLogged = true;
			clearHistoryAfterLoginLogout();
		}
		refreshUserProfileContentDisplay();
		if(getFooterModule()!=null) {
			ModuleEvent footerEvent = new ModuleEvent(EventTypeEnum.ON_LOAD_PROFILE, getFooterModule());
			getFooterModule().publish(this, footerEvent, null);
		}
	}

	@Override
	protected void receiveUserLogout() {
		mAlreadyLogged = false;
		clearHistoryAfterLoginLogout();
		refreshUserProfileContentDisplay();
	}

	/**
	 * Fonction appelée lors de la connection ou déconnection d'un user, qui permet de vider les histoires des autres sections
	 */
	protected void clearHistoryAfterLoginLogout() {
		historical.clearAllItemInOtherHistories(actualContextHistory);
	}

	/**
	 * Refreshes the profile shown by the body and header, and tells the footer through
	 * ON_LOAD_PROFILE.
	 */
	@Override
	protected void receiveUserUpdate() {
		refreshUserProfileContentDisplay();
		ModuleEvent footerEvent = new ModuleEvent(EventTypeEnum.ON_LOAD_PROFILE, getFooterModule());
		getFooterModule().publish(this, footerEvent, null);
	}


	/**
	 * A null profile is passed when nobody is logged in, so the body and header switch to their
	 * logged-out content.
	 */
	@Override
	protected void refreshUserProfileContentDisplay() {
		MurUserVo profile = null;
		if(authManager.isLogged()) {
			profile = authManager.getProfile();
		}
		if(bodyView != null) {
			bodyView.initUserContent(profile);
		}
		if(headerView != null) {
			headerView.initUserContent(profile);
		}
	}

	/**
	 * Compared by uid against getBodyModule, which during a transition can be the outgoing body.
	 */
	public boolean isCurrentBodyModule(BodyController body) {
		if(getBodyModule()!=null && getBodyModule().getUid().equals(body.getUid())) {
			return true;
		}
		return false;
	}

	/**
	 * Updates the header from the first entity of a non-empty result, and only for the body
	 * currently shown.
	 */
	@Override
	public void bodyModuleUpdateWithEntities(BodyController body, IEntitiesResult entitiesResult) {
		if(isCurrentBodyModule(body) && entitiesResult!=null && getHeaderModule() != null && entitiesResult != null && entitiesResult.getCurrentSize()>0) {
			getHeaderModule().updateMobytContentOfView(getBodyModule(),(IEntity) entitiesResult.getCurrentEntities().get(0));
		}
	}

	@Override
	public void bodyModuleWillBeReady(BodyController body) {
		isCurrentBodyModule(body);
	}

	/**
	 * For the current body only: refreshes the footer and header context content, unlocks
	 * orientation if the body allows it and otherwise locks portrait, then hides the loader.
	 */
	@Override
	public void bodyModuleDidReady(BodyController body) {
		if(isCurrentBodyModule(body)) {
			if (footerView != null) {
				footerView.updateContextContentOfView();
			}
			if (headerView != null) {
				headerView.updateContextContentOfView();
			}
			if(bodyView!=null) {
				if (bodyView != null && bodyView.allowOrientationChange()) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
			stopLoader();
		}
	}




	/**
	 * Ready means both the footer and the header exist; many entry points return early or defer
	 * work until this is true.
	 */
	private boolean applicationStructureIsReady() {
		return footerView!=null && headerView!=null;
	}

	@Deprecated
	public IEntitiesResult getMobyts() {
		return getActualBodyModule().getEntities();
	}

	@Deprecated
	public void setMobyts(IEntitiesResult entities) {
		getActualBodyModule().setEntities(entities);
	}

	/**
	 * Turns the current body into the outgoing one. An earlier outgoing body still attached, from
	 * a transition that has not finished, is removed and cleared at once, so at most one outgoing
	 * view exists. Nothing changes when there is no current body.
	 */
	private void clearActualBodyModuleToOldBodyModule() {
		if(bodyView!=null) {
			if(mOldBodyView!=null && mOldBodyView.getBaseView().getParent() != null) {
				container.removeView(mOldBodyView.getBaseView());
				mOldBodyView.clearModule();
				mOldBodyView = null;
			}
			mOldBodyView = bodyView;
			bodyView = null;
		}
	}

	/**
	 * Asks the factory for the body named by actualBodyModule. The callback is told before
	 * bodyView is assigned and attached, and an Error is thrown if another body took bodyView
	 * while this one was loading.
	 */
	private void callNextBodyModule(final IModuleNavigator.OnModuleLoadedListener callback) {
		clearActualBodyModuleToOldBodyModule();
		IModuleFactory moduleFactory = getModuleFactory();
		moduleFactory.getBodyModule(this, actualBodyModule, new IModuleFactory.ModuleListener() {
			@Override
			public void receiveModule(MobyController module) {
				if(bodyView!=null) {
					throw new Error("Load module unknow error, body isn't empty");
				} else {
					if(callback!=null) {
						callback.moduleIsLoaded((BodyController) module);
					}
					bodyView= (BodyController) module;
					initBodyActivity(false);
				}
			}

			@Override
			public void receiveError(Exception error) {
				Log.e("RootControllerActivity", error.getMessage(), error);
				throw new Error(error);
			}
		});

	}

	/**
	 * A snapshot holding its controller reuses it, and initBodyActivity then skips drawing it
	 * again. Otherwise a new controller is built from the saved module description and its
	 * request, entities, view context, context mapping and cell context are restored before it is
	 * drawn.
	 */
	private void insertOldBodyModule(History snapshot) {
		clearActualBodyModuleToOldBodyModule();
		boolean snapshotIsSaved = false;

		if(snapshot.getBody()==null) {
			bodyView = getModuleFactory().buildBodyModule(this,snapshot.getBodyVo());
			bodyView.setRequest(snapshot.getRequest());
			bodyView.setEntities(snapshot.getMobyts());
			bodyView.setViewContext(snapshot.getViewContext());
			bodyView.setContextMapping(snapshot.getContextMapping());
			bodyView.setCellContext(snapshot.getCellContext());
		} else {
			snapshotIsSaved = true;
			bodyView = snapshot.getBody();
		}
		initBodyActivity(snapshotIsSaved);
	}

	/**
	 * The element content is turned into a String with String.valueOf; null when there is no body
	 * or the element has no content.
	 */
	@Override
	public String getContentOfBodyElementUid(String elemUid, ElementContentTypeEnum contentType) {
		String content = null;
		if(getActualBodyModule()!=null) {
			Object obj = getActualBodyModule().getElementContent(elemUid,contentType);
			if(obj!=null) {
				content = String.valueOf(obj);
			}
		}
		return content;
	}

	/**
	 * Asynchronous refresh that keeps the current content; returns false when no body is shown.
	 */
	public boolean refresh() {
		return refresh(true, false);
	}

	@Deprecated
	public boolean refresh(boolean async, boolean clear) {
		if(bodyView!=null) {
			return bodyView.refresh(async, clear);
		}
		return false;
	}

	/**
	 * Action: BackToHistory
	 * Retour à la position de l'historique index
	 * @param index int
	 * @return boolean
	 */
	public boolean backToHistory(int index) {
		// Pops entries until the current section holds exactly index items, then backToOldModule
		// pops once more to show a view. Example: with 5 entries and index 2, three are dropped,
		// and going back shows the next popped entry, leaving 1. An index above the current size
		// pops nothing and returns false.
		boolean isback = false;
		if(historical.size(getActualContextHistory())>=index) {
			while(historical.size(getActualContextHistory())>index) {
				historical.getLastItem(getActualContextHistory(), true);
			}
		}
		if(historical.size(getActualContextHistory())==index) {
			isback = backToOldModule();
		}
		return isback;
	}

	/**
	 * Tears everything down and returns false when the structure is incomplete, or when there is
	 * no body and no history. It returns true when the body handles back internally; otherwise it
	 * pops the current section and follows section markers to the section they reference,
	 * switching to it. A view entry is restored with its saved animation.
	 */
	public boolean backToOldModule() {
		if(footerView == null || headerView == null || (bodyView==null && historical.size(this.actualContextHistory)==0)) {
			clearAllContent();
			return false;
		} else if(bodyView==null || bodyView.internalBack()){
			return true;
		} else if(this.historical.size(this.actualContextHistory) > 0) {
			// Restored bodies start in portrait; bodyModuleDidReady unlocks orientation again if
			// the body allows it.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			IHistory lastView = this.historical.getLastItem(this.actualContextHistory, true);
			// Example: section 2 holds a marker pointing to 1; popping it pops section 1's last
			// entry, switches to section 1, and a view found there is restored, so back crosses
			// sections.
			while(lastView!=null && lastView.getHistoryType() == HistoryType.SECTION) {
				HistorySection section = (HistorySection)lastView;
				lastView = this.historical.getLastItem(section.getSectionRef(), true);
				if(lastView!=null) {
					changeHistory(section.getSectionRef(),false, false);
				}
			}
			if(lastView!= null && lastView.getHistoryType() == HistoryType.VIEW) {
				History snapshot = (History)lastView;
				actualBodyAnimation = snapshot.getNavigationAnimation();
				actualBodyModule = snapshot.getModId();
				insertOldBodyModule(snapshot);
				return true;
			} else  {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * A section index of 0 or less leaves the section unchanged but still publishes
	 * ON_CHANGE_HISTORY. When moving with saveHistory and without clearHistory, a marker pointing
	 * to the old section is pushed onto the new one, so going back from the new section's root
	 * returns there. Clearing only happens when the footer selection actually changes.
	 */
	public void changeHistory(int newIdHistory,boolean clearHistory,boolean saveHistory) {
		if(newIdHistory >0) {
			if(newIdHistory!=actualContextHistory && !clearHistory && saveHistory) {
				HistorySection section = new HistorySection();
				section.setSectionRef(actualContextHistory);
				historical.addItem(newIdHistory, section);
			}
			actualContextHistory=newIdHistory;
			if(getFooterModule().getActualIndex()!=newIdHistory){
				getFooterModule().changeSelectedIndex(newIdHistory);
				if(clearHistory) {
					historical.clearAllItemsInHistory(actualContextHistory);
				}
			}
		}
		ModuleEvent evt = new ModuleEvent(EventTypeEnum.ON_CHANGE_HISTORY, getFooterModule());
		HashMap<String, Object> args = new HashMap<>();
		args.put("current_history", actualContextHistory);
		publish(this, evt, null);
	}

	/**
	 * The snapshot is taken first so it captures the body still on screen, and the keyboard is
	 * hidden. clearHistory wipes the current section and clears the current body without saving
	 * it; otherwise saveHistorical pushes the snapshot with backAnimation for the return trip.
	 * Always returns true.
	 */
	public boolean loadModule(String moduleUid, AnimationVo nextAnimation, AnimationVo backAnimation, boolean clearHistory, boolean saveHistorical, final IModuleNavigator.OnModuleLoadedListener callback) {
		History snapshot = makeBodySnapshot(backAnimation);
		if(getCurrentFocus()!=null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}


		if(clearHistory) {
			historical.clearAllItemsInHistory(actualContextHistory);
			if(bodyView!=null) {
				bodyView.clearModule();
			}
		} else if(saveHistorical) {
			pushSnapshotInHistory(snapshot);
		}
		this.actualBodyAnimation = nextAnimation;
		this.actualBodyModule = moduleUid;
		callNextBodyModule(callback);
		return true;
	}

	/**
	 * Returns false when validForm reports a problem with the request's forms, or when its element
	 * filters fail validation. With no body or no request it returns true.
	 */
	public boolean validEntitiesRequest(RequestParamsVo request) {
		if(getCurrentFocus()!=null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		boolean canRequest = true;
		if(bodyView != null) {
			if(request!=null && request.getRequest() != null) {
				if(this.bodyView != null && request.getRequest().getForms()!=null && this.bodyView.validForm(request.getRequest().getForms())!=null) {
					canRequest = false;
				} else if(this.bodyView != null && request.getRequest().getFilters()!=null) {
					List<FilterActionVo> elementsFilter = ActionUtils.getElementsFilters(request.getRequest().getFilters());
					if(elementsFilter!=null && elementsFilter.size()>0 && !bodyView.validElementFilter(elementsFilter)) {
						canRequest = false;
					}
				}
			}
		}
		return canRequest;
	}

	/**
	 * Does nothing when no body is shown, since makeBodySnapshot then returns null.
	 */
	protected void pushBodyInHistory(AnimationVo animation) {
		History snapshot = this.makeBodySnapshot(animation);
		if(snapshot!=null) {
			this.historical.addItem(actualContextHistory, snapshot);
		}
	}

	/**
	 * Keeps both the live controller and its data, so insertOldBodyModule can reuse the controller
	 * or rebuild from the data when the controller is missing.
	 */
	protected History makeBodySnapshot(AnimationVo animation) {
		History snapshot = null;
		if(bodyView!=null) {
			snapshot = new History();
			snapshot.historyPushActualBodyModule(bodyView);
			snapshot.setRequest(bodyView.getRequest());
			snapshot.setMobyts(bodyView.getEntities());
			snapshot.setBody(bodyView);
			snapshot.setNavigationAnimation(animation);
			snapshot.setViewContext(this.bodyView.getViewContext());
			snapshot.setContextMapping(this.bodyView.getContextMapping());
			snapshot.setCellContext(this.bodyView.getCellContext());
		}
		return snapshot;
	}

	protected void pushSnapshotInHistory(History snapshot) {
		if(snapshot!=null) {
			this.historical.addItem(actualContextHistory, snapshot);
		}
	}

	/**
	 * In the same section, or when none is chosen yet, this is a plain loadModule. Otherwise the
	 * current body is saved in the old section, the section and footer selection switch, and the
	 * target is optionally cleared. An empty target loads moduleUid; a non-empty one restores its
	 * last view instead. Example: leaving section 1 for section 3, whose history is [Y], saves the
	 * current body in 1 and shows Y.
	 */
	public boolean goToFooterSection(int iHistory,String moduleUid, final AnimationVo nextAnimation, AnimationVo back, boolean clearHistory, boolean saveHistorical) {
		if(this.actualContextHistory == iHistory || this.actualContextHistory == 0) {
			actualContextHistory = iHistory;
			return loadModule(moduleUid, nextAnimation, back, clearHistory, saveHistorical, null);
		} else {
			pushBodyInHistory(back);
			this.actualContextHistory = iHistory;
			if(getFooterModule().getActualIndex()!=this.actualContextHistory){
				getFooterModule().changeSelectedIndex(this.actualContextHistory);
			}
			if(clearHistory) {
				historical.clearAllItemsInHistory(actualContextHistory);
			}
			if(historical.size(actualContextHistory)==0) {
				if(bodyView!=null) {
					// Removed without any transition, and bodyView set to null, so
					// callNextBodyModule has no current body to move into mOldBodyView.
					container.removeView(bodyView.getBaseView());
					bodyView=null;
				}
				// saveHistorical is false because the body was already saved in the old section
				// above.
				return loadModule(moduleUid, nextAnimation, back, clearHistory, false, null);
			} else {
				return backToOldModule();
			}
		}
	}

	@Override
	public BodyController getBodyModule() {
		return (BodyController) getActualBodyModule();
	}

	/**
	 * Reads the last view entry of the current section without popping it.
	 */
	@Deprecated
	public BodyModuleVo getPreviousBody() {
		BodyModuleVo previous = null;
		History lastHistory = getHistory().getLastHistoryView(this.actualContextHistory);
		if(lastHistory!=null) {
			previous = lastHistory.getBodyVo();
		}
		return previous;
	}

	@Override
	public HeaderController getHeaderModule() {
		return headerView;
	}

	@Override
	public String getBodyModuleId() {
		return actualBodyModule;
	}

	@Override
	public FooterController getFooterModule() {
		return footerView;
	}

	/**
	 * True when the current section has no history, meaning back has nowhere to go within it.
	 */
	@Override
	public boolean bodyIsRoot() {
		return historical.size(actualContextHistory)==0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == PLAY_SERVICES_RESOLUTION_REQUEST) {
			if (resultCode == RESULT_OK) {
				manageDynamicLink();
			}
		}
	}
	@Override
	public HistoryStack getHistory() {
		return historical;
	}

	/**
	 * Read from the app properties on every call, so it follows the current property value.
	 */
	@Override
	public boolean isExecActionInsideApp() {
		return (boolean)PropertiesUtil.getBoolProperties(this, PropertiesEnum.EXECUTE_NOTIFICATION_ACTION_IN_APP);
	}

	@Override
	public boolean isNotifyInsideApp() {
		return (boolean) PropertiesUtil.getBoolProperties(this, PropertiesEnum.DISPLAY_ALERT_NOTIFICATION_IN_APP);
	}

	/**
	 * The footer receives the event twice, once through its own publish and once through the
	 * activity's publish. Header and body follow, each only when present. The app delegates are
	 * called even when eventName is null.
	 */
	@Override
	public void dispatch(String eventName, HashMap<String, Object> data) {
		if (eventName != null && getFooterModule() != null) {
			ModuleEvent footerEvent =
					new ModuleEvent(eventName, getFooterModule());
			getFooterModule().publish(this, footerEvent, data);
			publish(this, footerEvent, data);
		}
		if (eventName != null && getHeaderModule() != null) {
			ModuleEvent footerEvent =
					new ModuleEvent(eventName, getHeaderModule());
			getHeaderModule().publish(this, footerEvent, data);
		}
		if (eventName != null && getBodyModule() != null) {
			ModuleEvent footerEvent =
					new ModuleEvent(eventName, getBodyModule());
			getBodyModule().publish(this, footerEvent, data);
		}
		dispatchOnAppDelegate(eventName, data);
	}

	/**
	 * Passes the event on to every delegate registered with the activity.
	 */
	public void dispatchOnAppDelegate(String eventName, Map<String, Object> data) {
		for(IActivityDelegate delegate : delegates) {
			delegate.dispatch(eventName, data);
		}
	}

	/**
	 * Two event types are handled here first: a next-page request loads more entities into the
	 * current body, and a refresh request refreshes it asynchronously. Every event, these two
	 * included, then goes on to the parent's publish.
	 */
	@Override
	public void publish(IMobyContext context, Event evt, Map<String, Object> data, IContextContainer manual) {
		switch(evt.getEventType()){
			case "onRequestNextPage":
				bodyView.loadNextEntities();
				break;
			case "onRequestRefresh":
				refresh();
				break;
		}
		super.publish(context, evt, data,manual);
	}

	protected boolean checkPlayServices() {
		// Check that Google Play services is available
		int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			// A problem the user can fix gets the Play services dialog; any other is only logged.
			// Both cases return false, so dynamic links are skipped.
			if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
				GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.e(TAG,"This device is not supported.");
			}
			return false;
		}
		return true;
	}


	/**
	 * The listeners are bound to this activity, so Play services drops them when it stops. A link
	 * that arrives before the structure is ready is kept in deeplinkingUrl and run by
	 * initApplicationStructure.
	 */
	protected void manageDynamicLink() {
		FirebaseDynamicLinks.getInstance()
				.getDynamicLink(getIntent())
				.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
					@Override
					public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

						if (pendingDynamicLinkData != null) {
							Uri deepLink = pendingDynamicLinkData.getLink();
							Log.d(TAG, "[manageDynamicLink] [onResult] deepLink: " + deepLink);
							if(applicationStructureIsReady()){
								executeEndpoint(deepLink);
							} else {
								Log.d(TAG, "[manageDynamicLink] application is not loaded, deeplinking is deferred");
								deeplinkingUrl = deepLink;
							}
						}
					}
				})
				.addOnFailureListener(this, new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						Log.d(TAG, "[manageDynamicLink] getInvitation: no deep link found.");
					}
				});
	}

	@Override
	public IContextContainer getActualCellContext() {
		if(getActualBodyModule()!=null) {
			return getActualBodyModule().getActualCellContext();
		}
		return null;
	}

	@Override
	public IContextContainer getBodyContext() {
		if(getActualBodyModule()!=null) {
			return getActualBodyModule().getViewContext();
		}
		return null;
	}

	/**
	 * Falls back to the outgoing body between clearActualBodyModuleToOldBodyModule and the new
	 * body's arrival, so content lookups still find a body.
	 */
	@Override
	public IBodyController getActualBodyModule() {
		if(bodyView != null) {
			return bodyView;
		} else {
			return mOldBodyView;
		}
	}

	@Override
	public IBodyController getPreviousBodyModule() {
		return getPreviousBody();
	}

	@Override
	public IHeaderController getActualHeaderModule() {
		return getHeaderModule();
	}

	@Override
	public IFooterController getActualFooterModule() {
		return getFooterModule();
	}

	@Override
	public int getApplicationId() {
		return MobyKActivity.currentApplicationId;
	}

	@Override
	public String getSnapshotUid() {
		return MobyKActivity.currentSnapshotUid;
	}

	@Override
	public boolean useLocalPackage() {
		return MobyKActivity.useLocalPackage;
	}

	/**
	 * Reads come from the application object, which must be a MobyKApplication for the cast to
	 * succeed.
	 */
	public IResolverClass getResolverCustomClass() {
		return ((MobyKApplication)getApplication()).getResolverCustomClass();
	}

	/**
	 * A new facade is created on every call, so getNotNullContentAccessor builds one to check and
	 * another to return.
	 */
	@Override
	public IContentAccessor getContentAccessor() {
		return new RootContentAccessorFacade(this);
	}

	@Override
	public IContentAccessor getNotNullContentAccessor() throws MobyKException {
		if(getContentAccessor() == null) {
			throw new MobyKException("Facade accessor is null");
		} else {
			return getContentAccessor();
		}
	}

	@Override
	public IPluginSettings getSettingsAccessor() {
		return ((MobyKApplication)getApplication()).getSettingsAccessor();
	}

	@Override
	public Map<String, VariableDefinitionVo> getPluginVariableDefinitions() {
		return ((MobyKApplication)getApplication()).getPluginVariableDefinitions();
	}

	@Override
	public IManualContainer getPluginContext() {
		return ((MobyKApplication)getApplication()).getPluginContext();
	}

	private void resizeToLandscape() {
	}

	private void resizeToPortrait() {
	}

	@Override
	public AppCompatActivity getActivity() {
		return this;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public IEventDispatcher getEventDispatcher() {
		return this;
	}

	@Override
	public IModuleNavigator getModuleLoader() {
		return this;
	}

	/**
	 * Default true registers the push receiver in onResume and removes it in onPause; a subclass
	 * returning false keeps it from onCreate to onDestroy instead.
	 */
	protected boolean pushReceiverOnlyInForeground() {
		return true;
	}

	/**
	 * A subclass returning an action here, in a build where DEBUG is true, runs that action
	 * instead of the first screen chosen by initApplicationStructure.
	 */
	protected ActionVo getDebugAction() {
		return null;
	}
}
