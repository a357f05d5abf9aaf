package me.valmetor.base.base;

import android.content.Intent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.lang.reflect.Method;

/**
 * Joins a view and its model: subclasses set {@code model} in their constructor, call it, and
 * answer the view with {@code view.updateView(getMessage(type, obj))}. A presenter with
 * {@code @Subscriber} methods is on the event bus from its construction (it is made for a living
 * view) until {@link #onDestroy()}, unless {@link #useEventBus()} says no.
 */
public class BasePresenter<M> {
    protected IView view;
    protected M model;

    public BasePresenter(IView view) {
        this.view = view;
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * true when the presenter has {@code @Subscriber} methods; false for one that registers itself
     * only at times (while its own dialog is open).
     */
    protected boolean useEventBus() {
        for (Class<?> c = getClass(); c != BasePresenter.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscriber.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    public <T> BaseMessage<T> getMessage(int type, T obj) {
        return new BaseMessage<>(type, obj);
    }

    public void startActivity(Intent intent) {
        view.getRxContext().startActivity(intent);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (model instanceof BaseModel) {
            ((BaseModel) model).onDestroy();
        }
    }
}
