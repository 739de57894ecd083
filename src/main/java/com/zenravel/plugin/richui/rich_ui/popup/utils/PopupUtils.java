/*
 * Popup fragments are found by probing the tags "dialog0", "dialog1" and so on in order, stopping
 * at the first tag with no fragment. One helper returns that first free tag, another returns the
 * last PopupFragment seen before it, and the third looks up the popup for a context's activity and
 * throws when there is none.
 */
package com.zenravel.plugin.richui.rich_ui.popup.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.plugin.richui.rich_ui.popup.exception.PopupNotFoundException;
import com.zenravel.plugin.richui.rich_ui.popup.fragment.PopupFragment;

public class PopupUtils {
    /**
     * If dialog0 and dialog1 exist, this returns "dialog2", so it never returns null.
     */
    public static String getLastTagFragment(FragmentManager fragmentManager){
        int c=0;
        Fragment fragment;
        do{
            String tag= "dialog"+c;
            fragment=fragmentManager.findFragmentByTag(tag);
            if(fragment!=null){
                c++;
            }else{
                return tag;
            }
        }while (true);
    }
    public static PopupFragment getLastPopupFragment(FragmentManager fragmentManager){
        int c=0;
        Fragment fragment;
        PopupFragment lastFrag=null;
        do{
            String tag= "dialog"+c;
            fragment=fragmentManager.findFragmentByTag(tag);
            // A fragment of another type under a tag does not end the scan but is not kept.
            if(fragment instanceof PopupFragment){
                lastFrag=(PopupFragment) fragment;
            }
            c++;
        }while (fragment!=null);
        return lastFrag;
    }
    public static PopupFragment getCurrentFragment(IMobyContext context) throws PopupNotFoundException {
        // Casting requires the context to also be an IMobyActivity.
        PopupFragment fragment= getLastPopupFragment(((IMobyActivity)context).getActivity().getSupportFragmentManager());
        if(fragment==null){
            throw new PopupNotFoundException();

        }else{
            return fragment;
        }
    }



}
