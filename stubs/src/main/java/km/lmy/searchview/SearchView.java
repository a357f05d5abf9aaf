// Stand-in for SearchView (km.lmy.searchview.SearchView), which the registry does not serve: a bar with
// a back icon and a search field, over a list of earlier searches with a "clear history" row. The
// keyboard's search action reports the text; the stand-in builds its views in code.
package km.lmy.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends LinearLayout {
    private final EditText searchEditText;
    private final LinearLayout historyLayout;
    private final TextView cleanHistory;
    private final List<String> historyList = new ArrayList<>();
    private OnHistoryItemClickListener onHistoryItemClickListener;
    private OnSearchActionListener onSearchActionListener;
    private OnSearchBackIconClickListener onSearchBackIconClickListener;
    private OnCleanHistoryClickListener onCleanHistoryClickListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        ImageView back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        back.setOnClickListener(v -> {
            if (onSearchBackIconClickListener != null) onSearchBackIconClickListener.onClick(v);
        });
        searchEditText = new EditText(context);
        searchEditText.setSingleLine(true);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            if (onSearchActionListener != null) onSearchActionListener.onSearchAction(v.getText().toString());
            return true;
        });
        bar.addView(back);
        bar.addView(searchEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        historyLayout = new LinearLayout(context);
        historyLayout.setOrientation(VERTICAL);
        addView(historyLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cleanHistory = new TextView(context);
        cleanHistory.setText("清除搜索历史");
        cleanHistory.setOnClickListener(v -> {
            if (onCleanHistoryClickListener != null) onCleanHistoryClickListener.onClick();
        });
        addView(cleanHistory);
        showHistory();
    }

    /** Puts the text at the top of the history (once). */
    public void addOneHistory(String history) {
        if (history == null || history.isEmpty()) return;
        historyList.remove(history);
        historyList.add(0, history);
        showHistory();
    }

    private void showHistory() {
        historyLayout.removeAllViews();
        for (int i = 0; i < historyList.size(); i++) {
            final int position = i;
            final String item = historyList.get(i);
            TextView row = new TextView(getContext());
            row.setText(item);
            row.setOnClickListener(v -> {
                if (onHistoryItemClickListener != null) onHistoryItemClickListener.onClick(item, position);
            });
            historyLayout.addView(row);
        }
        cleanHistory.setVisibility(historyList.isEmpty() ? GONE : VISIBLE);
    }

    public void setHistoryItemClickListener(OnHistoryItemClickListener onHistoryItemClickListener) {
        this.onHistoryItemClickListener = onHistoryItemClickListener;
    }

    public void setOnSearchActionListener(OnSearchActionListener onSearchActionListener) {
        this.onSearchActionListener = onSearchActionListener;
    }

    public void setOnSearchBackIconClickListener(OnSearchBackIconClickListener onSearchBackIconClickListener) {
        this.onSearchBackIconClickListener = onSearchBackIconClickListener;
    }

    public void setOnCleanHistoryClickListener(OnCleanHistoryClickListener onCleanHistoryClickListener) {
        this.onCleanHistoryClickListener = onCleanHistoryClickListener;
    }

    public interface OnHistoryItemClickListener {
        void onClick(String historyStr, int position);
    }

    public interface OnSearchActionListener {
        void onSearchAction(String searchText);
    }

    public interface OnSearchBackIconClickListener {
        void onClick(View view);
    }

    public interface OnCleanHistoryClickListener {
        void onClick();
    }
}
