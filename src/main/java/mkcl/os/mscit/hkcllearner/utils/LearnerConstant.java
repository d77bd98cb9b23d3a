/*
 * Display labels and matching locale codes for the language picker, paired by index.
 */
package mkcl.os.mscit.hkcllearner.utils;

public class LearnerConstant {
	public static final String[] Languages = { "English", "हिंदी" };
	public static final String[] Languages_pr = { "en", "hi" };
}
