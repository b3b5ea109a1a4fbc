precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform float uTextureAlpha;
void main() {
    vec4 c = texture2D(uTexture, vTextureCoord);
    gl_FragColor = vec4(c.rgb, c.a * uTextureAlpha);
}
