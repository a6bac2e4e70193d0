package com.mivaro.sports.module_live_services.LiveServiceLocator;

import java.util.HashMap;
import java.util.Map;

/**
 * The module's service locator: a contract (an interface) is registered with the class of the
 * bridge that implements it, and callers look the contract up to get that bridge. A bridge is
 * created (public no-argument constructor) on its first lookup and the same instance is given
 * out afterwards; registering a contract again replaces its bridge.
 */
public class ServiceRegistry {

    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private final Map<Class<?>, Class<?>> bridges = new HashMap<>();
    private final Map<Class<?>, Object> instances = new HashMap<>();

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void register(Class<T> contract, Class<? extends T> bridgeClass) {
        bridges.put(contract, bridgeClass);
        instances.remove(contract);
    }

    /**
     * The bridge registered for contract, or null when none is registered (before init).
     */
    public synchronized <T> T getService(Class<T> contract) {
        Object instance = instances.get(contract);
        if (instance == null) {
            Class<?> bridgeClass = bridges.get(contract);
            if (bridgeClass == null) {
                return null;
            }
            try {
                instance = bridgeClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + bridgeClass.getName(), e);
            }
            instances.put(contract, instance);
        }
        return contract.cast(instance);
    }
}
