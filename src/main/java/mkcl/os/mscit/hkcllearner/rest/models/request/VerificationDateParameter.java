package mkcl.os.mscit.hkcllearner.rest.models.request;

/**
 * Body for /verificationDate carrying only the learner id. The reply is read as a
 * VerificationDateModel.
 */
public class VerificationDateParameter {

	private String learnerId;
	
	public VerificationDateParameter(String learnerId){
		this.learnerId = learnerId;
	}


	/**
	 * @return the learnerId
	 */
	public String getLearnerId() {
		return learnerId;
	}


	/**
	 * @param learnerId the learnerId to set
	 */
	public void setLearnerId(String learnerId) {
		this.learnerId = learnerId;
	}
}
