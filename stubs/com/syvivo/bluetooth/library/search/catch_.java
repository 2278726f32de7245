// Stand-in for part of the BLE client library com.syvivo.bluetooth.library, of which the tree holds
// only scanrecord/*; no registry serves it. Written from its callers in com.renmeza.qcylibrary.
// Builder of SearchRequest: if__3(duration ms, rounds) plans BLE scan rounds, do__2 builds.
package com.syvivo.bluetooth.library.search;

public class catch_ {
    private int duration = 10000;
    private int times = 1;

    public catch_ if__3(int duration, int times) {
        this.duration = duration;
        this.times = times;
        return this;
    }

    public SearchRequest do__2() {
        return new SearchRequest(duration, times);
    }
}
