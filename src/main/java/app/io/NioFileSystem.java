/*
 * Inherits JvmFileSystem's file opening unchanged and differs only in the name toString returns.
 */
package app.io;

public final class NioFileSystem extends JvmFileSystem {
	@Override
	public String toString() {
		return "NioSystemFileSystem";
	}
}
