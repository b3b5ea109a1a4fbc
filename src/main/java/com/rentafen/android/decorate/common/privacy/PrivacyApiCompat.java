/*
 * Declares a final class with no members of its own.
 */
package com.rentafen.android.decorate.common.privacy;

public final class PrivacyApiCompat {
}
