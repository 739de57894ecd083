/*
 * Builds ModuleVo trees from JSON files under app/modules. Each file is parsed by the component
 * factory, and its submodules and child-element views are then loaded recursively by uid from
 * their own files and attached. Body modules also get their empty-result module and sub-header
 * module filled in when these are flagged and not yet complete. Completing a footer updates the
 * static language settings in TranslateUtils. The listener methods report JSONException through
 * failed and accept a null listener, while the listener-free loadBodyModule returns null instead.
 */
package com.zenravel.core.data.task.impl.local;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.enums.ModuleType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.elements.ChildElementVo;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.FooterModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.object.modules.submodules.EmptyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.submodules.SubHeaderModuleVo;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.client.android.mobyk.utils.TranslateUtils;
import com.zenravel.core.data.task.ILoaderModuleTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalLoaderModuleTask implements ILoaderModuleTask {

    /**
     * Maps a module uid to its file, e.g. "42" gives "app/modules/module_42.json"; the same
     * mapping serves top-level modules, submodules, child views and the empty and sub-header
     * modules.
     */
    public String getModulePath(String moduleId) {
        return "app/modules/module_" + moduleId + ".json";
    }

    @Override
    public void loadModule(IMobyContext context, String moduleId, ILoaderModuleTaskListener listener) {
        String content = ApplicationUtils.getContentOfFile(context.getContext(), getModulePath(moduleId));
        try {
            // Uses completeModule, not completeBodyModule, so the top module's own empty and
            // sub-header modules are not filled in here, although submodules listed by uid still
            // go through completeBodyModule.
            ModuleVo oModuleVo = completeModule(context, content);
            if (listener != null) {
                listener.success(oModuleVo);
            }
        } catch (JSONException e) {
            if (listener != null) {
                listener.failed(e);
            }
        }
    }

    /**
     * Synchronous variant that returns the module or null on a JSONException. The cast throws
     * ClassCastException if the file describes a module type other than a body module.
     */
    public BodyModuleVo loadBodyModule(IMobyContext context, String moduleId) {
        String content = ApplicationUtils.getContentOfFile(context.getContext(), getModulePath(moduleId));
        try {
            return (BodyModuleVo) completeBodyModule(context, content);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void loadFooterModule(IMobyContext context, ILoaderModuleTaskListener listener) {
        try {
            // The footer comes from the fixed getFooterPath file, and completing it overwrites
            // TranslateUtils.LANGS and APP_DEFAULT_LANG as a side effect.
            ModuleVo oFooterModule = completeModule(context, ApplicationUtils.getContentOfFile(context.getContext(), getFooterPath()));
            if (listener != null) {
                listener.success(oFooterModule);
            }
        } catch (JSONException e) {
            if (listener != null) {
                listener.failed(e);
            }
        }
    }

    /**
     * Accepts any module; only when isBodyModule is true are the extra modules fetched, and any
     * other module is returned exactly as completeModule built it.
     */
    private ModuleVo completeBodyModule(IMobyContext context, String content) throws JSONException {
        ModuleVo oModuleVo = completeModule(context, content);

        if (oModuleVo.isBodyModule()) {
            BodyModuleVo oBody = (BodyModuleVo) oModuleVo;
            // The empty module is loaded only when no-result display is enabled and the module is
            // not already complete, so an existing one is never reloaded. Its file must describe
            // an EmptyModuleVo for the cast to hold.
            if (oBody.isNoResultEnabled() && oBody.emptyModuleNotComplete()) {
                oBody.emptyVo = (EmptyModuleVo) completeModule(context, ApplicationUtils.getContentOfFile(context.getContext(), getModulePath(oBody.getEmptyModuleUid())));
            }
            // Same rule for the sub-header: it is loaded from the file named by getSubHeaderUid
            // only if present and incomplete, and that file must describe a SubHeaderModuleVo.
            if (oBody.hasSubHeader() && oBody.subHeaderNotComplete()) {
                oBody.subHeaderVo = (SubHeaderModuleVo) completeModule(context, ApplicationUtils.getContentOfFile(context.getContext(), getModulePath(oBody.getSubHeaderUid())));
            }
        }
        return oModuleVo;
    }

    @Override
    public void loadBodyModule(IMobyContext context, String moduleId, ILoaderModuleTaskListener listener) {
        String content = ApplicationUtils.getContentOfFile(context.getContext(), getModulePath(moduleId));
        try {
            ModuleVo bodyModule = completeBodyModule(context, content);
            if (listener != null) {
                listener.success(bodyModule);
            }
        } catch (JSONException e) {
            if (listener != null) {
                listener.failed(e);
            }
        }
    }


    /**
     * The recursion depth follows how deeply uids are nested across the module files.
     */
    protected ModuleVo completeModule(IMobyContext context, String content) throws JSONException {
        try {
            // Malformed content makes this constructor throw JSONException, which reaches the
            // caller's catch block.
            JSONObject json = new JSONObject(content);

            ModuleVo oModuleVo = ComponentFactory.getInstance().getModuleVo(json);
            // Each completed footer overwrites the shared static language settings, so the footer
            // completed last determines them.
            if (oModuleVo.getType() == ModuleType.FOOTER) {
                TranslateUtils.LANGS = ((FooterModuleVo) oModuleVo).getLangs();
                TranslateUtils.APP_DEFAULT_LANG = ((FooterModuleVo) oModuleVo).getDefaultLang();
            }
            // Submodules go through completeBodyModule so that body submodules get their extras.
            // They are appended to getSubmodules in the order of their uids.
            if (oModuleVo.getSubmodulesUid() != null) {
                for (String modId : oModuleVo.getSubmodulesUid()) {
                    ModuleVo subModule = completeBodyModule(context, ApplicationUtils.getContentOfFile(context.getContext(), getModulePath(modId)));
                    oModuleVo.getSubmodules().add(subModule);
                }
            }
            if (oModuleVo.getElements() != null) {
                for (ElementVo elt : oModuleVo.getElements()) {
                    // Only ChildElementVo elements with a non-null child view uid get a module
                    // attached, and that module is completed with completeModule, not
                    // completeBodyModule.
                    if (elt instanceof ChildElementVo) {
                        ChildElementVo chElt = ((ChildElementVo) elt);
                        if (chElt.getChildViewUid() != null) {
                            ModuleVo subModule = completeModule(context, ApplicationUtils.getContentOfFile(context.getContext(), getModulePath(chElt.getChildViewUid())));
                            chElt.setModule(subModule);
                        }

                    }
                }
            }
            return oModuleVo;
        } catch (MobyKException e) {
            // The factory's MobyKException is rethrown as an Error. The listener methods catch
            // only JSONException, so this Error propagates past them to the caller.
            throw new Error(e.getMessage(), e);
        }
    }

    public String getFooterPath() {
        return "app/modules/footer.json";
    }
}
