// Stand-in for BasePopup 2.x (razerdp.basepopup.BasePopupWindow), which the registry does not serve
// (only the incompatible 3.x is): a popup whose content a subclass gives either by
// onCreateContentView() (called in the constructor unless delayInit asks to wait) or by
// setContentView(), shown over the activity by an android.widget.PopupWindow, with show and
// dismiss animations on getDisplayAnimateView().
package razerdp.basepopup;

import razerdp.util.SimpleAnimationUtils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context mContext;
    private final int mWidth;
    private final int mHeight;
    private View mContentView;
    private PopupWindow mPopupWindow;
    private OnDismissListener mOnDismissListener;
    private int mBackgroundColor = 0x8f000000;
    private boolean mFocusable = true;
    private boolean mAdjustInputMethod;
    private boolean mDismissing;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * delayInit: the content is made when it is first needed (shown, looked up), so a subclass's
     * own fields are set before its onCreateContentView runs.
     */
    public BasePopupWindow(Context context, boolean delayInit) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, delayInit);
    }

    /** Makes the content here, as 2.x does: onCreateContentView runs inside this constructor. */
    public BasePopupWindow(Context context, int width, int height) {
        this(context, width, height, false);
    }

    private BasePopupWindow(Context context, int width, int height, boolean delayInit) {
        this.mContext = context;
        this.mWidth = width;
        this.mHeight = height;
        if (!delayInit) getContentView();
    }

    // ---- content ----

    /** The content of the popup when the subclass does not call setContentView; may be null. */
    public View onCreateContentView() {
        return null;
    }

    /** Called once the content view is set, to find and bind its views. */
    public void onViewCreated(View contentView) {
    }

    public View createPopupById(int layoutId) {
        if (layoutId == 0) return null;
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public void setContentView(int layoutResID) {
        setContentView(createPopupById(layoutResID));
    }

    public void setContentView(View view) {
        mContentView = view;
        if (mPopupWindow != null) mPopupWindow.setContentView(view);
        if (view != null) onViewCreated(view);
    }

    public View getContentView() {
        if (mContentView == null) {
            View view = onCreateContentView();
            if (view != null) setContentView(view);
        }
        return mContentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View content = getContentView();
        if (content == null || id == 0) return null;
        return (T) content.findViewById(id);
    }

    /** The view the show and dismiss animations run on; null means the whole content. */
    protected View getDisplayAnimateView() {
        return null;
    }

    /** A view in the content that dismisses the popup when clicked; null for none. */
    public View getClickToDismissView() {
        return null;
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Scales the popup up from its centre (in) or down to it (out). */
    protected Animation getDefaultScaleAnimation(boolean in) {
        float from = in ? 0f : 1f;
        Animation animation = new ScaleAnimation(from, 1f - from, from, 1f - from,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }

    /** Slides vertically from fromY to toY (fractions of the view's own height) in durationMillis. */
    protected Animation getTranslateVerticalAnimation(float fromY, float toY, int durationMillis) {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(fromY, toY, durationMillis);
    }

    /** Slides vertically from fromY to toY (pixels) in durationMillis. */
    protected Animation getTranslateVerticalAnimation(int fromY, int toY, int durationMillis) {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(fromY, toY, durationMillis);
    }

    /** The activity the popup was made for (null when it was made from another kind of context). */
    public Activity getContext() {
        Context context = mContext;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---- settings ----

    /** The colour laid over the screen behind the content. */
    public BasePopupWindow setBackgroundColor(int color) {
        mBackgroundColor = color;
        if (mPopupWindow != null) mPopupWindow.setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    public void setFocusable(boolean focusable) {
        mFocusable = focusable;
        if (mPopupWindow != null) {
            mPopupWindow.setFocusable(focusable);
            if (mPopupWindow.isShowing()) mPopupWindow.update();
        }
    }

    public boolean isFocusable() {
        return mFocusable;
    }

    /** true lets the soft keyboard push the popup's content up instead of covering it. */
    public BasePopupWindow setAdjustInputMethod(boolean needAdjust) {
        mAdjustInputMethod = needAdjust;
        if (mPopupWindow != null) mPopupWindow.setSoftInputMode(softInputMode());
        return this;
    }

    private int softInputMode() {
        return mAdjustInputMethod ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    // ---- show / dismiss ----

    public void showPopupWindow() {
        showPopupWindow(null);
    }

    /** Shows the popup below anchorView, or over the activity's content when anchorView is null. */
    public void showPopupWindow(View anchorView) {
        if (isShowing()) return;
        View content = getContentView();
        if (content == null) throw new IllegalStateException("BasePopupWindow has no content view");
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(content, mWidth, mHeight, mFocusable);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(mBackgroundColor));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setSoftInputMode(softInputMode());
            mPopupWindow.setOnDismissListener(() -> {
                mDismissing = false;
                if (mOnDismissListener != null) mOnDismissListener.onDismiss();
            });
        }
        View dismissView = getClickToDismissView();
        if (dismissView != null) dismissView.setOnClickListener(v -> dismiss());
        if (anchorView != null) {
            mPopupWindow.showAsDropDown(anchorView);
        } else {
            Activity activity = getContext();
            if (activity == null) throw new IllegalStateException("BasePopupWindow needs an activity to show over");
            mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        Animation show = onCreateShowAnimation();
        if (show != null) animateView().startAnimation(show);
    }

    private View animateView() {
        View view = getDisplayAnimateView();
        return view != null ? view : mContentView;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /** Runs the dismiss animation, if any, and closes the popup when it is over. */
    public void dismiss() {
        if (!isShowing() || mDismissing) return;
        if (mOnDismissListener != null && !mOnDismissListener.onBeforeDismiss()) return;
        Animation exit = onCreateDismissAnimation();
        if (exit == null) {
            mPopupWindow.dismiss();
            return;
        }
        mDismissing = true;
        View view = animateView();
        view.startAnimation(exit);
        // closes after the animation's time, whether or not frames were drawn meanwhile
        view.postDelayed(() -> {
            if (mPopupWindow.isShowing()) mPopupWindow.dismiss();
        }, exit.getDuration());
    }

    /** Told when the popup has closed; onBeforeDismiss may keep it open. */
    public static abstract class OnDismissListener implements PopupWindow.OnDismissListener {
        public boolean onBeforeDismiss() {
            return true;
        }
    }
}
