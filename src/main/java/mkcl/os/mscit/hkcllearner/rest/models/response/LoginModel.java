/*
 * Login response model: integer result and status codes plus three nested parts, which are the
 * learner record, the learner's center and a verification part. LoginModelNew carries personal and
 * account details and a registered flag. Center and Verification have getters only, so they can be
 * read but not changed through this class. No value is validated here, and each nested object is
 * null until it is set or filled.
 */
package mkcl.os.mscit.hkcllearner.rest.models.response;

public class LoginModel {
	private int result;
	private int status;
	/**
	 * The only nested part that can be replaced, through setLoginModelNew. center and verification
	 * have no setters.
	 */
	private LoginModelNew loginModelNew;
	private Center center;
	private Verification verification;

	public int getResult() {
		return result;
	}

	public int getStatus() {
		return status;
	}

	public LoginModelNew getLoginModelNew() {
		return loginModelNew;
	}

	public void setLoginModelNew(LoginModelNew loginModelNew) {
		this.loginModelNew = loginModelNew;
	}

	public Center getCenter() {
		return center;
	}

	public Verification getVerification() {
		return verification;
	}

	public static class LoginModelNew {
		private String learnerId;
		private String learnerCode;
		private String fName;
		private String mName;
		private String lName;
		/**
		 * userName and password are write-only: they have setters but no getter exposes them.
		 */
		private String userName;
		private String password;
		private String email;
		private String mobileNo;
		/**
		 * Read-only, like learnerCode, image and batchId: getter only.
		 */
		private String alternateMobNo;
		private String gender;
		private String dob;
		private String address;
		private String image;
		private String batchId;
		/**
		 * Primitive, so false when unset. It is read through isRegistered().
		 */
		private boolean isRegistered;

		public String getLearnerId() {
			return learnerId;
		}

		public void setLearnerId(String learnerId) {
			this.learnerId = learnerId;
		}

		public String getLearnerCode() {
			return learnerCode;
		}

		/**
		 * The name getters keep a lowercase letter after get (getfName, getmName, getlName), so
		 * callers must use these exact spellings.
		 */
		public String getfName() {
			return fName;
		}

		public void setfName(String fName) {
			this.fName = fName;
		}

		public String getmName() {
			return mName;
		}

		public void setmName(String mName) {
			this.mName = mName;
		}

		public String getlName() {
			return lName;
		}

		public void setlName(String lName) {
			this.lName = lName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getMobileNo() {
			return mobileNo;
		}

		public void setMobileNo(String mobileNo) {
			this.mobileNo = mobileNo;
		}

		public String getAlternateMobNo() {
			return alternateMobNo;
		}

		public String getGender() {
			return gender;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public String getDob() {
			return dob;
		}

		public void setDob(String dob) {
			this.dob = dob;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getImage() {
			return image;
		}

		public String getBatchId() {
			return batchId;
		}

		public boolean isRegistered() {
			return isRegistered;
		}
	}

	public static class Center {
		private String centerId;
		private String centerName;
		private String centerMobile;
		private String centerAddress1;
		private String centerAddress2;
		private String centerCity;

		public String getCenterId() {
			return centerId;
		}

		public String getCenterName() {
			return centerName;
		}

		public String getCenterMobile() {
			return centerMobile;
		}

		public String getCenterAddress1() {
			return centerAddress1;
		}

		public String getCenterAddress2() {
			return centerAddress2;
		}

		public String getCenterCity() {
			return centerCity;
		}
	}

	public static class Verification {
		/**
		 * Primitive, so false when unset. It is read through isVerificationFlag().
		 */
		private boolean verificationFlag;
		private String courseName;

		public boolean isVerificationFlag() {
			return verificationFlag;
		}

		public String getCourseName() {
			return courseName;
		}
	}
}
