/*
 * Turns the JSON text of an iTunes Search API answer into a response object. It holds the count
 * and, for each result, the podcast name, feed URL and 100-pixel artwork URL.
 */
package com.wellaren.itunes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of the iTunes Search API, with the fields of a podcast that the app shows.
 */
public final class ITunesSearchResponse {
    public static final class Result {
        public String collectionName;
        public String feedUrl;
        public String artworkUrl100;
    }

    public int resultCount;
    public final List<Result> results = new ArrayList<Result>();

    public static ITunesSearchResponse parse(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        ITunesSearchResponse response = new ITunesSearchResponse();
        // getInt and getJSONArray throw JSONException when the key is absent, so a body without
        // resultCount or results fails the whole parse. resultCount is the server's figure and is
        // not checked against the list size.
        response.resultCount = o.getInt("resultCount");
        JSONArray array = o.getJSONArray("results");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Result result = new Result();
            // optString with a null fallback leaves a field null when the item lacks it, e.g. an
            // entry without feedUrl.
            result.collectionName = item.optString("collectionName", null);
            result.feedUrl = item.optString("feedUrl", null);
            result.artworkUrl100 = item.optString("artworkUrl100", null);
            response.results.add(result);
        }
        return response;
    }
}
