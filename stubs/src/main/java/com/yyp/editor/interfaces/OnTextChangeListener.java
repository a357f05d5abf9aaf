// Stand-in for the yyp rich-text editor (com.yyp.editor.interfaces.OnTextChangeListener), which the
// registry does not serve: told the editor's HTML after each change.
package com.yyp.editor.interfaces;

public interface OnTextChangeListener {
    void onTextChange(String text);
}
