// Stand-in for part of the BLE client library com.syvivo.bluetooth.library, of which the tree holds
// only scanrecord/*; no registry serves it. Written from its callers in com.renmeza.qcylibrary.
// A search plan: times rounds of a BLE scan, each lasting duration ms.
package com.syvivo.bluetooth.library.search;

public class SearchRequest {
    final int duration;
    final int times;

    SearchRequest(int duration, int times) {
        this.duration = duration;
        this.times = times;
    }

    public int getDuration() { return duration; }

    public int getTimes() { return times; }
}
