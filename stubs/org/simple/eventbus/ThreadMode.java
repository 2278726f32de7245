// Stand-in for AndroidEventBus (org.simple.eventbus), not served by Maven Central: delivery modes its callers name.
package org.simple.eventbus;

public enum ThreadMode {
    MAIN, POST, ASYNC
}
