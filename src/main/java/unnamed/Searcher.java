/*
 * start launches a thread that waits periodMillis under the lock and then calls game.onTick
 * outside it. stop sets the flag and notifies, so a waiting thread wakes at once rather than after
 * its period.
 */
package unnamed;

/** The game loop: a thread that ticks the game every period until stopped. */
public final class Searcher implements Runnable {
    private int periodMillis;
    private Game2 game;
    private Thread thread;
    private boolean stopped;

    public Searcher(int periodMillis) {
        this.periodMillis = periodMillis;
    }

    public final void start(Game2 game) {
        this.game = game;
        thread = new Thread(this);
        thread.start();
    }

    public final synchronized void stop() {
        stopped = true;
        notify();
    }

    public final void run() {
        while (true) {
            synchronized (this) {
                if (stopped) {
                    return;
                }
                try {
                    wait(periodMillis);
                } catch (InterruptedException e) {
                    return;
                }
                // Checked again after waking, because stop's notify ends the wait early and would
                // otherwise allow one more tick.
                if (stopped) {
                    return;
                }
            }
            game.onTick();
        }
    }
}
