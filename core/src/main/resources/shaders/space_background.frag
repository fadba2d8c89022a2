#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform vec2 u_position;
uniform vec2 u_resolution;
uniform float u_zoom;
uniform float u_time;
uniform float u_angle;

void main() {
    // Plain black backdrop wherever the sprite covers.
    gl_FragColor = vec4(0.0, 0.0, 0.0, v_color.a * texture2D(u_texture, v_texCoords).a);
}
