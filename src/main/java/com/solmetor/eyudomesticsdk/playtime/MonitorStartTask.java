package com.solmetor.eyudomesticsdk.playtime;

/**
 * Runnable that forwards to PlayTimeMonitor.tickPlayTimeFor for the given monitor.
 */
public class MonitorStartTask implements Runnable {
    private final PlayTimeMonitor playTimeMonitor;

    public MonitorStartTask(PlayTimeMonitor playTimeMonitor) {
        this.playTimeMonitor = playTimeMonitor;
    }

    @Override
    public void run() {
        PlayTimeMonitor.tickPlayTimeFor(playTimeMonitor);
    }
}
