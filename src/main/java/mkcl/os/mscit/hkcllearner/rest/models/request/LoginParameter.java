/*
 * Holds a user name and password through setters only, with no getters.
 */
package mkcl.os.mscit.hkcllearner.rest.models.request;

public class LoginParameter {
	private String userName;
	private String password;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
