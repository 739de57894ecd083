/*
 * Maps layout JSON to value objects, and component types to view classes. buildModuleVo and
 * getElementVo read the "@attributes" block of a "module" or "element" object to choose a type,
 * then construct the matching vo. getDefaultElementClass and getDetaultModuleClass first ask the
 * resolver for a class registered under the core UI plugin id, and fall back to a built-in mapping
 * only when none is registered. Building vos and looking up classes do not depend on each other;
 * both are driven by the same ElementType and ModuleType values.
 */
package com.zenravel.client.android.mobyk.factory.impl;

import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.enums.ModuleType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.elements.ButtonElementVo;
import com.zenravel.client.android.mobyk.object.elements.ChildElementVo;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FooterNavElementVo;
import com.zenravel.client.android.mobyk.object.elements.ImageElementVo;
import com.zenravel.client.android.mobyk.object.elements.LabelElementVo;
import com.zenravel.client.android.mobyk.object.elements.RectElementVo;
import com.zenravel.client.android.mobyk.object.elements.SearchBoxElementVo;
import com.zenravel.client.android.mobyk.object.elements.form.ComboBoxElementVo;
import com.zenravel.client.android.mobyk.object.elements.form.DatePickerElementVo;
import com.zenravel.client.android.mobyk.object.elements.form.InputFieldElementVo;
import com.zenravel.client.android.mobyk.object.elements.form.LocalisationElementVo;
import com.zenravel.client.android.mobyk.object.elements.form.SwitchElementVo;
import com.zenravel.client.android.mobyk.object.elements.form.TextAreaElementVo;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.object.modules.FooterModuleVo;
import com.zenravel.client.android.mobyk.object.modules.GalleryModuleVo;
import com.zenravel.client.android.mobyk.object.modules.HeaderModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.object.modules.MapModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.object.modules.submodules.EmptyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.submodules.SubHeaderModuleVo;
import com.zenravel.client.android.mobyk.plugin.IResolverClass;
import com.zenravel.client.android.mobyk.view.element.ButtonElementView;
import com.zenravel.client.android.mobyk.view.element.FooterButtonElementView;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.FooterController;
import com.zenravel.client.android.mobyk.view.module.HeaderController;
import com.zenravel.client.android.mobyk.view.module.submodule.CustomBarController;
import com.zenravel.client.android.mobyk.view.module.submodule.EmptyController;
import com.zenravel.core.ui.CoreUiPlugin;
import com.zenravel.core.ui.view.element.ChildElementView;
import com.zenravel.core.ui.view.element.ComboBoxElementView;
import com.zenravel.core.ui.view.element.DatePickerElementView;
import com.zenravel.core.ui.view.element.ImageElementView;
import com.zenravel.core.ui.view.element.InputFieldElementView;
import com.zenravel.core.ui.view.element.LabelElementView;
import com.zenravel.core.ui.view.element.LocalisationElementView;
import com.zenravel.core.ui.view.element.RectElementView;
import com.zenravel.core.ui.view.element.SearchBoxElementView;
import com.zenravel.core.ui.view.element.SwitchElementView;
import com.zenravel.core.ui.view.element.TextAreaElementView;
import com.zenravel.core.ui.view.module.ChildController;
import com.zenravel.core.ui.view.module.ChildListController;
import com.zenravel.core.ui.view.module.GalleryController;
import com.zenravel.core.ui.view.module.GridController;
import com.zenravel.core.ui.view.module.MapController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default vo and view classes by module / element type ("type" or "id" of "@attributes").
 * The MBVCoreUi plugin may replace a view with the aliases "views/<ModuleType key>" and "elements/<ElementType ref>".
 */
public class DefaultComponentFactory {

    private static final String TAG = "DefaultComponentFactory";

    /**
     * Reads json.module.@attributes. A string "type" takes priority over a numeric "id". A missing
     * module or attributes block, or a missing or non-numeric id when no type is present, raises
     * JSONException, which is rethrown as MobyKException.
     */
    public static ModuleVo buildModuleVo(JSONObject json) throws MobyKException {
        ModuleType type;
        try {
            JSONObject attributes = json.getJSONObject("module").getJSONObject("@attributes");
            type = attributes.has("type") ? ModuleType.getModuleType(attributes.getString("type")) : ModuleType.getModuleType(attributes.getInt("id"));
        } catch (JSONException e) {
            throw new MobyKException(e.getMessage(), e);
        }

        // Only the two child cases use this variable, because they must change the vo after
        // building it.
        ModuleVo moduleVo;
        switch (type) {
            case FOOTER: return new FooterModuleVo(json);
            case HEADER: return new HeaderModuleVo(json);
            case LIST: return new ListModuleVo(json);
            case BLANK_PAGE: return new BlankPageModuleVo(json);
            case GALLERY: return new GalleryModuleVo(json);
            case MAP: return new MapModuleVo(json);
            case SUBHEADER: return new SubHeaderModuleVo(json);
            case EMPTY: return new EmptyModuleVo(json);
            // The child variants reuse the list and blank-page vos and mark them as children; they
            // differ from the plain types only in that flag and in the controller chosen below.
            case CHILD_LIST:
                moduleVo = new ListModuleVo(json);
                moduleVo.setIsChildModule(true);
                return moduleVo;
            case CHILD_BLANK_PAGE:
                moduleVo = new BlankPageModuleVo(json);
                moduleVo.setIsChildModule(true);
                return moduleVo;
            // Any other ModuleType value raises MobyKException carrying its key.
            default:
                throw new MobyKException("Unknown module type : " + type.getKey());
        }
    }

