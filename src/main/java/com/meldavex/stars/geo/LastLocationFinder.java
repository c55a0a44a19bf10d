/*
 * Finds a usable location from every provider's cached fix and, when that fix is too old or too
 * coarse, requests one fresh fine-accuracy fix. findLastLocation returns the best cached fix at
 * once. Only if setListener has supplied a listener beforehand does it also register the receiver
 * and request a single update through the shared PendingIntent. The receiver unregisters itself,
 * forwards the location to the listener and removes the pending request.
 */
package com.meldavex.stars.geo;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class LastLocationFinder {

    protected static String TAG = LastLocationFinder.class.getSimpleName();

    protected static String action = "com.meldavex.stars.action.SINGLE_LOCATION_UPDATE_ACTION";

    protected Context context;
    protected LocationManager locationManager;
    protected Criteria criteria;
    protected PendingIntent pendingIntent;

    protected LocationListener listener;

    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            context.unregisterReceiver(this);
            Location location = intent
                    .getParcelableExtra(android.location.LocationManager.KEY_LOCATION_CHANGED);
            if (listener != null && location != null) {
                listener.onLocationChanged(location);
            }
            locationManager.removeUpdates(pendingIntent);
        }
    };

    public LastLocationFinder(Context context) {
        this.context = context;
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        criteria = new Criteria();
        // high accuracy
        criteria.setAccuracy(Criteria.ACCURACY_FINE);

        // Request code 0 with this action yields the same broadcast PendingIntent each time, so
        // removeUpdates in the receiver and in stop cancels the request made with it.
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(
                action), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public Location findLastLocation(int maxAge, long minTime) {

        Location bestResult = null;
        long bestTime = Long.MIN_VALUE;
        float bestAccuracy = Float.MAX_VALUE;

        // Fixes newer than minTime compete on accuracy; older ones count only while no newer fix
        // is held, and then the newest of them wins. With minTime 150, a fix at 100 with accuracy
        // 20 is taken first, then one at 200 with accuracy 50 replaces it; in the reverse order
        // the older fix is skipped. A time equal to minTime matches neither branch.
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                float accuracy = location.getAccuracy();
                long time = location.getTime();

                // accuracy is the first one, and the location is new enough
                if (time > minTime && accuracy < bestAccuracy) {
                    bestResult = location;
                    bestTime = time;
                    bestAccuracy = accuracy;
                }
                // need a positioning, use a newer location
                else if (time < minTime && bestAccuracy == Float.MAX_VALUE
                        && time > bestTime) {
                    bestResult = location;
                    bestTime = time;
                }
            }
        }

        if (listener != null) {
            // With maxAge 30, the example's accuracy 50 triggers a request; so does finding no fix
            // at all, since bestTime then stays at Long.MIN_VALUE.
            if (bestTime < minTime || bestAccuracy > maxAge) {
                IntentFilter intentFilter = new IntentFilter(action);
                context.registerReceiver(receiver, intentFilter);
                locationManager.requestSingleUpdate(criteria, pendingIntent);
            }
        }
        return bestResult;
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    public void stop() {
        context.unregisterReceiver(receiver);
        locationManager.removeUpdates(pendingIntent);
    }
}
