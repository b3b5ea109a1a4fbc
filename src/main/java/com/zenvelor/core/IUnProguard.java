package com.zenvelor.core;

/**
 * Marks a class whose names obfuscation must keep (it is looked up by name).
 */
public interface IUnProguard {
}
