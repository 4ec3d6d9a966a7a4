package com.obvizo.v2.core.common.music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background music service; it takes commands through its start intent (action ACTION_CMD, extra
 * CMD_NAME), and CMD_STOP ends it.
 */
public class MusicService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any other intent is ignored and the service keeps running. So is the null intent a
        // restart may give.
        if (intent != null && "ACTION_CMD".equals(intent.getAction()) && "CMD_STOP".equals(intent.getStringExtra("CMD_NAME"))) {
            stopSelf();
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding: the service takes commands only through start intents.
        return null;
    }
}
