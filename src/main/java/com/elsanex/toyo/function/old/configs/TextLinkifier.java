/*
 * Turns plain text into a SpannableStringBuilder with tappable spans. URL-like runs open a viewer,
 * and 11-digit mobile-style numbers open the dialer. Matching runs over the original string, so
 * match offsets line up with the builder's characters. Null or empty text yields an empty builder.
 */
package com.elsanex.toyo.function.old.configs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import android.text.style.ClickableSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLinkifier {
    /**
     * Matches eleven digits starting with 1, then one of 3, 4, 5, 7, 8 or 9. It is unanchored, so
     * it also matches inside longer digit runs or inside a URL, where two spans then cover
     * overlapping ranges.
     */
    private static final Pattern phonePattern = Pattern.compile("[1][345789][0-9]{9}");
    /**
     * Matches a scheme of letters, then ://, then everything up to the next whitespace, so
     * trailing punctuation is included.
     */
    private static final Pattern urlPattern = Pattern.compile("[a-zA-Z]+://[^\\s]*");

    public static SpannableStringBuilder linkify(String text) {
        SpannableStringBuilder  ss = null;
        if (!TextUtils.isEmpty(text)) {
            ss = new SpannableStringBuilder(text);

            try {
                Matcher urlMatcher = urlPattern.matcher(text);
                while (urlMatcher.find()) {
                    final String url = urlMatcher.group();
                    if (!TextUtils.isEmpty(url)) {
                        // Spans react to taps only when the TextView showing them dispatches
                        // clicks to spans, for example through LinkMovementMethod.
                        ss.setSpan(new ClickableSpan() {

                            @Override
                            public void onClick(View widget) {
                                Uri uri = Uri.parse(url);
                                Context context = widget.getContext();
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // Tags the intent with this app's package so a browser can reuse
                                // one window for links from this app.
                                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                                context.startActivity(intent);
                            }

                        }, urlMatcher.start(), urlMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                }

                Matcher phoneMatcher = phonePattern.matcher(text);
                while (phoneMatcher.find()) {
                    final String phone = phoneMatcher.group();
                    if (!TextUtils.isEmpty(phone)) {
                        ss.setSpan(new ClickableSpan() {

                            @Override
                            public void onClick(View widget) {
                                Context context = widget.getContext();
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                // NEW_TASK lets the dialer start even when the widget's context is
                                // not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }

                        }, phoneMatcher.start(), phoneMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                // Any exception during matching keeps the spans already set, and the builder is
                // still returned.
                e.printStackTrace();
            }

        } else {
            ss = new SpannableStringBuilder();
        }
        return ss;
    }
}
