package mkcl.os.mscit.hkcllearner.rest.models.response;

/**
 * Plain holder filled through the constructor. examCompleted and examOutOf are stored with no
 * range check, so completed may exceed out-of and out-of may be zero. Anything dividing one by the
 * other, such as 3 of 10 giving 30%, must allow for a zero divisor.
 */
public class ExamModel {

	private int examId;

	private String examTitle;

	private String examSubTitle;

	private int examPhoto;

	private int examCompleted;

	private int examOutOf;

	public ExamModel(int examId, String examTitle, String examSubTitle,
			int examPhoto, int examCompleted, int examOutOf) {
		this.examId = examId;
		this.examTitle = examTitle;
		this.examSubTitle = examSubTitle;
		this.examPhoto = examPhoto;
		this.examCompleted = examCompleted;
		this.examOutOf = examOutOf;
	}

	/**
	 * @return the examId
	 */
	public int getExamId() {
		return examId;
	}

	/**
	 * @param examId
	 *            the examId to set
	 */
	public void setExamId(int examId) {
		this.examId = examId;
	}

	/**
	 * @return the examTitle
	 */
	public String getExamTitle() {
		return examTitle;
	}

	/**
	 * @param examTitle
	 *            the examTitle to set
	 */
	public void setExamTitle(String examTitle) {
		this.examTitle = examTitle;
	}

	/**
	 * @return the examSubTitle
	 */
	public String getExamSubTitle() {
		return examSubTitle;
	}

	/**
	 * @param examSubTitle
	 *            the examSubTitle to set
	 */
	public void setExamSubTitle(String examSubTitle) {
		this.examSubTitle = examSubTitle;
	}

	/**
	 * @return the examPhoto
	 */
	public int getExamPhoto() {
		return examPhoto;
	}

	/**
	 * @param examPhoto
	 *            the examPhoto to set
	 */
	public void setExamPhoto(int examPhoto) {
		this.examPhoto = examPhoto;
	}

	/**
	 * @return the examCompleted
	 */
	public int getExamCompleted() {
		return examCompleted;
	}

	/**
	 * @param examCompleted
	 *            the examCompleted to set
	 */
	public void setExamCompleted(int examCompleted) {
		this.examCompleted = examCompleted;
	}

	/**
	 * @return the examOutOf
	 */
	public int getExamOutOf() {
		return examOutOf;
	}

	/**
	 * @param examOutOf
	 *            the examOutOf to set
	 */
	public void setExamOutOf(int examOutOf) {
		this.examOutOf = examOutOf;
	}
}
