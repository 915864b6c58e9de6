/*
 * Runnable that, when run, throws a NullPointerException carrying the built message.
 */
package unnamed;

final class CrashRunnable implements Runnable {
    final StringBuilder message;
    CrashRunnable(StringBuilder message) {
        this.message = message;
    }

    @Override
    public void run() {
        throw new NullPointerException(this.message.toString());
    }
}
