/*
 * Callback whose single method receives a selected value as a string.
 */
package mkcl.os.mscit.hkcllearner.interfaces;

public interface ILanguage {
	public void afterLanguageSelect(String selected);
}
