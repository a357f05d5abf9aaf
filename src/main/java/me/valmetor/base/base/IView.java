package me.valmetor.base.base;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * A screen a presenter talks to: the activity it lives in, and the place its messages arrive.
 */
public interface IView {
    RxAppCompatActivity getRxContext();

    void updateView(BaseMessage<?> message);
}
