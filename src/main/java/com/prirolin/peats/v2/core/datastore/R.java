package com.prirolin.peats.v2.core.datastore;

/**
 * Generated class from resource files
 */
public final class R {
 private R() {}
}
