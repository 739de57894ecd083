/*
 * Downloads a Directions-style JSON response from a fixed URL and turns its first route into a
 * Route with bounds, text summaries, decoded polyline points and one Segment per step. requestApi
 * must run first: it stores the whole response body in result, and parse reads only that field.
 * parse reads the first route and its first leg. Each step updates one reused Segment, and the
 * route receives a copy of it. The running step distance lives in an instance field, so it keeps
 * growing across parse calls on the same instance.
 */
package com.zenravel.client.android.mobyk.services.parser;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.zenravel.client.android.mobyk.object.direction.Route;
import com.zenravel.client.android.mobyk.object.direction.Segment;
import com.zenravel.client.android.mobyk.utils.DirectionUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleDirectionParser
{
    private static final String TAG = "GoogleDirectionParser";
    protected static final String MARKERS = "markers";
    protected static final String MARKER = "marker";

    private URL url;
    /**
     * Raw response body; it stays empty until requestApi reads a response, and it keeps its
     * previous value when a request fails.
     */
    private String result = "";
    /**
     * Running total in metres of the step distances seen by parse; nothing resets it.
     */
    private int distance;

    public GoogleDirectionParser(URL url)
    {
        this.url = url;
    }

    /**
     * Performs a blocking HTTP request, so it must not be called on the Android main thread; every
     * exception is caught and only logged.
     */
    public void requestApi()
    {
        HttpURLConnection urlConnection = null;
        InputStream iStream = null;
        try
        {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // Lines are joined without separators; the JSON parser does not need the newlines.
            while ((line = br.readLine()) != null)
            {
                sb.append(line);
            }
            result = sb.toString();
            br.close();
        }
        catch (Exception e)
        {
            Log.d(TAG, "[doInBackground] Failed download url: " + url.toString(), e);
        }
        finally
        {
            // Closing the stream and disconnecting happen even when reading failed part way.
            if (iStream != null)
            {
                try
                {
                    iStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }
    }

    public Route parse()
    {
        if (result == null) {
            return null;
        }
        Route direction = new Route();
        Segment segment = new Segment();
        try
        {
            // An empty or non-JSON result makes this throw, so parse returns null through the
            // catch below.
            JSONObject jObject = new JSONObject(result);

            // Only the first route is read, and below only its first leg; an empty routes or legs
            // array also ends in the JSONException path.
            JSONObject routesJo = jObject.getJSONArray("routes").getJSONObject(0);
            JSONObject boundsJo = routesJo.getJSONObject("bounds");
            JSONObject northeastLatLngJo = boundsJo.getJSONObject("northeast");
            JSONObject southwestLatLngJo = boundsJo.getJSONObject("southwest");

            LatLng northeastLatLng = new LatLng(northeastLatLngJo.getDouble("lat"), northeastLatLngJo.getDouble("lng"));
            LatLng southwestLatLng = new LatLng(southwestLatLngJo.getDouble("lat"), southwestLatLngJo.getDouble("lng"));

            direction.setLatLgnBounds(northeastLatLng, southwestLatLng);

            JSONObject legsJo = routesJo.getJSONArray("legs").getJSONObject(0);
            JSONArray stepsJa = legsJo.getJSONArray("steps");
            int stepsJaLength = stepsJa.length();

            direction.setStartAddressText(legsJo.getString("start_address"));
            direction.setName(legsJo.getString("start_address") + " to " + legsJo.getString("end_address"));
            direction.setCopyright(routesJo.getString("copyrights"));
            direction.setDurationText(legsJo.getJSONObject("duration").getString("text"));
            direction.setDistanceText(legsJo.getJSONObject("distance").getString("text"));
            direction.setEndAddressText(legsJo.getString("end_address"));
            // Length takes the numeric leg distance in metres, while distanceText keeps the
            // formatted text from the response.
            direction.setLength(legsJo.getJSONObject("distance").getInt("value"));

            // isNull(0) is also true for an empty warnings array, so at most the first warning is
            // stored.
            if(!routesJo.getJSONArray("warnings").isNull(0)){
                direction.setWarning(routesJo.getJSONArray("warnings").getString(0));
            }

            for (int i = 0; i < stepsJaLength; i++) {
                JSONObject stepJo = stepsJa.getJSONObject(i);
                JSONObject startLocJo = stepJo.getJSONObject("start_location");

                segment.setPoint(new LatLng(startLocJo.getDouble("lat"), startLocJo.getDouble("lng")));
                int segmentDistance = stepJo.getJSONObject("distance").getInt("value");
                distance += segmentDistance;
                segment.setLength(segmentDistance);
                // Integer division gives whole kilometres of the running total: steps of 800 m and
                // 1700 m make 2500, stored as 2.
                segment.setDistance(distance / 1000);
                String html = stepJo.getString("html_instructions");
                // Removes text enclosed in angle brackets from the instruction HTML before it is
                // stored.
                String instruction = html.replaceAll("<(.*?)*>", "");
                segment.setInstruction(instruction);
                JSONObject polylineJo = stepJo.getJSONObject("polyline");
                // Each step's encoded polyline is decoded and appended, so the route's points
                // follow the steps in order.
                List<LatLng> listGeopoints = DirectionUtil.decodePolyLine(polylineJo.getString("points"));
                direction.addPoints(listGeopoints);
                // The same segment object is overwritten on every pass, so the route receives
                // segment.copy() instead of segment itself.
                Segment instructionTemp = segment.copy();
                direction.addSegment(instructionTemp);
            }
            return direction;
        }
        catch (JSONException e)
        {
            Log.e(TAG, "[parse] Failed to parse, Routing Error", e);
        }
        return null;
    }
}
