// Stand-in for the Kuaishou attribution SDK's OAID source interface (not served).
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
