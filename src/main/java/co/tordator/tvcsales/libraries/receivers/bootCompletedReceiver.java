/*
 * Receives a broadcast and only writes a debug log line; it starts no other work.
 */
package co.tordator.tvcsales.libraries.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.tordator.lib.log.log;

public class bootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        log.singleton().debug("got bootCompeletedReceiver::onReceive");

    }

}
