/*
 * A started service that runs a five-minute countdown and records its end in the static flag
 * check, which other code can read directly. check is reset to false whenever the service is
 * created. Destroying the service cancels the timer, so check stays false if the service stops
 * early.
 */
package com.melberio.tattoo_pro.Service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

public class MyCountDownTimer extends Service {
    private static final String TAG = "BroadcastService";
    CountDownTimer cdt = null;
    public static boolean check = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "Starting timer...");
        check = false;
        // Sets check once five minutes have passed
        cdt = new CountDownTimer(300000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                check = true;

            }
        };
        cdt.start();

    }

    @Override
    public void onDestroy() {

        // Cancelling here stops onFinish from firing after the service is gone.
        cdt.cancel();
        Log.i(TAG, "Timer cancelled");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start the service, not bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
