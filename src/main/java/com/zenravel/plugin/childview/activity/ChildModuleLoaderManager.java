/*
 * Loads a body module through the inherited generator and, when it is an IParentModule whose
 * childsIsLoaded() returns true, fetches its child modules before handing the parent to the
 * caller. Child loading is a chain of callbacks: each fetched child is added to the parent, then
 * loadChildModule runs again until childsIsLoaded() turns false. Errors from the parent fetch or
 * any child fetch go straight to the caller's listener, which then receives no module.
 */
package com.zenravel.plugin.childview.activity;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.services.generator.connect.IModuleFactory;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.ModuleGenerator;
import com.zenravel.plugin.childview.IParentModule;

public class ChildModuleLoaderManager extends ModuleGenerator {

	@Override
	public void getBodyModule(final IMobyActivity context, String uri, final IModuleFactory.ModuleListener listener) {
		super.getBodyModule(context, uri, new IModuleFactory.ModuleListener() {

			@Override
			public void receiveModule(MobyController module) {
				if (module instanceof IParentModule){
					IParentModule parentModule = (IParentModule) module;
					if(parentModule.childsIsLoaded()){
						loadChildModule(context, parentModule, listener);
					} else {
						listener.receiveModule(module);
					}
				}  else {
					listener.receiveModule(module);
				}
			} 
			
			@Override
			public void receiveError(Exception e) {
				listener.receiveError(e);
			}
		
		});
		

	}
	
	/**
	 * Recurses from inside the child callback, so children are fetched strictly one after another,
	 * and the parent reaches the listener only once childsIsLoaded() returns false.
	 */
	private void loadChildModule(final IMobyActivity context, final IParentModule parentModule, final IModuleFactory.ModuleListener listener ){
		if(parentModule.childsIsLoaded()){
			String childModuleName =  parentModule.popChildToLoad();
			ModuleGenerator moduleGenerator = new ModuleGenerator();
			
			moduleGenerator.getBodyModuleVo(context, childModuleName, new IModuleFactory.ModuleVoListener() {
				@Override
				public void receiveModule(ModuleVo module) {
					parentModule.addChild((ListModuleVo) module);
					loadChildModule(context, parentModule, listener);
				}
				
				@Override
				public void receiveError(Exception e) {
					listener.receiveError(e);
				}
			});
		} else {
			listener.receiveModule((MobyController) parentModule);
		}
	}
}
