/*
 * Shows a given clear button only when its EditText gains focus, holds non-blank text and is
 * enabled, and hides it in every other case, including every focus loss. The field and button are
 * passed in, so one class can serve any input.
 */
package com.solmetor.eyudomesticsdk.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.AccountLoginFragment;

public class ClearButtonFocusListener implements View.OnFocusChangeListener {
    public final AccountLoginFragment fragment;
    public final EditText editText;
    public final ImageView clearButton;
    public ClearButtonFocusListener(AccountLoginFragment fragment, EditText editText, ImageView clearButton) {
        this.fragment = fragment;
        this.editText = editText;
        this.clearButton = clearButton;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String txt = editText.getText().toString().trim();
        if (hasFocus && !txt.equals("") && editText.isEnabled()){
            clearButton.setVisibility(View.VISIBLE);
        }else {
            clearButton.setVisibility(View.GONE);
        }
    }
}
