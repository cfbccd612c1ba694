/*
 * Holds one PlayTimeMonitor so that each scheduled run ticks that same monitor through the static
 * tickPlayTimeFor. The task keeps no state of its own.
 */
package com.solmetor.eyudomesticsdk.playtime;

/**
 * Runnable that forwards to PlayTimeMonitor.tickPlayTimeFor for the given monitor.
 */
public class MonitorTickTask implements Runnable {
    private final PlayTimeMonitor playTimeMonitor;

    public MonitorTickTask(PlayTimeMonitor playTimeMonitor) {
        this.playTimeMonitor = playTimeMonitor;
    }

    @Override
    public void run() {
        PlayTimeMonitor.tickPlayTimeFor(playTimeMonitor);
    }
}
