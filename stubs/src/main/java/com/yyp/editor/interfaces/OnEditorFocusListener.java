// Stand-in for the yyp rich-text editor (com.yyp.editor.interfaces.OnEditorFocusListener), which the
// registry does not serve: told when the editing area gains or loses the focus.
package com.yyp.editor.interfaces;

public interface OnEditorFocusListener {
    void onEditorFocus(boolean isFocus);
}
