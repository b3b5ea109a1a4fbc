package com.zenvelor.core.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Builds GL programs from the vertex and fragment shaders kept as raw resources.
 */
public class ShaderHelper {

    public static String readShader(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.e("ShaderHelper", "read shader " + rawId + ": " + e.getMessage());
            return null;
        }
    }

    public static int getProgramByShaderId(Context context, int vertexShaderId, int fragmentShaderId) {
        return OpenGlUtils.loadProgram(readShader(context, vertexShaderId), readShader(context, fragmentShaderId));
    }
}
