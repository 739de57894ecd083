/*
 * Ensures every Menu in a list has a controller, then tells the caller through a single callback.
 * Menus without a controller have their body module resolved asynchronously through the activity's
 * resources resolver. The resulting controller is either a custom class named by CustomProperties
 * or a default page controller chosen by the module type. Menus from the immediate branch and from
 * resolver callbacks all land in the shared handledMenus list, and readiness is signalled when its
 * size equals the input size. Resolver failures and unsupported module types are raised as
 * LoneMenuError.
 */
package com.zenravel.plugin.richui.rich_ui.lonemenu.utils;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IResourcesResolver;
import com.zenravel.client.android.mobyk.enums.CustomType;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.utils.CustomProperties;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.plugin.richui.rich_ui.entity.Menu;
import com.zenravel.plugin.richui.rich_ui.lonemenu.error.LoneMenuError;
import com.zenravel.plugin.richui.rich_ui.lonemenu.module.LoneChildPageController;
import com.zenravel.plugin.richui.rich_ui.lonemenu.module.LoneListChildPageController;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class MenuHelper {

    /**
     * Returns null when the name has no mapping for MODULE or the mapped class is not found; in
     * the second case the stack trace is printed.
     */
    private static Class getCustomClass(String customClassName) {
        Class lClass = null;
        String lCustomClassUid = CustomProperties.getInstance().getViewClassName(CustomType.MODULE, customClassName);
        if (lCustomClassUid != null) {
            try {
                lClass = Class.forName(lCustomClassUid);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return lClass;
    }

    private static MobyController getCustomController(IMobyActivity context, String customClassName, ModuleVo body, Menu menu) {
        MobyController toReturn = null;
        try {
            Class lCustomClass = getCustomClass(customClassName);
            if (lCustomClass != null) {

                // getConstructor matches exact parameter types, so the custom class needs a public
                // constructor taking the body's runtime class itself. A constructor declared with
                // a superclass of that type is not found, and null is returned.
                Constructor lConstr = lCustomClass.getConstructor(IMobyActivity.class, body.getClass(), MobyController.PageLayoutManager.class, Menu.class);
                Object lCustomObject = lConstr.newInstance(context, body, new MobyController.ConstrainstLayoutPageManager(), menu);
                // A created object that is not a MobyController is discarded, leaving null.
                if (lCustomObject instanceof MobyController) {
                    toReturn = (MobyController) lCustomObject;
                }
            }
        } catch (InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        }

        return toReturn;
    }

    public static void configureMenus(IMobyActivity context, List<Menu> menus, ConfigureMenusCallback ccbk) {

        // Shared by the loop and every resolver callback to count finished menus.
        final List<Menu> handledMenus = new ArrayList<Menu>();

        for (Menu m : menus) {
            if (m.getController() == null) {
                context.getResourcesResolver().getBodyModuleVo(context, m.getViewUid(), new IResourcesResolver.ResourcesResolverCallback<ModuleVo>() {

                    @Override
                    public void onSuccess(ModuleVo body) {    // TODO : Handler

                        MobyController ctrl = null;

                        //Custom ?
                        if (body.getCustomClass() != null) {
                            String lCustomClass = CustomProperties.getInstance().getViewClassName(CustomType.MODULE, body.getCustomClass());
                            ctrl = getCustomController(context, body.getCustomClass(), body, m);
                        }

                        // blank ?
                        if (ctrl == null) {
                            if (body instanceof BlankPageModuleVo) {
                                ctrl = new LoneChildPageController<ConstraintLayout>(context, (BlankPageModuleVo) body, new MobyController.ConstrainstLayoutPageManager(), m);
                            } else if (body instanceof ListModuleVo) {
                                ctrl = new LoneListChildPageController<ConstraintLayout>(context, (ListModuleVo) body, new MobyController.ConstrainstLayoutPageManager(), m);
                            } else {
                                throw new LoneMenuError("Bad class : " + body.getClass());
                            }
                        }

                        // The controller is drawn before it is pushed onto the menu.
                        ctrl.draw();
                        m.pushController(ctrl);

                        handledMenus.add(m);
                        // Example: with 3 menus, one of which already has a controller, ready
                        // fires on the second resolver success. An empty list never triggers the
                        // callback.
                        if (handledMenus.size() == menus.size()) {
                            ccbk.menusIsReady();// TODO : dans un Handler UI !!
                        }

                    }

                    @Override
                    public void onFailed(Throwable t) {
                        // Rethrows with the original throwable kept as the cause.
                        throw new LoneMenuError(t.getMessage(), t);// TODO : Handler + errors !!
                    }
                });
            } else {
                handledMenus.add(m);
                if (handledMenus.size() == menus.size()) {
                    ccbk.menusIsReady();// TODO : dans un Handler UI !!
                }
            }
        }
    }

    public interface ConfigureMenusCallback {
        void menusIsReady();
    }
}
