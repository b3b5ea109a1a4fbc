precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform vec3 colorToReplace;
uniform float thresholdSensitivity;
uniform float smoothing;
void main() {
    vec4 c = texture2D(uTexture, vTextureCoord);
    float d = distance(c.rgb, colorToReplace);
    float a = smoothstep(thresholdSensitivity, thresholdSensitivity + smoothing, d);
    gl_FragColor = vec4(c.rgb, c.a * a);
}
