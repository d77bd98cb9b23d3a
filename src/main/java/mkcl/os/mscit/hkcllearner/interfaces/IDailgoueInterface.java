/*
 * Callback contract with a single no-argument method, customDailgoue.
 */
package mkcl.os.mscit.hkcllearner.interfaces;

public interface IDailgoueInterface {
	public void customDailgoue();
}
