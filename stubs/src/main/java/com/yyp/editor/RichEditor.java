// Stand-in for the yyp rich-text editor (com.yyp.editor.RichEditor), which the registry does not serve:
// a WebView showing an editable HTML body. The stand-in ships no editor page: it writes one in code,
// whose script reports each change through a JavaScript interface; getHtml returns the body's HTML.
package com.yyp.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.yyp.editor.interfaces.OnEditorFocusListener;
import com.yyp.editor.interfaces.OnTextChangeListener;

public class RichEditor extends WebView {
    private String mContents = "";
    private String mPlaceholder = "";
    private int mFontSizePx = 16;
    private OnTextChangeListener mTextChangeListener;
    private OnEditorFocusListener mOnEditorFocusListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "RE");
        render();
    }

    /** Called by the page's script. */
    private final class Bridge {
        @JavascriptInterface
        public void onChange(String html) {
            post(() -> changed(html));
        }

        @JavascriptInterface
        public void onFocus(boolean focus) {
            post(() -> {
                if (mOnEditorFocusListener != null) mOnEditorFocusListener.onEditorFocus(focus);
            });
        }
    }

    private void changed(String html) {
        mContents = html == null ? "" : html;
        if (mTextChangeListener != null) mTextChangeListener.onTextChange(mContents);
    }

    private void render() {
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width\"><style>"
                + "body{font-size:" + mFontSizePx + "px;margin:0;}img{max-width:100%;}"
                + "#e:empty:before{content:attr(placeholder);color:#999;}</style></head><body>"
                + "<div id=\"e\" contenteditable=\"true\" placeholder=\"" + TextUtils.htmlEncode(mPlaceholder) + "\">"
                + mContents + "</div><script>var e=document.getElementById('e');"
                + "e.addEventListener('input',function(){RE.onChange(e.innerHTML);});"
                + "e.addEventListener('focus',function(){RE.onFocus(true);});"
                + "e.addEventListener('blur',function(){RE.onFocus(false);});</script></body></html>";
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public void setOnEditorFocusListener(OnEditorFocusListener onEditorFocusListener) {
        mOnEditorFocusListener = onEditorFocusListener;
    }

    public void setPlaceholder(String placeholder) {
        mPlaceholder = placeholder == null ? "" : placeholder;
        render();
    }

    public void setEditorFontSize(int px) {
        mFontSizePx = px;
        render();
    }

    /** When one of these fields takes the focus, the editor lets it go (and says so). */
    public void hideWhenViewFocused(EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) clearFocusEditor();
            });
        }
    }

    public void clearFocusEditor() {
        if (mOnEditorFocusListener != null) mOnEditorFocusListener.onEditorFocus(false);
        clearFocus();
    }

    public void insertImage(String url, String alt) {
        changed(mContents + "<img src=\"" + TextUtils.htmlEncode(url) + "\" alt=\"" + TextUtils.htmlEncode(alt) + "\"><br>");
        render();
    }

    public String getHtml() {
        return mContents;
    }

    public void setBold() {
        evaluateJavascript("document.execCommand('bold');RE.onChange(e.innerHTML);", null);
    }

    public void setItalic() {
        evaluateJavascript("document.execCommand('italic');RE.onChange(e.innerHTML);", null);
    }

    public void setUnderline() {
        evaluateJavascript("document.execCommand('underline');RE.onChange(e.innerHTML);", null);
    }
}
