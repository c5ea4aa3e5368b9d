/*
 * Feeds city suggestions to an auto-complete field. Android runs PlacesFilter.performFiltering on
 * a worker thread, which calls searchPlaces to fetch and parse the places query for the trimmed
 * text. publishResults then replaces the adapter's items on the main thread. searchPlaces can also
 * be called directly, but it blocks on the network.
 */
package com.weather.v360.home;

import android.content.Context;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.weather.v360.object.CityResult;
import com.weather.v360.utils.Logger;
import com.weather.v360.utils.NetworkUtils;
import com.weather.v360.yahoo.YahooWeatherClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions of an AutoCompleteTextView: its filter asks the Yahoo places API (YQL geo.places)
 * for the typed text and offers the cities it finds.
 */
public class CityListAdapter extends ArrayAdapter<CityResult> {
    private final Filter filter = new PlacesFilter();

    public CityListAdapter(Context context, List<CityResult> cities) {
        // A null list becomes an empty ArrayList because the adapter later clears it and adds to
        // it.
        super(context, android.R.layout.simple_dropdown_item_1line,
                cities == null ? new ArrayList<CityResult>() : cities);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public static String placesUrl(String text) {
        String q = "select * from geo.places where text=@text";
        // The query keeps @text as a bind variable, and the typed text goes in its own parameter;
        // both are percent-encoded, so "New York" becomes New%20York.
        return YahooWeatherClient.YQL_URL + "?q=" + Uri.encode(q) + "&text=" + Uri.encode(text) + "&format=json";
    }

    /** Blocking search of the places API; an empty list when nothing matches or it fails. */
    public static List<CityResult> searchPlaces(String text) {
        List<CityResult> found = new ArrayList<>();
        try {
            String body = NetworkUtils.readUrl(placesUrl(text));
            if (body == null) {
                return found;
            }
            // A body without a query object throws here and ends in the catch, which returns the
            // empty list.
            JSONObject query = new JSONObject(body).getJSONObject("query");
            JSONObject results = query.optJSONObject("results");
            if (results == null) {
                return found;
            }
            // one match comes as an object, several as an array
            JSONArray places = results.optJSONArray("place");
            if (places == null) {
                // Wrapping the single object lets one loop handle both shapes.
                places = new JSONArray().put(results.getJSONObject("place"));
            }
            for (int i = 0; i < places.length(); i++) {
                JSONObject p = places.getJSONObject(i);
                JSONObject country = p.optJSONObject("country");
                JSONObject zone = p.optJSONObject("timezone");
                JSONObject centroid = p.optJSONObject("centroid");
                // optString gives "" for a missing woeid or name; a missing timezone becomes
                // "GMT", which CityResult.getCityZone turns into GMT.
                found.add(new CityResult(p.optString("woeid"), p.optString("name"),
                        country == null ? "" : country.optString("content"),
                        zone == null ? "GMT" : zone.optString("content"),
                        centroid == null ? "" : centroid.optString("latitude"),
                        centroid == null ? "" : centroid.optString("longitude")));
            }
        } catch (Exception e) {
            // Any failure, including one partway through parsing, returns the cities added before
            // it.
            Logger.error("CityListAdapter", "places search failed: " + e);
        }
        return found;
    }

    private class PlacesFilter extends Filter {
        /** Runs on the filter's worker thread, so the blocking request is fine here. */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Blank or null text produces empty results without a network call.
            if (constraint != null && constraint.toString().trim().length() > 0) {
                List<CityResult> found = searchPlaces(constraint.toString().trim());
                results.values = found;
                results.count = found.size();
            }
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Turning off auto-notify stops clear and addAll from each firing a refresh, so the
            // list updates once.
            setNotifyOnChange(false);
            clear();
            if (results != null && results.values != null) {
                addAll((List<CityResult>) results.values);
            }
            if (getCount() > 0) {
                notifyDataSetChanged();
            } else {
                // An empty result invalidates the data so the view can drop its dropdown.
                notifyDataSetInvalidated();
            }
        }
    }
}
