/*
 * Holds the C2D_MESSAGE permission name as a string constant for code.
 */
package mkcl.os.mscit.hkcllearner;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "hkcl.os.hscit.hkcllearner.permission.C2D_MESSAGE";
	}
}
