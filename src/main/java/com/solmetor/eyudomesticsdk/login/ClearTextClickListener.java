/*
 * Empties the given EditText on click; setting null leaves the field blank, so an attached
 * ClearButtonTextWatcher sees empty text and hides its clear button.
 */
package com.solmetor.eyudomesticsdk.login;

import android.view.View;
import android.widget.EditText;

import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.AccountLoginFragment;

public class ClearTextClickListener implements View.OnClickListener {
    public final AccountLoginFragment fragment;
    public final EditText editText;
    public ClearTextClickListener(AccountLoginFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.setText(null);
    }
}
