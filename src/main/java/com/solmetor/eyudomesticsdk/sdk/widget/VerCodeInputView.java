/*
 * Builds a horizontal row of six single-digit number boxes and reports the joined digits once
 * every box holds one. The constructor creates each box and wires two listeners to it. Typing a
 * digit moves focus to the next box and runs a completeness check. Delete on an empty box clears
 * the previous box and focuses it. Set the listener before the last digit arrives, because the
 * check runs only from text changes.
 */
package com.solmetor.eyudomesticsdk.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solmetor.eyudomesticsdk.sdk.util.DensityUtil;

/**
 * 短信验证码输入框：一排数字格，每格一位，输满后回调 OnCompleteListener
 */
public class VerCodeInputView extends LinearLayout {
    //验证码位数
    public static final int CODE_LENGTH = 6;

    /**
     * One box per digit, filled in order by the constructor; the listeners reach neighbouring
     * boxes through this array by index.
     */
    private final EditText[] boxes = new EditText[CODE_LENGTH];
    private OnCompleteListener onCompleteListener;

    public interface OnCompleteListener {
        void onComplete(String code);
    }

    public VerCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Each box is 36 dp square with 4 dp on both sides, so the row needs 6 × (36 + 8) = 264 dp
        // of width.
        int size = DensityUtil.dip2px(context, 36);
        int margin = DensityUtil.dip2px(context, 4);
        for (int i = 0; i < CODE_LENGTH; i++) {
            // This copy is final so that each anonymous listener keeps its own box's position; the
            // loop variable changes on every pass and cannot be captured.
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setBackgroundColor(Color.parseColor("#EEEEEE"));
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // LengthFilter(1) caps each box at one character, so a finished entry always leaves
            // length 1 and pasted text is cut to its first character.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            addView(box, lp);
            boxes[i] = box;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1) {
                        //输入一位后跳到下一格，全部输满则回调
                        if (index < CODE_LENGTH - 1) {
                            boxes[index + 1].requestFocus();
                        }
                        // This runs whichever box was just filled. Filling an earlier box after
                        // the later ones are already full also completes the code.
                        checkComplete();
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    //空格按删除键时回到上一格
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].length() == 0 && index > 0) {
                        // One delete press on an empty box acts as a backspace into the previous
                        // box. Returning true consumes the key. The first box has no previous box,
                        // so it falls through and returns false.
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    /**
     * This returns without a callback at the first empty box; digits 1 to 6 in order join to
     * "123456". It runs on every fill, so a delete and retype of the last box calls the listener
     * again.
     */
    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            if (box.length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        if (onCompleteListener != null) {
            onCompleteListener.onComplete(code.toString());
        }
    }
}
