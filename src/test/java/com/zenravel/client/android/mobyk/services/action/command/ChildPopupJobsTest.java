/*
 * Exercises child views, material input validators, confirm-password commands, a sound command and
 * old-style popups inside the started app. Each test opens a sample view, clicks its elements and
 * checks the text their scripts write into b-target or other labels. It reuses idle and text from
 * ModuleScriptJobsTest, so looper pumping and text reading behave the same in both classes. Popup
 * contents are searched in the support fragment tagged "dialog".
 */
package com.zenravel.client.android.mobyk.services.action.command;

import static com.zenravel.client.android.mobyk.services.action.command.ModuleScriptJobsTest.idle;
import static com.zenravel.client.android.mobyk.services.action.command.ModuleScriptJobsTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.HostTestRunner;
import com.zenravel.application.entity.BookingQuantity;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.services.action.ActionFactory;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.host.AppLauncher;
import com.zenravel.old_popup.popup.model.PopupAction;
import com.zenravel.old_popup.popup.utils.PopupUtils;
import com.zenravel.plugin.richui.rich_ui.materialInputField.element.MaterialInputFieldElementView;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import stubs.server.StubServer;

/** Child views, old popups, small rich_ui commands and material-input validators, from the started app. */
@RunWith(HostTestRunner.class)
public class ChildPopupJobsTest {

    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(8089);
        activity = AppLauncher.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs a linkView action to the view through the ActionProxy, then idles so the view is built
     * before any lookup.
     */
    private void open(String viewUid) throws Exception {
        ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy")).executeAction((MobyKActivity) activity,
                ActionFactory.getAction(new JSONObject("{\"@attributes\":{\"uid\":\"go\",\"type\":\"core.routing.linkView\"},\"viewUid\":\"" + viewUid + "\"}")));
        idle();
    }

    private void click(String uid) {
        // The tag is searched across the whole window; a missing tag gives null and then a
        // NullPointerException.
        activity.getWindow().getDecorView().findViewWithTag(uid).performClick();
        idle();
    }

    @Test
    public void childViewTakesArgumentsThenUpdateChildViewAndPutInElement() throws Exception {
        open("sample_child");
        assertEquals("Initial", text(activity, "b-child-label"));

        // Order matters, since each button's script overwrites the label text left by the previous
        // one.
        click("b-update");
        assertEquals("Mis à jour", text(activity, "b-child-label"));

        click("b-put");
        assertEquals("Injecté", text(activity, "b-child-label"));
    }

    private void type(String uid, String text) {
        ((MaterialInputFieldElementView) activity.getWindow().getDecorView().findViewWithTag(uid)).setText(text);
    }

    @Test
    public void materialInputValidatorsCheckMinLengthAndEqualFields() throws Exception {
        open("sample_inputs");
        // b-rules installs the validators and confirms it in b-target before any validation.
        click("b-rules");
        assertEquals("Regles posees", text(activity, "b-target"));

        // "abc" in both fields matches but is rejected. "abcdef" against "abc" is also rejected.
        // Only "abcdef" in both fields passes.
        type("b-pass", "abc");
        type("b-confirm", "abc");
        click("b-validate");
        assertEquals("invalide", text(activity, "b-target"));

        type("b-pass", "abcdef");
        click("b-validate");
        assertEquals("invalide", text(activity, "b-target"));

        type("b-confirm", "abcdef");
        click("b-validate");
        assertEquals("valide=true", text(activity, "b-target"));
    }

    @Test
    public void confirmPasswordCommandsCompareTheTwoInputs() throws Exception {
        open("sample_inputs");
        // The inputs differ first and are then made equal; b-same and b-new-same compare the same
        // pair but each writes its own text.
        type("b-pass", "secret1");
        type("b-confirm", "secret2");
        click("b-same");
        assertEquals("differents", text(activity, "b-target"));
        click("b-new-same");
        assertEquals("nouveaux differents", text(activity, "b-target"));

        type("b-confirm", "secret1");
        click("b-same");
        assertEquals("egaux", text(activity, "b-target"));
        click("b-new-same");
        assertEquals("nouveaux egaux", text(activity, "b-target"));
    }

    @Test
    public void playNotificationSoundEndsInOnSuccess() throws Exception {
        open("sample_inputs");
        click("b-sound");
        assertEquals("son joue", text(activity, "b-target"));
    }

    /**
     * Popup views are looked up inside the fragment tagged "dialog". If no such fragment exists,
     * dialog is null and the call throws.
     */
    private View inDialog(String uid) {
        Fragment dialog = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("dialog");
        return dialog.getView().findViewWithTag(uid);
    }

    @Test
    public void validPopupEndsTheActionOnValidateOrCancel() throws Exception {
        open("sample_old_popup");
        click("b-resto");
        assertEquals("Choisir ce restaurant ?", ((TextView) inDialog("b-resto-label")).getText().toString());
        // Idling after the popup click lets the action's success branch write to b-target.
        inDialog("b-resto-ok").performClick();
        idle();
        assertEquals("popup validee", text(activity, "b-target"));

        click("b-resto");
        inDialog("b-resto-cancel").performClick();
        idle();
        assertEquals("popup annulee", text(activity, "b-target"));
    }

    @Test
    public void quantityPopupCountsFromContextAndFiresItsEvent() throws Exception {
        open("sample_old_popup");
        // The popup's starting count comes from params_quantity in the context, so it must be put
        // there before opening.
        ContextUtils.putInContext(((MobyKActivity) activity).getContentAccessor(), "params_quantity", "2");
        click("b-qty");
        TextView quantity = (TextView) inDialog("b-qty-label");
        assertEquals("2", quantity.getText().toString());
        // Starting from 2, the clicks give 2 + 1 + 1 − 1 = 3, which the validate event then writes
        // as qte=3.
        inDialog("b-qty-plus").performClick();
        inDialog("b-qty-plus").performClick();
        inDialog("b-qty-minus").performClick();
        assertEquals("3", quantity.getText().toString());
        inDialog("b-qty-validate").performClick();
        idle();
        assertEquals("qte=3", text(activity, "b-target"));
    }

    @Test
    public void listPopupRowDispatchesIdentifierAndRowToTheModule() throws Exception {
        open("sample_old_popup");
        // Opens a list popup directly with two default BookingQuantity rows, without any button.
        PopupUtils.openPopup((MobyKActivity) activity, new PopupAction("sample_list_popup", "sample_list_cell", "choix",
                Arrays.asList(new BookingQuantity(), new BookingQuantity())));
        idle();
        // The list is taken as the fourth child of b-list's parent, so this index depends on the
        // popup layout's child order.
        RecyclerView list = (RecyclerView) ((ViewGroup) inDialog("b-list").getParent()).getChildAt(3);
        // Measuring and laying out at 1000 by 1000 px makes the RecyclerView create its rows;
        // before layout it has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getChildCount());

        // Clicking the row at index 1 must dispatch its row to the module, which writes "ligne 1".
        list.getChildAt(1).findViewWithTag("b-list-row").performClick();
        idle();
        assertEquals("ligne 1", text(activity, "b-target"));
    }
}