    /**
     * Element attributes are checked in this order: "subid" means a footer nav element whatever
     * else is present, then "type", then "id". A missing element or attributes block raises
     * JSONException, which is not wrapped here.
     */
    public static ElementVo getElementVo(JSONObject json) throws JSONException {
        JSONObject attributes = json.getJSONObject("element").getJSONObject("@attributes");
        ElementType type;
        if (attributes.has("subid")) {
            type = ElementType.NAV_ELEMENT;
        } else if (attributes.has("type")) {
            type = ElementType.getElementType(attributes.getString("type"));
        } else {
            // optInt returns the UNKNOW value when id is absent or not a number, so this branch
            // does not throw.
            type = ElementType.getElementType(attributes.optInt("id", ElementType.UNKNOW.getValue()));
        }

        try {
            // A null type is treated as UNKNOW. UNKNOW and any unmapped type return null, so
            // callers must expect a null vo.
            switch (type == null ? ElementType.UNKNOW : type) {
                case NAV_ELEMENT: return new FooterNavElementVo(json);
                case LABEL: return new LabelElementVo(json);
                case IMAGE: return new ImageElementVo(json);
                case BUTTON: return new ButtonElementVo(json);
                case INPUTFIELD: return new InputFieldElementVo(json);
                case SEARCHBOX: return new SearchBoxElementVo(json);
                case RECT: return new RectElementVo(json);
                case COMBO_BOX: return new ComboBoxElementVo(json);
                case TEXT_AREA: return new TextAreaElementVo(json);
                case DATE_PICKER: return new DatePickerElementVo(json);
                case LOCALISATION: return new LocalisationElementVo(json);
                case SWITCH: return new SwitchElementVo(json);
                case CHILD: return new ChildElementVo(json);
                default: return null;
            }
        } catch (MobyKException e) {
            // A vo that fails to build is logged and reported as null instead of throwing,
            // matching the unknown-type case.
            Log.e(TAG, "[getElementVo] failed to build element " + type, e);
            return null;
        }
    }

    /**
     * The override is looked up under "elements/" plus the type's ref and wins whenever the
     * resolver returns a class. Otherwise the built-in view is used. Unmapped types raise
     * ClassNotFoundException, unlike getElementVo, which returns null for them.
     */
    public static Class<?> getDefaultElementClass(IResolverClass irc, ElementType type) throws ClassNotFoundException {
        Class<?> custom = irc.getCustomClass(CoreUiPlugin.PLUGIN_ID, "elements/" + type.getRef());
        if (custom != null) {
            return custom;
        }

        switch (type) {
            // The nav element pairs a FooterNavElementVo with a FooterButtonElementView.
            case NAV_ELEMENT: return FooterButtonElementView.class;
            case LABEL: return LabelElementView.class;
            case IMAGE: return ImageElementView.class;
            case BUTTON: return ButtonElementView.class;
            case INPUTFIELD: return InputFieldElementView.class;
            case SEARCHBOX: return SearchBoxElementView.class;
            case RECT: return RectElementView.class;
            case COMBO_BOX: return ComboBoxElementView.class;
            case TEXT_AREA: return TextAreaElementView.class;
            case DATE_PICKER: return DatePickerElementView.class;
            case LOCALISATION: return LocalisationElementView.class;
            case SWITCH: return SwitchElementView.class;
            case CHILD: return ChildElementView.class;
            default: throw new ClassNotFoundException("No default view for element type " + type);
        }
    }

    /**
     * Same override scheme as for elements, keyed by "views/" plus the module type's key. Unmapped
     * types raise ClassNotFoundException.
     */
    public static Class<?> getDetaultModuleClass(IResolverClass irc, ModuleType type) throws ClassNotFoundException {
        Class<?> custom = irc.getCustomClass(CoreUiPlugin.PLUGIN_ID, "views/" + type.getKey());
        if (custom != null) {
            return custom;
        }

        switch (type) {
            case FOOTER: return FooterController.class;
            case HEADER: return HeaderController.class;
            // LIST is drawn by GridController, and its child variant by ChildListController.
            case LIST: return GridController.class;
            case CHILD_LIST: return ChildListController.class;
            case CHILD_BLANK_PAGE: return ChildController.class;
            case BLANK_PAGE: return BlankPageController.class;
            case GALLERY: return GalleryController.class;
            case MAP: return MapController.class;
            // SUBHEADER modules use CustomBarController.
            case SUBHEADER: return CustomBarController.class;
            case EMPTY: return EmptyController.class;
            default: throw new ClassNotFoundException("No default controller for module type " + type);
        }
    }
}
