/*
 * Static option lists for education entries: levels, streams, full diploma and degree names with
 * matching short forms, and passing years.
 */
package mkcl.os.mscit.hkcllearner.utils;

public class EducationMaster {

	public static final String[] education = { "SSC", "HSSC", "Diploma", "Degree" };

	public static final String[] SSC = { "SSC" };

	public static final String[] HSSC = { "Arts", "Commerce", "Science" };

	public static final String[] diploma = { "Diploma in Computer Engineering", "Diploma in Mechanical Engineering",
			"Diploma in Civil Engineering", "Diploma in Electrical Engineering" };

	/**
	 * Matches diploma by index, so for example index 2, Diploma in Civil Engineering, maps to
	 * DCivil. Keep both arrays in step, as with degree and degreeShort.
	 */
	public static final String[] diplomaShort = { "DCE", "DME", "DCivil", "DEE" };

	public static final String[] degree = { "Bachelor of Arts", "Bachelor of Commerce", "Bachelor of Science",
			"Bachelor of Engineering", "Bachelor of Computer Applications" };

	public static final String[] degreeShort = { "BA", "BCom", "BSc", "BE", "BCA" };

	/**
	 * The size sets the span: entry i holds 1980 + i, so 37 entries end at index 36. Enlarging the
	 * array adds later years.
	 */
	public static final String[] passingYear = new String[37];

	static {
		// 1980 to 2016
		for (int i = 0; i < passingYear.length; i++) {
			passingYear[i] = String.valueOf(1980 + i);
		}
	}
}
