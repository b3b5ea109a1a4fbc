package com.zenvelor.core;

import com.zenvelor.core.other.CodeMessageException;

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

    public static <ENTITY> ENTITY generateEntity(String name, Object[] params) throws Exception {
        EntityGenerator generator = sGenerators.get(name);
        if (generator == null) {
            throw new CodeMessageException(8520704, "未找到" + name + "注册信息，请检查是否调用了对应类型注册器");
        }
        return generator.generateEntity(params == null ? new Object[0] : params);
    }
}
