/*
 * Request body for the forgotPassword call; the constructor sets both the entered username and the
 * integer typeOfInput, which Gson sends as JSON fields of the same names.
 */
package mkcl.os.mscit.hkcllearner.rest.models.request;

public class ForgotPasswordParameter {

	private String username;

	private int typeOfInput;

	public ForgotPasswordParameter(String username, int typeOfInput) {
		this.username = username;
		this.typeOfInput = typeOfInput;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getTypeOfInput() {
		return typeOfInput;
	}

	public void setTypeOfInput(int typeOfInput) {
		this.typeOfInput = typeOfInput;
	}
}
