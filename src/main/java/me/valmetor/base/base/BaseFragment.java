package me.valmetor.base.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

import org.simple.eventbus.EventBus;

/**
 * The base of the app's fragments. A subclass inflates its own layout in onCreateView;
 * {@link #initEventAndData()} runs once its view exists, {@link #lazyLoadData()} the first time the
 * fragment is shown (resumed and not hidden), so a page of a pager loads when it is first opened.
 * The fragment is on the event bus from onCreate to onDestroy unless {@link #useEventBus()} says
 * no, and its presenter is released with it.
 */
public abstract class BaseFragment<T extends BasePresenter<?>> extends RxFragment implements IView {
    protected T mPresenter;
    protected Context mContext;
    private boolean dataLoaded;

    protected abstract void initEventAndData();

    protected abstract void lazyLoadData();

    /** false: the fragment registers itself (or not at all). */
    protected boolean useEventBus() {
        return true;
    }

    public void setMPresenter(T presenter) {
        mPresenter = presenter;
    }

    public T getMPresenter() {
        return mPresenter;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataLoaded = false;
        initEventAndData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIfShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loadIfShown();
    }

    private void loadIfShown() {
        if (!dataLoaded && isFragmentVisible()) {
            dataLoaded = true;
            lazyLoadData();
        }
    }

    /** true while the fragment is on screen: resumed, not hidden, and the visible page. */
    public boolean isFragmentVisible() {
        return isResumed() && !isHidden() && getUserVisibleHint();
    }

    @Override
    public RxAppCompatActivity getRxContext() {
        return (RxAppCompatActivity) getActivity();
    }

    @Override
    public void updateView(BaseMessage<?> message) {
    }

    @Override
    public void onDestroy() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
