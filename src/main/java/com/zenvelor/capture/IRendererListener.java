package com.zenvelor.capture;

import com.zenvelor.core.struct.TextureBundle;
import org.json.JSONObject;

/**
 * Receives each rendered frame of a GL renderer.
 */
public interface IRendererListener {
    void onError(int what, String error);

    void onRendering(int texture, TextureBundle bundle);

    void onJsonLoaded(JSONObject jsonObject);
}
