/*
 * Keeps a process-wide map from string ids to factories: register refuses an id already mapped,
 * get asks the stored factory to build a new object, find returns the factory itself, and remove
 * drops the mapping. The static HashMap has no locking of its own.
 */
package com.dortefen.wrtm;

import java.util.HashMap;

public class EntityRegistry {
    public static final HashMap<String, EntityRegistry.RegistryEntity> entities = new HashMap<>();

    public EntityRegistry() {
    }

    public static <ENTITY> ENTITY get(String id, Object[] params) {
        EntityRegistry.RegistryEntity factory = entities.get(id);
        return factory != null ? factory.create(params) : null;
    }

    public static void remove(String id) {
        entities.remove(id);
    }

    public static void register(String id, EntityRegistry.RegistryEntity entity) {
        if (entities.get(id) != null) {
            throw new IllegalStateException(id + " already exists! repeat!");
        } else {
            entities.put(id, entity);
        }
    }

    public static EntityRegistry.RegistryEntity find(String id) {
        return entities.get(id) == null ? null : entities.get(id);
    }

    public interface RegistryEntity {
        <ENTITY> ENTITY create(Object[] params);

        <ENTITY> ENTITY fetch(Object[] params);

        void release();
    }
}
