/*
 * Declares an empty final class with no members and no behavior.
 */
package com.android.gmacs.activity;

public final class PlaceholderActivity {
}
