precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform float uStripeNum;
void main() {
    float band = floor(vTextureCoord.y * uStripeNum);
    vec2 uv = vec2(fract(vTextureCoord.x + band / max(uStripeNum, 1.0)), vTextureCoord.y);
    gl_FragColor = texture2D(uTexture, uv);
}
