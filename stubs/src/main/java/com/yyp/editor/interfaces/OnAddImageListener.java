// Stand-in for the yyp rich-text editor's "add image" callback (com.yyp.editor.interfaces), which the
// registry does not serve: told when the menu's image button is tapped.
package com.yyp.editor.interfaces;

public interface OnAddImageListener {
    void onAddImage();
}
