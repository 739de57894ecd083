/*
 * A custom bar with the same show and close keyboard helpers as the search page controller, using
 * a RelativeLayout page manager. Nothing in this class assigns searchInput, so both helpers need
 * it set from elsewhere before they are called.
 */
package com.zenravel.application.module;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.submodules.SubHeaderModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.submodule.CustomBarController;
import com.zenravel.core.ui.view.element.InputFieldElementView;

public class SearchAddressCustomBarController extends CustomBarController<RelativeLayout> {
    public SearchAddressCustomBarController(IMobyActivity _mobyActivity, SubHeaderModuleVo params, MobyController.PageLayoutManager base_manager) {
        // The base_manager argument is ignored in favour of a new RelativeLayoutPageManager.
        super(_mobyActivity, params, new MobyController.RelativeLayoutPageManager());
    }

    InputFieldElementView searchInput;

    @Override
    public boolean draw() {
        return super.draw();
    }

    public void showKeyboard() {
        // Focus is requested before showSoftInput because the input method acts on the focused
        // view.
        searchInput.setFocusable(true);
        searchInput.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getMobyContext().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchInput, 0);

    }

    public void closeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getMobyContext().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the input's window token, and focus is cleared
        // afterwards.
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        searchInput.clearFocus();
    }
}
