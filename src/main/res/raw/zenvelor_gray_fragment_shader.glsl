precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
void main() {
    vec4 c = texture2D(uTexture, vTextureCoord);
    float y = dot(c.rgb, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(vec3(y), c.a);
}
