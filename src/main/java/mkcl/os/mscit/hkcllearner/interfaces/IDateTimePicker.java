/*
 * Callback whose single method receives a selected date as a string.
 */
package mkcl.os.mscit.hkcllearner.interfaces;

public interface IDateTimePicker {
	public void setDate(String selectedDate);
}
