/*
 * Lazily creates one shared instance that owns a Handler on the main looper. The handler's
 * callback claims only messages whose what is 0: it casts obj to Payload and null-checks it under
 * lock. For any other what it returns false, so the Handler's own handleMessage gets the message.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class MainThreadDispatcher {
    public static MainThreadDispatcher instance;

    @NonNull
    public final Handler handler;

    @NonNull
    public final Object lock = new Object();

    public MainThreadDispatcher() {
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public final boolean handleMessage(@NonNull Message message) {
                if (message.what != 0)
                    return false;

                // A non-Payload obj throws ClassCastException here, and a null obj makes
                // requireNonNull throw NullPointerException inside the lock.
                Payload obj = (Payload) message.obj;
                synchronized (lock) {
                    Objects.requireNonNull(obj);
                }
                return true;
            }
        });
    }

    /**
     * The instance is built on the first call and reused afterwards; the Handler is bound to the
     * main looper whichever thread calls first.
     */
    public static MainThreadDispatcher getInstance() {
        if (instance == null) {
            instance = new MainThreadDispatcher();
        }
        return instance;
    }

    public static final class Payload {
    }
}
