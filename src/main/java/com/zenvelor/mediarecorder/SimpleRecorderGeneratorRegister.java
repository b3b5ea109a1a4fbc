/*
 * Registers SimpleRecorder's generator under the key SimpleRecorder, which the codec manager looks
 * up for the SIMPLE type; a registration failure is only printed.
 */
package com.zenvelor.mediarecorder;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.IUnProguard;

/**
 * 注册
 */
public class SimpleRecorderGeneratorRegister implements IUnProguard {

    public static void register() {
        try {
            EntityGeneratorProtocol.registerGenerator("SimpleRecorder", new SimpleRecorder.EntityGenerator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
