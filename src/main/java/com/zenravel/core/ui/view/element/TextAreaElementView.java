/*
 * A multi-line variant of the input field. It turns off single-line mode, aligns text to the top
 * with the configured horizontal alignment, matches the $TEXTAREA tag, and publishes the
 * user-change event when the back key reaches it ahead of the input method.
 */
package com.zenravel.core.ui.view.element;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.form.TextAreaElementVo;

public class TextAreaElementView extends InputFieldElementView {

    /**
     * Constructor
     *
     */
    public TextAreaElementView(Context context) {
        super(context);
        throw new UnsupportedOperationException();
    }

    public TextAreaElementView(IMobyActivity mobyContext, TextAreaElementVo textAreaVo) {
        super(mobyContext, textAreaVo);
        this.setSingleLine(false);
        // Vertical alignment is fixed to the top so text starts on the first line, while
        // horizontal alignment still comes from the value object.
        this.setGravity(Gravity.TOP | textAreaVo.getHAlign());
    }

    @Override
    public boolean containTag(String strTag) {
        return "$ALL".equals(strTag) || "$TEXTAREA".equals(strTag) || getTags().contains(strTag);
    }

    /* (non-Javadoc)
     * @see com.zenravel.core.ui.view.element.InputFieldElementView#onKeyPreIme(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            publishOnUserChangeValue();
        }
        return super.dispatchKeyEvent(event);
    }
}
