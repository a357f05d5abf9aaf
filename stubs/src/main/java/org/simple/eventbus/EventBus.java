// Stand-in for AndroidEventBus (org.simple:androideventbus), which the registry does not serve.
// register() finds the @Subscriber methods of an object and its superclasses (private ones too);
// post(event, tag) calls each registered method whose tag matches and whose parameter type takes
// the event (a method without parameters matches on the tag alone), on the thread its mode names.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventBus {
    /** The tag of events posted without one, and of subscribers that name none. */
    public static final String DEFAULT_TAG = "default_tag";

    private static volatile EventBus sDefault;

    private final List<Subscription> mSubscriptions = new ArrayList<>();
    /** Last sticky event per event class and tag. */
    private final Map<String, Object[]> mStickyEvents = new LinkedHashMap<>();
    private final ExecutorService mAsyncExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "EventBus-async");
        t.setDaemon(true);
        return t;
    });

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            for (Subscription s : mSubscriptions) {
                if (s.subscriber.get() == subscriber) {
                    return;
                }
            }
            for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber a = m.getAnnotation(Subscriber.class);
                    if (a == null || m.getParameterTypes().length > 1) {
                        continue;
                    }
                    m.setAccessible(true);
                    Class<?> type = m.getParameterTypes().length == 1 ? box(m.getParameterTypes()[0]) : null;
                    mSubscriptions.add(new Subscription(subscriber, m, a.tag(), type, a.mode()));
                }
            }
        }
    }

    /** Registers, then hands the subscriber the sticky events it takes. */
    public void registerSticky(Object subscriber) {
        register(subscriber);
        List<Object[]> sticky;
        synchronized (mStickyEvents) {
            sticky = new ArrayList<>(mStickyEvents.values());
        }
        for (Object[] e : sticky) {
            dispatch(e[0], (String) e[1], subscriber);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (mSubscriptions) {
            Iterator<Subscription> it = mSubscriptions.iterator();
            while (it.hasNext()) {
                Object o = it.next().subscriber.get();
                if (o == null || o == subscriber) {
                    it.remove();
                }
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        dispatch(event, tag, null);
    }

    public void postSticky(Object event) {
        postSticky(event, DEFAULT_TAG);
    }

    public void postSticky(Object event, String tag) {
        synchronized (mStickyEvents) {
            mStickyEvents.put(event.getClass().getName() + "#" + tag, new Object[]{event, tag});
        }
        post(event, tag);
    }

    /** Delivers the event to every matching subscription, or only to those of {@code only}. */
    private void dispatch(Object event, String tag, Object only) {
        // A null event is not dropped here: it fails every isInstance check, but subscribers with
        // no parameter and a matching tag still run. AndroidEventBus instead ignores a null event
        // and only logs it.
        List<Subscription> targets = new ArrayList<>();
        synchronized (mSubscriptions) {
            for (Subscription s : mSubscriptions) {
                Object target = s.subscriber.get();
                if (target == null || (only != null && target != only) || !s.tag.equals(tag)) {
                    continue;
                }
                if (s.eventType == null || s.eventType.isInstance(event)) {
                    targets.add(s);
                }
            }
        }
        for (Subscription s : targets) {
            switch (s.mode) {
                case POST:
                    s.invoke(event);
                    break;
                case ASYNC:
                    mAsyncExecutor.execute(() -> s.invoke(event));
                    break;
                default:
                    new Handler(Looper.getMainLooper()).post(() -> s.invoke(event));
                    break;
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String n = c.getName();
        return n.startsWith("java.") || n.startsWith("javax.") || n.startsWith("android.")
                || n.startsWith("androidx.") || n.startsWith("kotlin.");
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }

    private static final class Subscription {
        final WeakReference<Object> subscriber;
        final Method method;
        final String tag;
        final Class<?> eventType;
        final ThreadMode mode;

        Subscription(Object subscriber, Method method, String tag, Class<?> eventType, ThreadMode mode) {
            this.subscriber = new WeakReference<>(subscriber);
            this.method = method;
            this.tag = tag;
            this.eventType = eventType;
            this.mode = mode;
        }

        void invoke(Object event) {
            Object target = subscriber.get();
            if (target == null) {
                return;
            }
            // A failure thrown by a subscriber method goes back to the caller here (for POST mode,
            // the thread that called post). AndroidEventBus catches such invocation failures and
            // only prints their stack trace.
            try {
                if (eventType == null) {
                    method.invoke(target);
                } else {
                    method.invoke(target, event);
                }
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
