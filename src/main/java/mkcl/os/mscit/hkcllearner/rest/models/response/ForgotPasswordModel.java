package mkcl.os.mscit.hkcllearner.rest.models.response;

/**
 * Response model carrying only an integer result code, 0 if it is unset.
 */
public class ForgotPasswordModel {
	private int result;

	public int getResult() {
		return result;
	}
}
