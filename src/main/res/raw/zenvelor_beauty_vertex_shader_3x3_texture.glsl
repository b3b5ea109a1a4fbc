attribute vec4 aPosition;
attribute vec2 aTextureCoord;
uniform mat4 uPosMatrix;
varying vec2 vTextureCoord;
void main() {
    gl_Position = uPosMatrix * aPosition;
    vTextureCoord = aTextureCoord;
}
