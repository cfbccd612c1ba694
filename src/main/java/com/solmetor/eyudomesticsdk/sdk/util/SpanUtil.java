/*
 * Colors the first occurrence of a substring red in a SpannableStringBuilder. getStartEnd finds
 * its range, and setSpan applies a ForegroundColorSpan only when the substring was found.
 */
package com.solmetor.eyudomesticsdk.sdk.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpanUtil {

    public static int[] getStartEnd(String text,String speText){
        int[] startEnd = new int[2];
        startEnd[0] = text.indexOf(speText);
        // Worked example: text "abc" with speText "x" gives start -1 and end 0; setSpan skips the
        // pair because of the negative start.
        startEnd[1] = startEnd[0]+ speText.length();
        return startEnd;
    }

    public static void setSpan(SpannableStringBuilder builder,int[] startEnd){
        if(startEnd[0]>=0){
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),startEnd[0],startEnd[1],Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
