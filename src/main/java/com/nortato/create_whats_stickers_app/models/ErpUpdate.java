/*
 * Holds one update's expiry time, read from a JSON object by from.
 */
package com.nortato.create_whats_stickers_app.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An update note; it is shown until its max date.
 */
public class ErpUpdate {
    private final long maxDateInUtcMilliseconds;

    private ErpUpdate(long maxDateInUtcMilliseconds) {
        this.maxDateInUtcMilliseconds = maxDateInUtcMilliseconds;
    }

    public static ErpUpdate from(JSONObject erpUpdateObject) throws JSONException {
        // getLong throws JSONException when maxDateInUtcMilliseconds is missing or not a number,
        // so no ErpUpdate is built.
        return new ErpUpdate(erpUpdateObject.getLong("maxDateInUtcMilliseconds"));
    }

    public long getMaxDateInUtcMilliseconds() {
        return maxDateInUtcMilliseconds;
    }
}
