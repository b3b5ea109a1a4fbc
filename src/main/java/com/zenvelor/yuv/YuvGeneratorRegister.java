/*
 * Calling register loads this class and otherwise has no effect.
 */
package com.zenvelor.yuv;

import com.zenvelor.core.IUnProguard;

public class YuvGeneratorRegister implements IUnProguard {
    public static void register() {
    }
}
