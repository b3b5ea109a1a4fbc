/*
 * Measures wall-clock milliseconds since start(); before any start() call it counts from epoch
 * zero.
 */
package operator;

public class Stopwatch {
    public long startTime;

    public long elapsedMillis() {
        return System.currentTimeMillis() - this.startTime;
    }

    public void start() {
        this.startTime = System.currentTimeMillis();
    }
}
