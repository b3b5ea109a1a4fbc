/*
 * A FileProvider subclass that adds no behaviour of its own; it serves content URIs entirely
 * through the AndroidX base class.
 */
package com.rentafen.android.decorate;

import androidx.core.content.FileProvider;

public class DecorateFileProvider extends FileProvider {
}
