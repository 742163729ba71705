// Stand-in for Realm 4.x (in-memory, for the JVM host): names a store and, for a module, loads its mediator.
package io.realm;

import java.lang.reflect.Constructor;

import io.realm.internal.RealmProxyMediator;

/**
 * The name only keys an in-memory store shared within the process, where Realm opens a file of
 * that name, and modules takes a single module, where Realm merges several.
 */
public class RealmConfiguration {
    final String name;
    final RealmProxyMediator mediator;

    private RealmConfiguration(String name, RealmProxyMediator mediator) {
        this.name = name;
        this.mediator = mediator;
    }

    private static RealmProxyMediator loadMediator(Object module) {
        String className = "io.realm." + module.getClass().getSimpleName() + "Mediator";
        try {
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmProxyMediator) constructor.newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("Could not load the mediator " + className, e);
        }
    }

    public static class Builder {
        private String name = "default.realm";
        private Object module;

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            if (baseModule == null) {
                throw new IllegalArgumentException("A non-null module must be provided");
            }
            if (additionalModules.length > 0) {
                throw new UnsupportedOperationException("This stand-in supports one module per configuration");
            }
            module = baseModule;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name, module == null ? null : loadMediator(module));
        }
    }
}
