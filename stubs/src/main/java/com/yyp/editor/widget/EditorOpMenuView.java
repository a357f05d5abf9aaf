// Stand-in for the yyp rich-text editor (com.yyp.editor.widget.EditorOpMenuView), which the registry does
// not serve: the menu under a RichEditor with bold, italic and underline buttons and a materials button
// that opens a row whose image entry asks the OnAddImageListener for a picture. The stand-in builds its
// buttons in code.
package com.yyp.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yyp.editor.RichEditor;
import com.yyp.editor.interfaces.OnAddImageListener;

public class EditorOpMenuView extends LinearLayout {
    private RichEditor mRichEditor;
    private OnAddImageListener mOnAddImageListener;
    private LinearLayout mMaterialsMenuView;

    public EditorOpMenuView(Context context) {
        this(context, null);
    }

    public EditorOpMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorOpMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LinearLayout ops = new LinearLayout(context);
        addButton(ops, "B", v -> { if (mRichEditor != null) mRichEditor.setBold(); });
        addButton(ops, "I", v -> { if (mRichEditor != null) mRichEditor.setItalic(); });
        addButton(ops, "U", v -> { if (mRichEditor != null) mRichEditor.setUnderline(); });
        addButton(ops, "素材", v -> displayMaterialsMenuView(mMaterialsMenuView.getVisibility() != VISIBLE));
        addView(ops);
        mMaterialsMenuView = new LinearLayout(context);
        addButton(mMaterialsMenuView, "图片", v -> {
            if (mOnAddImageListener != null) mOnAddImageListener.onAddImage();
        });
        mMaterialsMenuView.setVisibility(GONE);
        addView(mMaterialsMenuView);
    }

    private void addButton(LinearLayout row, String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setRichEditor(RichEditor richEditor) {
        mRichEditor = richEditor;
    }

    public void setOnAddImageListener(OnAddImageListener onAddImageListener) {
        mOnAddImageListener = onAddImageListener;
    }

    /** Shows or hides the materials row (the picture entry). */
    public void displayMaterialsMenuView(boolean isShow) {
        mMaterialsMenuView.setVisibility(isShow ? VISIBLE : GONE);
    }
}
