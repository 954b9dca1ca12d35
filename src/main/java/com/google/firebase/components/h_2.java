package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

/**
 * Runnable that defers one of two calls, picked by d, so either can be posted to an executor.
 */
public final class h_2 implements Runnable {
  public final int d;
  public final Object e;
  public final Object f;

  public h_2(Object target, Object argument, int kind) {
    this.d = kind;
    this.e = target;
    this.f = argument;
  }

  @Override
  public final void run() {
    switch (this.d) {
      case 0:
        ComponentRuntime.d((OptionalProvider) this.e, (Provider) this.f);
        return;
      // Any kind other than 0 takes this branch, so e must be a Map.Entry and f an Event.
      default:
        EventBus.a((Map.Entry) this.e, (Event) this.f);
        return;
    }
  }
}
