precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform sampler2D uTexture2;
uniform mat4 uColorMatrix;
uniform mat3 uGlobalTexCoordMatrix;
void main() {
    vec4 c = uColorMatrix * texture2D(uTexture, vTextureCoord);
    vec3 uv = (uGlobalTexCoordMatrix * vec3(c.r, 0.5, 1.0));
    float r = texture2D(uTexture2, vec2(c.r, 0.5)).r;
    float g = texture2D(uTexture2, vec2(c.g, 0.5)).g;
    float b = texture2D(uTexture2, vec2(c.b, 0.5)).b;
    gl_FragColor = vec4(r, g, b, c.a);
}
