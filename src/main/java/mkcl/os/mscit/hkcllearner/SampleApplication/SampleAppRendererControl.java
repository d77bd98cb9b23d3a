package mkcl.os.mscit.hkcllearner.SampleApplication;

import com.vuforia.State;

/**
 * Implementers draw one frame using the given tracking state and projection matrix.
 */
public interface SampleAppRendererControl
{

	// Function that is called from the renderer
	
	public void renderFrame(State state, float[] projectionMatrix);
	
}
