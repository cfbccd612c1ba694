/*
 * Turns a span of text in a PrivacyChooseDialog into a link that opens the privacy URL through
 * SolmeTorApi. It is drawn in the c_eyuyellow colour resource with no underline.
 */
package com.solmetor.eyudomesticsdk.dialog;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;

    /** 点击打开隐私政策链接。 */
    public class PrivacyLinkSpan extends ClickableSpan {
        public final PrivacyChooseDialog chooseDialog;

        public PrivacyLinkSpan(PrivacyChooseDialog chooseDialog) {
            this.chooseDialog = chooseDialog;
        }

        /**
         * The context from PrivacyChooseDialog.contextOf is cast to Activity, so a click throws
         * ClassCastException if it is not one.
         */
        @Override
        public void onClick(View view) {
            // Opens the privacy URL returned by SolmeTorApi.getPrivacyUrl().
            SolmeTorApi.openPurposeUrl((Activity) PrivacyChooseDialog.contextOf(chooseDialog), SolmeTorApi.getPrivacyUrl(), true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link style first. The next two lines then override its
            // underline and its colour.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(PrivacyChooseDialog.contextOf(chooseDialog).getResources().getColor(ResourceUtil.getColorId(PrivacyChooseDialog.contextOf(chooseDialog), "c_eyuyellow")));
        }
    }
