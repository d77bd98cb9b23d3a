package mkcl.os.mscit.hkcllearner.rest.models.request;

/**
 * Holds a count and a start value fixed at construction.
 */
public class TipOfDayParameter {
	private int count;
	private int start;

	public TipOfDayParameter(int count, int start) {
		this.count = count;
		this.start = start;
	}
}
