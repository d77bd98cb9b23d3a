/*
 * GLSurfaceView renderer that, on each frame, opens a Vuforia render frame, passes its State and a
 * projection matrix to the control, and then ends the frame. The constructor sets the matrix to
 * identity and nothing here changes it. onSurfaceCreated compiles and links a shader program from
 * the Shaders sources, and onSurfaceChanged makes the viewport cover the whole surface.
 */
package mkcl.os.mscit.hkcllearner.Books.app.Books;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.vuforia.Renderer;
import com.vuforia.State;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import mkcl.os.mscit.hkcllearner.SampleApplication.SampleAppRendererControl;

// Hands each frame's tracker State to the SampleAppRendererControl
public class BooksRenderer implements GLSurfaceView.Renderer
{
	private final SampleAppRendererControl mControl;
	private final float[] mProjectionMatrix = new float[16];


	public BooksRenderer(SampleAppRendererControl control)
	{
		mControl = control;
		Matrix.setIdentityM(mProjectionMatrix, 0);
	}


	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, Shaders.cubeMeshVertexShader));
		GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, Shaders.cubeFragmentShader));
		GLES20.glLinkProgram(program);
	}


	/**
	 * Creates a shader of the given type, sets its source and compiles it, returning the handle
	 * without checking the compile status.
	 */
	private static int loadShader(int type, String source)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}


	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		GLES20.glViewport(0, 0, width, height);
	}


	@Override
	public void onDrawFrame(GL10 gl)
	{
		// begin and end bracket the control's call, so the control reads State only inside an open
		// frame.
		State state = Renderer.getInstance().begin();
		mControl.renderFrame(state, mProjectionMatrix);
		Renderer.getInstance().end();
	}
}
