// Stand-in for Fabric API written for this project's build and tests: only what com.lorvidor uses.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1269;

/**
 * An event: listeners in the order registered. The invoker calls each of them; for callbacks that
 * return a class_1269, the first result other than field_5811 (pass) wins.
 */
public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    @SuppressWarnings("unchecked")
    public Event(Class<T> type) {
        this.invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            for (T listener : List.copyOf(listeners)) {
                Object result;
                try {
                    result = method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (result instanceof class_1269 r && r != class_1269.field_5811) {
                    return r;
                }
            }
            return method.getReturnType() == class_1269.class ? class_1269.field_5811 : null;
        });
    }

    /**
     * Appends in registration order only; Fabric's event also accepts a phase id so listeners can
     * be ordered across phases, which this stub does not support.
     */
    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
