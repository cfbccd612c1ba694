/*
 * Keeps a clear button in step with its EditText while the user types, alongside the focus-based
 * rules in this package. After each edit the button shows only if the trimmed text is non-empty,
 * the field is enabled and it holds focus.
 */
package com.solmetor.eyudomesticsdk.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.AccountLoginFragment;

public class ClearButtonTextWatcher implements TextWatcher {
    public final EditText editText;
    public final ImageView clearButton;

    public final AccountLoginFragment fragment;


    public ClearButtonTextWatcher(AccountLoginFragment fragment, EditText editText, ImageView clearButton){
        this.fragment = fragment;
        this.editText = editText;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means a field of only spaces, such as "   ", counts as empty and hides the
        // button.
        String inputText = editText.getText().toString().trim();
        // 输入框不为空时才显示清除按钮
        if (!inputText.equals("") && editText.isEnabled() && editText.hasFocus()) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }
}
