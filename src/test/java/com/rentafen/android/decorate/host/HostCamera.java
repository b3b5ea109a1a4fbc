package com.rentafen.android.decorate.host;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The host's camera, a device stand-in: like a phone's, its takePicture hands the JPEG callback a
 * JPEG of the picture size set on its parameters, a plain frame (as the host's MediaRecorder
 * writes), where Robolectric's hands empty bytes that only its legacy graphics decode. Registered
 * in robolectric.properties, so tests and ./start have it.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        super.takePicture(shutter, raw, null);
        if (jpeg != null) {
            Camera.Size size = getParameters().getPictureSize();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB), "jpg", out);
            } catch (IOException e) {
                throw new RuntimeException("takePicture failed.", e);
            }
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }
}
