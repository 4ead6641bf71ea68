package com.fenvabex.network.callback;

import com.fenvabex.utils.JacksonUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the reply into T, the type argument of the subclass, e.g.
 * {@code new BeanCallback<MoreGameDataBean>() {...}}. Both methods are called on the main thread.
 */
public abstract class BeanCallback<T> {

    public abstract void onSuccess(T bean);

    public abstract void onFailure(Throwable e);

    public T parse(String json) throws IOException {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return JacksonUtils.stringAsBean(json, type);
    }
}
