precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform vec2 uSingleStepOffset;
uniform float distanceNormalizationFactor;
void main() {
    vec4 c = texture2D(uTexture, vTextureCoord);
    vec4 sum = c;
    float w = 1.0;
    for (int i = 1; i <= 4; i++) {
        vec4 a = texture2D(uTexture, vTextureCoord + uSingleStepOffset * float(i));
        vec4 b = texture2D(uTexture, vTextureCoord - uSingleStepOffset * float(i));
        float wa = max(0.0, 1.0 - distance(a, c) * distanceNormalizationFactor);
        float wb = max(0.0, 1.0 - distance(b, c) * distanceNormalizationFactor);
        sum += a * wa + b * wb;
        w += wa + wb;
    }
    gl_FragColor = sum / w;
}
