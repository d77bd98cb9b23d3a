package mkcl.os.mscit.hkcllearner.rest.models.request;

/**
 * Body for /verifyDetails. It has setters only because Gson reads the fields directly. Any flag
 * never set is sent as false, and any unset id is left out.
 */
public class VerifyDetailsParameter {

	private String learnerId,learnerCode;
	private boolean isPhotoValid,isNameValid,isDetailValid,isCenterValid;
	
	/**
	 * @param learnerId the learnerId to set
	 */
	public void setLearnerId(String learnerId) {
		this.learnerId = learnerId;
	}
	/**
	 * @param isPhotoValid the isPhotoValid to set
	 */
	public void setIsPhotoValid(boolean isPhotoValid) {
		this.isPhotoValid = isPhotoValid;
	}
	/**
	 * @param isNameValid the isNameValid to set
	 */
	public void setIsNameValid(boolean isNameValid) {
		this.isNameValid = isNameValid;
	}
	/**
	 * @param isDetailValid the isDetailValid to set
	 */
	public void setIsDetailValid(boolean isDetailValid) {
		this.isDetailValid = isDetailValid;
	}
	/**
	 * @param learnerCode the learnerCode to set
	 */
	public void setLearnerCode(String learnerCode) {
		this.learnerCode = learnerCode;
	}
	/**
	 * @param isCenterValid the isCenterValid to set
	 */
	public void setIsCenterValid(boolean isCenterValid) {
		this.isCenterValid = isCenterValid;
	}
}
