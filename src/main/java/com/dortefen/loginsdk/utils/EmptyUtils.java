/*
 * Declares an empty final utility class; it has no members or behavior.
 */
package com.dortefen.loginsdk.utils;

public final class EmptyUtils {
}
