// Stand-in for the Unity engine's soft-input dialog (the engine is not served): a Dialog whose
// RelativeLayout holds the engine's EditText 0x3f050001 and Button 0x3f050002, and which reports
// the typed text to the player as the engine does.
package com.unity3d.player;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class k extends Dialog {

    public k(Context context, final UnityPlayer player, String text, int type, boolean correction,
             boolean multiline, boolean secure, String placeholder, int characterLimit, boolean hideInput) {
        super(context);
        RelativeLayout layout = new RelativeLayout(context);
        // The constructor ignores type, correction, multiline, secure, characterLimit and
        // hideInput, so the field keeps its default input type and has no length limit; Unity's
        // dialog uses these arguments to set the input type and character limit of the field.
        final EditText editText = new EditText(context);
        editText.setId(0x3f050001);
        editText.setText(text);
        editText.setHint(placeholder);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        editParams.addRule(RelativeLayout.LEFT_OF, 0x3f050002);
        layout.addView(editText, editParams);
        Button okButton = new Button(context);
        okButton.setId(0x3f050002);
        okButton.setText("OK");
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(okButton, buttonParams);
        setContentView(layout);

        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                player.reportSoftInputStr(s.toString(), 0, false);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    player.reportSoftInputStr(v.getText().toString(), 1, false);
                }
                return false;
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                player.reportSoftInputStr(editText.getText().toString(), 1, false);
            }
        });
    }
}
