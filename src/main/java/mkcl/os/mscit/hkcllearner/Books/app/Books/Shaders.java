/*
 * GLSL ES source strings for a textured mesh: the vertex shader transforms each position by a
 * model-view-projection matrix and passes its texture coordinate on, and the fragment shader
 * samples a 2D texture there.
 */
package mkcl.os.mscit.hkcllearner.Books.app.Books;

public class Shaders {
	 /**
	  * The varying texCoord must match the vertex shader's output name for the two to link into
	  * one program.
	  */
	 public static final String cubeFragmentShader =
			 "precision mediump float; "
			+ " varying vec2 texCoord; "
			+ " uniform sampler2D texSampler2D; "
			+ " void main() "
			+ "{"
			+ "    gl_FragColor = texture2D(texSampler2D, texCoord); "
			+ "} ";
	
	
	/**
	 * Callers must look up vertexPosition, vertexTexCoord and modelViewProjectionMatrix by these
	 * exact names.
	 */
	public static final String cubeMeshVertexShader = "attribute vec4 vertexPosition; "
			+ "attribute vec2 vertexTexCoord; "
			+ " varying vec2 texCoord; "
			+ " uniform mat4 modelViewProjectionMatrix; "
			+ " void main() "
			+ "{"
			+ "    gl_Position = modelViewProjectionMatrix * vertexPosition; "
			+ "   texCoord = vertexTexCoord; "
			+ "} ";
}
