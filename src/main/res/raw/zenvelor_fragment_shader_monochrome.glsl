precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform vec3 filterColor;
uniform float intensity;
void main() {
    vec4 c = texture2D(uTexture, vTextureCoord);
    float y = dot(c.rgb, vec3(0.2125, 0.7154, 0.0721));
    gl_FragColor = vec4(mix(c.rgb, y * filterColor, intensity), c.a);
}
