package app.io;

import java.util.concurrent.locks.ReentrantLock;

public final class WatchdogThread extends Thread {
	public WatchdogThread(String name) {
		super(name);
	}

	@Override
	public void run() {
		// Interrupts are swallowed and the wait resumes, so the thread ends only by returning.
		while (true) {
			try {
				while (true) {
					ReentrantLock lock = AsyncTimeout.lock;
					lock.lock();
					AsyncTimeout timedOut;
					try {
						timedOut = Platform.awaitNextTimedOut();
						// When head itself comes back, head is cleared and the thread exits.
						if (timedOut == AsyncTimeout.head) {
							AsyncTimeout.head = null;
							return;
						}
					} finally {
						lock.unlock();
					}
					// The callback runs outside the lock.
					if (timedOut != null) {
						timedOut.timedOut();
					}
				}
			} catch (InterruptedException e) {
			}
		}
	}
}
