package com.zenvelor.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's registry of objects made by name: each module registers a generator under a name
 * (an action, a codec, the timeline, a recorder), and callers make entities through it.
 */
public class EntityGeneratorProtocol {
    private static final ConcurrentHashMap<String, EntityGenerator> sGenerators = new ConcurrentHashMap<>();

    public interface EntityGenerator {
        <ENTITY> ENTITY generateEntity(Object... params) throws Exception;

        <RESULT> RESULT invokeStaticMethod(String methodName, Object... params) throws Exception;
    }

    public static void registerGenerator(String name, EntityGenerator generator) {
        sGenerators.put(name, generator);
    }

    public static EntityGenerator getGenerator(String name) {
        return sGenerators.get(name);
    }

    /**
     * The entity the generator registered under name makes; null when none is registered, which
     * each caller reports in its own terms.
     */
    public static <ENTITY> ENTITY generateEntity(String name, Object[] params) throws Exception {
        EntityGenerator generator = sGenerators.get(name);
        if (generator == null) {
            return null;
        }
        return generator.generateEntity(params == null ? new Object[0] : params);
    }
}
