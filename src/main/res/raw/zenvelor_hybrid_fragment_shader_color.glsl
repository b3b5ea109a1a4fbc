precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform sampler2D uLastTexture;
void main() {
    vec4 top = texture2D(uTexture, vTextureCoord);
    vec3 b = texture2D(uLastTexture, vTextureCoord).rgb;
    vec3 o = top.rgb;
    gl_FragColor = vec4(mix(b, clamp(vec3(dot(b, vec3(0.299, 0.587, 0.114))) + (o - vec3(dot(o, vec3(0.299, 0.587, 0.114)))), 0.0, 1.0), top.a), 1.0);
}
