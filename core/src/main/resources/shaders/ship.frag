#ifdef GL_ES
precision mediump float;
#endif

varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform vec3 u_color;
uniform float u_alpha;

void main() {
    gl_FragColor = vec4(u_color, u_alpha) * texture2D(u_texture, v_texCoords);
}
