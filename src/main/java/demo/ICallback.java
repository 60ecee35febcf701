/*
 * Two outcomes of one fetch: parsed JSON goes to onResponse, anything else to onFailure.
 */
package demo;

import org.json.JSONObject;

/**
 * Receives the result of Utils.getTimeIntervalData.
 */
public interface ICallback {
    void onFailure();

    void onResponse(JSONObject data);
}
