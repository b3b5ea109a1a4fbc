package com.fort.andJni;

/**
 * Stand-in for the native code packer that the anti-bot SDK's build registered its methods
 * through; here the classes' own Java bodies run, so there is nothing to register.
 */
public final class JniLib1631075864 {

    public static void cV(Object target, int index) {
    }
}
