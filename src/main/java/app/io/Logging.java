package app.io;

import java.util.logging.Logger;

/** The logger okio's JVM code writes to. */
public final class Logging {
	public static final Logger logger = Logger.getLogger("okio.Okio");
}
