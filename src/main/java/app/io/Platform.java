package app.io;

/** Platform checks okio makes around sockets. */
public final class Platform {
	/**
	 * True for the AssertionError some Android versions throw from a socket's getsockname, which
	 * is expected while closing and only logged.
	 */
	public static boolean isExpectedAssertion(AssertionError e) {
		String message = e.getMessage();
		return e.getCause() != null && message != null && message.contains("getsockname failed");
	}
}
