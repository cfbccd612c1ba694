/*
 * Adapter that passes each stop event to PlayTimeMonitor.showPlayHelperFor, with the held monitor
 * and the stop type unchanged.
 */
package com.solmetor.eyudomesticsdk.playtime;

/**
 * 停止游戏回调
 */
public class MonitorStopListener implements PlayTimeMonitor.StopPlayCallback {
    private final PlayTimeMonitor playTimeMonitor;

    public MonitorStopListener(PlayTimeMonitor playTimeMonitor) {
        this.playTimeMonitor = playTimeMonitor;
    }

    @Override
    public void onStopPlay(int stopType) {
        PlayTimeMonitor.showPlayHelperFor(playTimeMonitor, stopType);
    }
}
