package me.valmetor.base.base;

import android.content.Intent;

/**
 * Joins a view and its model: subclasses set {@code model} in their constructor, call it, and
 * answer the view with {@code view.updateView(getMessage(type, obj))}.
 */
public class BasePresenter<M> {
    protected IView view;
    protected M model;

    public BasePresenter(IView view) {
        this.view = view;
    }

    public <T> BaseMessage<T> getMessage(int type, T obj) {
        return new BaseMessage<>(type, obj);
    }

    public void startActivity(Intent intent) {
        view.getRxContext().startActivity(intent);
    }

    public void onDestroy() {
        if (model instanceof BaseModel) {
            ((BaseModel) model).onDestroy();
        }
    }
}
