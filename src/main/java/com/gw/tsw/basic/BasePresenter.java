package com.gw.tsw.basic;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of every presenter. The screen that owns the presenter sets mView when it is created and
 * clears it when the screen is destroyed, so mView is null once the screen is gone.
 */
public class BasePresenter<V extends BaseView> {

    protected V mView;

    public V getView() {
        return mView;
    }

    /**
     * The presenter named by the type argument of the screen's generic base class, or null for a
     * screen declared without one.
     */
    static BasePresenter create(Class<?> screen) {
        while (screen != null && !(screen.getGenericSuperclass() instanceof ParameterizedType)) {
            screen = screen.getSuperclass();
        }
        if (screen == null) {
            return null;
        }
        Type type = ((ParameterizedType) screen.getGenericSuperclass()).getActualTypeArguments()[0];
        if (!(type instanceof Class) || type == BasePresenter.class) {
            return null;
        }
        try {
            return (BasePresenter) ((Class<?>) type).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    void attach(Object screen) {
        if (screen instanceof BaseView) {
            mView = (V) screen;
        }
    }

    void detach() {
        mView = null;
    }
}
