package com.jalnefen.tool_base.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.widget.TextView;

import java.util.Map;

public class TextSpanUtils {
    /**
     * Shows text in the view with each key's first occurrence styled by its span (clickable spans
     * get link movement).
     */
    public static void putClickableSpan(TextView textView, String text, Map<String, CharacterStyle> spans) {
        SpannableString spannable = new SpannableString(text);
        for (Map.Entry<String, CharacterStyle> entry : spans.entrySet()) {
            // Only the first occurrence is styled. An empty key would give a zero-length span,
            // which this span flag rejects.
            int start = text.indexOf(entry.getKey());
            if (start >= 0) {
                spannable.setSpan(entry.getValue(), start, start + entry.getKey().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
        // Link movement is set whatever spans were given.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
