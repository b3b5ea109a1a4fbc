/*
 * An empty subclass of the AndroidX FileProvider; it adds no members or behaviour of its own.
 */
package com.rentafen.android.decorate.ui.upgrade.util;

import androidx.core.content.FileProvider;

public class DecorateFileProvider extends FileProvider {
}
