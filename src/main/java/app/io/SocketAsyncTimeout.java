/*
 * Ties an okio AsyncTimeout to a socket. When the deadline fires, timedOut closes the socket,
 * which ends any blocked I/O on it. Callers can wrap the resulting IOException as a
 * SocketTimeoutException.
 */
package app.io;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import okio.AsyncTimeout;

public final class SocketAsyncTimeout extends AsyncTimeout {
	public final Socket socket;

	public SocketAsyncTimeout(Socket socket) {
		this.socket = socket;
	}

	@Override
	public final void timedOut() {
		Socket socket = this.socket;
		try {
			socket.close();
		} catch (Exception e) {
			// A failed close is only logged and is not propagated out of timedOut.
			Logging.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
		} catch (AssertionError e) {
			// Only an AssertionError that Platform treats as expected is logged; any other
			// AssertionError is rethrown.
			if (!Platform.isExpectedAssertion(e)) throw e;
			Logging.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
		}
	}

	public final IOException newTimeoutException(IOException cause) {
		SocketTimeoutException timeoutException = new SocketTimeoutException("timeout");
		// With a null cause, the exception is returned without a cause.
		if (cause != null) timeoutException.initCause(cause);
		return timeoutException;
	}
}
