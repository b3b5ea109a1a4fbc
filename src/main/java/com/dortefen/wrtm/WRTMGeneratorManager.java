/*
 * Creates, looks up and releases engines by id through EntityRegistry, with all three methods
 * holding the class lock. generate rethrows IllegalStateException for an id already registered;
 * get returns an existing engine without creating one.
 */
package com.dortefen.wrtm;

import com.dortefen.wrtm.listener.IWRTMEngine;

public class WRTMGeneratorManager {
    private static String TAG = "WRTMGeneratorManager";

    public static synchronized IWRTMEngine generate(String id) {
        try {
            EntityRegistry.register(id, new WRTMEngineImpl.EngineFactory());
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return EntityRegistry.get(id, null);
    }

    public static synchronized IWRTMEngine get(String id) {
        EntityRegistry.RegistryEntity entity = EntityRegistry.find(id);
        return entity == null ? null : entity.fetch(null);
    }

    public static synchronized void releaseEntity(String id) {
        EntityRegistry.RegistryEntity entity = EntityRegistry.find(id);
        if (entity != null) {
            entity.release();
            EntityRegistry.remove(id);
        }

    }
}
