/*
 * Response model holding a result code and a list of tips, each with HTML text and a date string.
 */
package mkcl.os.mscit.hkcllearner.rest.models.response;

import java.util.List;

public class TipOfDayModel {
	private int result;
	/**
	 * Null until filled, so code that loops over getTips should check it first.
	 */
	private List<Tips> tips;

	public int getResult() {
		return result;
	}

	public List<Tips> getTips() {
		return tips;
	}

	public static class Tips {
		/** HTML text */
		private String tip;
		/** epoch millis as text */
		private String date;

		public String getTip() {
			return tip;
		}

		public String getDate() {
			return date;
		}
	}
}
