package com.jalnefen.tool_base.bean;

import java.util.List;

/**
 * A page of records as the old server lists them.
 */
public class RecordData<T> {
    private List<T> records;

    /**
     * Null unless filled in, so check it before iterating.
     */
    public List<T> getRecords() {
        return records;
    }
}
