precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform sampler2D uTexture2;
uniform mat3 uGlobalTexCoordMatrix;
uniform float width;
uniform float height;
void main() {
    vec4 c = texture2D(uTexture, vTextureCoord);
    vec4 f = vec4(texture2D(uTexture2, vec2(c.r, 0.5)).r, texture2D(uTexture2, vec2(c.g, 0.5)).g, texture2D(uTexture2, vec2(c.b, 0.5)).b, c.a);
    gl_FragColor = f;
}
