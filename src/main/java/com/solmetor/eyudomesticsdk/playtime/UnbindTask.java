/*
 * Runs on SdkController's handler to unbind the checker's connection and set it to null, so the
 * next startCheck creates a fresh SdkInitConnection. The null check makes a second run do nothing.
 */
package com.solmetor.eyudomesticsdk.playtime;

import com.blankj.utilcode.util.ServiceUtils;

public class UnbindTask implements Runnable {
    public final SdkInitChecker checker;

    public UnbindTask(SdkInitChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        if (SdkInitChecker.getServiceConnection(checker) != null) {
            ServiceUtils.unbindService(SdkInitChecker.getServiceConnection(checker));
            SdkInitChecker.setServiceConnection(checker, null);
        }
    }
}
