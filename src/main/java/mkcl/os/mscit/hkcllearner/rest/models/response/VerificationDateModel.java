package mkcl.os.mscit.hkcllearner.rest.models.response;

/**
 * Reply of /verificationDate. The fields are primitives, so a key missing from the JSON reads as
 * result 0 and flag false, never as null.
 */
public class VerificationDateModel {

	private int result;
	private boolean verificationFlag;
	
	/**
	 * @return the result
	 */
	public int getResult() {
		return result;
	}
	/**
	 * @param result the result to set
	 */
	public void setResult(int result) {
		this.result = result;
	}
	/**
	 * @return the verificationFlag
	 */
	public boolean isVerificationFlag() {
		return verificationFlag;
	}
	/**
	 * @param verificationFlag the verificationFlag to set
	 */
	public void setVerificationFlag(boolean verificationFlag) {
		this.verificationFlag = verificationFlag;
	}
}
