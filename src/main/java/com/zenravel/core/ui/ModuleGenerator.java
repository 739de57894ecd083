/*
 * Loads header, body and footer module descriptions through the activity's resources resolver and
 * turns them into view controllers via the shared ComponentFactory singleton, reporting back
 * through listener callbacks rather than return values. Every asynchronous method has the same
 * shape: a resolver failure is wrapped in a MobyKException and passed to receiveError, and a null
 * listener silently drops the outcome. The footer path does more: it checks the protocol version
 * range, then writes the languages and base screen size into static fields on TranslateUtils and
 * MobyKActivity, so it changes process-wide state. buildBodyModule is the only synchronous entry
 * point.
 */
package com.zenravel.core.ui;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IResourcesResolver;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.BadProtocolException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.exception.SettingsException;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.FooterModuleVo;
import com.zenravel.client.android.mobyk.object.modules.HeaderModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.services.generator.connect.IModuleFactory;
import com.zenravel.client.android.mobyk.utils.PropertiesUtil;
import com.zenravel.client.android.mobyk.utils.TranslateUtils;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.FooterController;
import com.zenravel.client.android.mobyk.view.module.HeaderController;

public class ModuleGenerator implements IModuleFactory {
	
	public static final String TAG = "ModuleGenerator";


	@Override
	public void getFooterModule(final IMobyActivity context, final ModuleListener listener) {
		context.getResourcesResolver().getFooterModuleVo(context, new IResourcesResolver.ResourcesResolverCallback<ModuleVo>() {
			@Override
			public void onSuccess(ModuleVo response) {
				// The resolver must supply a FooterModuleVo for this callback, since the response
				// is cast to that subtype.
				FooterModuleVo footerModuleVo = (FooterModuleVo) response;
				try {
					int protocoleVersion = footerModuleVo.getProtocolVersionCode();
					int minAllowedProtocoleVersion = PropertiesUtil.getMinimumProtocoleVersionCode(context.getContext());
					int maxAllowedProtocoleVersion = PropertiesUtil.getTargetedProtocoleVersionCode(context.getContext());
					
					// Both bounds are inclusive: with a minimum of 3 and a target of 5, versions
					// 3, 4 and 5 pass while 6 throws. The check runs before any static field is
					// written, so an incompatible footer leaves languages and screen size
					// untouched.
					if(protocoleVersion < minAllowedProtocoleVersion || protocoleVersion > maxAllowedProtocoleVersion){
						String message = "Cette application fonctionne avec le protocole "+protocoleVersion+
							". Cette version de mobyviewer n'est compatible qu'avec les protocole compris entre "+minAllowedProtocoleVersion+ " et "+
							maxAllowedProtocoleVersion;
						BadProtocolException badProt = new BadProtocolException(protocoleVersion, minAllowedProtocoleVersion, maxAllowedProtocoleVersion, message);
						// Thrown only to jump to the catch below, which hands it to the listener;
						// it never leaves this callback.
						throw badProt;
					}
					
					// These are static, process-wide values, so later translation and size
					// computations see this footer's languages, default language and base
					// dimensions.
					TranslateUtils.LANGS = footerModuleVo.getLangs();
					TranslateUtils.APP_DEFAULT_LANG = footerModuleVo.getDefaultLang();
					if (footerModuleVo.getScreenSize() != null) {
						// Base dimensions change only when the footer carries a screen size;
						// otherwise the earlier values stay. The cast narrows each dimension to
						// int.
						MobyKActivity.BASE_SCREEN_WIDTH = (int) footerModuleVo
								 .getScreenSize()
								 .getWidth();
						MobyKActivity.BASE_SCREEN_HEIGHT = (int) footerModuleVo
								 .getScreenSize()
								 .getHeight();
					}
					
					try {
						// A failure reading this optional setting is only logged, and the footer
						// is then built with its original height; a height of 0 collapses it.
						if(context.getSettingsAccessor().getCustomSettingsBool("MBVCoreUi", "disableFooter")) {
							/*
							 * Le setting permettant de supprimer le footer est activé.
							 */
							footerModuleVo.setHeight(0);
						}
					} catch (SettingsException e) {
						/*
						 * Ce setting est facultatif : on se contente de logger l'erreur.
						 */
						Log.e(TAG, e.getMessage(), e);
					}
					
					// Built after the height override, so the factory receives the final height.
					FooterController footerController = ComponentFactory.getInstance().getFooterView(context, footerModuleVo);
					if(listener != null) {
						listener.receiveModule(footerController);
					}
				} catch (BadProtocolException e) {
					if(listener != null) {
						listener.receiveError(e);
					}
				}
				
			}
			
			@Override
			public void onFailed(Throwable t) {
				if(listener != null) {
					listener.receiveError(new MobyKException(t.getMessage(), t));
				}
			}
		});
	}
	
	@Override
	public void getBodyModuleVo(final IMobyActivity context, String moduleId, final ModuleVoListener listener) {
		context.getResourcesResolver().getBodyModuleVo(context, moduleId, new IResourcesResolver.ResourcesResolverCallback<ModuleVo>() {
			@Override
			public void onSuccess(final ModuleVo response) {
				if(listener != null) {
					listener.receiveModule(response);
				}
			}
			
			@Override
			public void onFailed(Throwable t) {
				if(listener != null) {
					listener.receiveError(new MobyKException(t.getMessage(), t));
				}
			}
		});
	}
	
	@Override
	public void getHeaderModule(final IMobyActivity context, String moduleId, final ModuleListener listener) {
		context.getResourcesResolver().getHeaderModuleVo(context, moduleId, new IResourcesResolver.ResourcesResolverCallback<ModuleVo>() {
			@Override
			public void onSuccess(final ModuleVo response) {
				HeaderModuleVo headerModuleVo = (HeaderModuleVo) response;
				HeaderController headerController = ComponentFactory.getInstance().getHeaderView(context, headerModuleVo);
				if(listener != null) {
					listener.receiveModule(headerController);
				}
			}
			
			@Override
			public void onFailed(Throwable t) {
				if(listener != null) {
					listener.receiveError(new MobyKException(t.getMessage(), t));
				}
			}
		});
	}
	
	@Override
	public void getBodyModule(final IMobyActivity context, String moduleId, final ModuleListener listener) {
		context.getResourcesResolver().getBodyModuleVo(context, moduleId, new IResourcesResolver.ResourcesResolverCallback<ModuleVo>() {
			@Override
			public void onSuccess(ModuleVo response) {
				BodyController body = ComponentFactory.getInstance()
						.getBodyView(context, response);
				if(listener != null) {
					listener.receiveModule(body);
				}
			}
			
			@Override
			public void onFailed(Throwable t) {
				if(listener != null) {
					listener.receiveError(new MobyKException(t.getMessage(), t));
				}
			}
		});
	}
	
	@Override
	public BodyController buildBodyModule(IMobyActivity context, BodyModuleVo moduleVo) {
		return ComponentFactory.getInstance().getBodyView(context, moduleVo);
	}

}
