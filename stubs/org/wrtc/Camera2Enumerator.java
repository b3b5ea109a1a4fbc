// Stand-in for the native WebRTC fork (org.wrtc, library wrtc_so), which no registry serves: a plain
// camera enumerator; the host has no camera2 device.
package org.wrtc;

import android.content.Context;

public class Camera2Enumerator {
    public static boolean isSupported(Context context) {
        return false;
    }
}
