precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform float uTime;
uniform float uDuration;
uniform int uExtra;
void main() {
    float p = clamp(uTime / max(uDuration, 1.0), 0.0, 1.0);
    float s = 0.02 * sin(p * 31.4);
    vec4 r = texture2D(uTexture, vTextureCoord + vec2(s, 0.0));
    vec4 g = texture2D(uTexture, vTextureCoord);
    vec4 b = texture2D(uTexture, vTextureCoord - vec2(s, 0.0));
    gl_FragColor = vec4(r.r, g.g, b.b, g.a);
}
