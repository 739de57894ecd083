/*
 * Once the body is ready, finds a search input in the page's custom bar by tag, shows the keyboard
 * on it, and ties the keyboard to that input's focus changes. showKeyboard and closeKeyboard both
 * use searchInput, so they depend on bodyIsReady having found it.
 */
package com.zenravel.application.module;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.submodule.CustomBarController;
import com.zenravel.core.ui.view.element.InputFieldElementView;

public class SearchAddressController extends BlankPageController<RelativeLayout> {
    public SearchAddressController(IMobyActivity _mobyActivity, BlankPageModuleVo params, MobyController.PageLayoutManager<RelativeLayout> base_manager) {
        super(_mobyActivity, params, base_manager);
    }

    /**
     * Null until bodyIsReady finds the tagged input. showKeyboard and closeKeyboard dereference it
     * without a check.
     */
    InputFieldElementView searchInput;

    @Override
    public boolean draw() {
        return super.draw();
    }

    @Override
    public void bodyIsReady() {
        super.bodyIsReady();
        CustomBarController customBar = getCustomBar();
        if (customBar != null) {
            // The null check is on the element container, but the search below runs in the custom
            // bar's base view.
            if (customBar.getElementContainer() != null) {
                searchInput = (InputFieldElementView) customBar.getBaseView().findViewWithTag("C7CDB141-B191-432E-B3EF-7D56E79F378E");
                if (searchInput != null) {
                    // The keyboard is opened before the listener is attached, so this first focus
                    // request does not go through the listener.
                    showKeyboard();
                    searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                showKeyboard();
                            } else {
                                closeKeyboard();
                            }
                        }
                    });

                }
            }
        }
    }

    public void showKeyboard() {
        // showSoftInput acts on a focused view, so the input is made focusable and asked for focus
        // first. Once the listener is attached, a real focus change calls showKeyboard again, and
        // the nested call finds the view already focused.
        searchInput.setFocusable(true);
        searchInput.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getMobyContext().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchInput, 0);

    }

    public void closeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getMobyContext().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // clearFocus runs after the keyboard is hidden. If the input had focus, the listener then
        // calls closeKeyboard once more.
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        searchInput.clearFocus();
    }
}
