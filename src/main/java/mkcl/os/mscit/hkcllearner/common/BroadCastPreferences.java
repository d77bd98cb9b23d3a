/*
 * Holds one shared string constant, "checkUpdateComplete", for other classes.
 */
package mkcl.os.mscit.hkcllearner.common;

public class BroadCastPreferences {
	public static final String CHECKUPDATE_COMPLETE = "checkUpdateComplete";

}
