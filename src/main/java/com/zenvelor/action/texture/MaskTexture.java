package com.zenvelor.action.texture;

import com.zenvelor.core.struct.TextureBundle;

/**
 * A one-off sprite of a texture (a gif frame), placed by its anchor and transform.
 */
public class MaskTexture extends Spirit {

    public MaskTexture(TextureBundle bundle) {
        innerTexBundle = bundle;
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void setTransform(float posX, float posY, float angle, float scaleWidth, float scaleHeight) {
        x = posX;
        y = posY;
        this.angle = angle;
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
    }
}
