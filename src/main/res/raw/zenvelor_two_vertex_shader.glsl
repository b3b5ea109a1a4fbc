attribute vec4 aPosition;
attribute vec2 aTextureCoord;
attribute vec2 aTextureCoord1;
uniform mat4 uPosMatrix;
varying vec2 vTextureCoord;
varying vec2 vTextureCoord1;
void main() {
    gl_Position = uPosMatrix * aPosition;
    vTextureCoord = aTextureCoord;
    vTextureCoord1 = aTextureCoord1;
}
