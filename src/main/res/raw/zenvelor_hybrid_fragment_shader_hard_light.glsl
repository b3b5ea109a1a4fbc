precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform sampler2D uLastTexture;
void main() {
    vec4 top = texture2D(uTexture, vTextureCoord);
    vec3 b = texture2D(uLastTexture, vTextureCoord).rgb;
    vec3 o = top.rgb;
    gl_FragColor = vec4(mix(b, clamp(mix(2.0 * b * o, 1.0 - 2.0 * (1.0 - b) * (1.0 - o), step(0.5, o)), 0.0, 1.0), top.a), 1.0);
}
