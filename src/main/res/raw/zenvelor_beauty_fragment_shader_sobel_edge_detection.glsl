precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform float texelWidth;
uniform float texelHeight;
uniform float edgeStrength;
void main() {
    vec2 dx = vec2(texelWidth, 0.0);
    vec2 dy = vec2(0.0, texelHeight);
    float l = texture2D(uTexture, vTextureCoord - dx).r;
    float r = texture2D(uTexture, vTextureCoord + dx).r;
    float t = texture2D(uTexture, vTextureCoord - dy).r;
    float b = texture2D(uTexture, vTextureCoord + dy).r;
    float m = length(vec2(r - l, b - t)) * edgeStrength;
    gl_FragColor = vec4(vec3(m), 1.0);
}
