/*
 * Response model with a result code and education details. The details are a learner record (ID,
 * code, mobile, birth date) and a list of Education entries. Each entry holds a qualification,
 * name, percentage, board and passing year. Every value is a plain string, so any parsing of
 * numbers or years is left to the caller. Learner has setters only, while Education can be both
 * read and written.
 */
package mkcl.os.mscit.hkcllearner.rest.models.response;

import java.util.List;

public class EducationDetailModel {
	/**
	 * A primitive int, so it stays 0 when never set.
	 */
	private int result;
	private EducationDetails educationDetails;

	public int getResult() {
		return result;
	}

	public EducationDetails getEducationDetails() {
		return educationDetails;
	}

	public void setEducationDetails(EducationDetails educationDetails) {
		this.educationDetails = educationDetails;
	}

	public static class EducationDetails {
		private Learner learner;
		/**
		 * Null until it is set or filled, so callers of getEducation should check for null.
		 */
		private List<Education> education;

		public void setLearner(Learner learner) {
			this.learner = learner;
		}

		public List<Education> getEducation() {
			return education;
		}

		public void setEducation(List<Education> education) {
			this.education = education;
		}

		/**
		 * Write-only here: its four fields have setters but no getters.
		 */
		public static class Learner {
			private String pklLearnerId;
			private String vsLearnerCode;
			private String vsMobile;
			private String dtDob;

			public void setPklLearnerId(String pklLearnerId) {
				this.pklLearnerId = pklLearnerId;
			}

			public void setVsLearnerCode(String vsLearnerCode) {
				this.vsLearnerCode = vsLearnerCode;
			}

			public void setVsMobile(String vsMobile) {
				this.vsMobile = vsMobile;
			}

			public void setDtDob(String dtDob) {
				this.dtDob = dtDob;
			}
		}

		public static class Education {
			private String education;
			private String name;
			private String percentage;
			private String board;
			/**
			 * Kept as text, not a number.
			 */
			private String passingYear;

			public String getEducation() {
				return education;
			}

			public void setEducation(String education) {
				this.education = education;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getPercentage() {
				return percentage;
			}

			public void setPercentage(String percentage) {
				this.percentage = percentage;
			}

			public String getBoard() {
				return board;
			}

			public void setBoard(String board) {
				this.board = board;
			}

			public String getPassingYear() {
				return passingYear;
			}

			public void setPassingYear(String passingYear) {
				this.passingYear = passingYear;
			}
		}
	}
}
