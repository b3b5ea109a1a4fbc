/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.dortefen.house.unify;

public final class UnifyStub {
}
