/*
 * Extends a view's saved state with a map from string keys to Bundles, written to a Parcel after
 * the superclass's own data. writeToParcel writes the count, then every key as a string array,
 * then every bundle as a typed array, all in map index order. The Parcel constructor reads them
 * back in that same order and rebuilds the map pair by pair, so the two must change together.
 * CREATOR passes the class loader to the superclass, or null through the one-argument form.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * Saved state that carries a map of named child state bundles.
 */
public final class ExtendableSavedState extends AbsSavedState {
  @NonNull public final SimpleArrayMap<String, Bundle> states;

  @SuppressWarnings({"method.invocation", "argument.type.incompatible"})
  public ExtendableSavedState(@NonNull Parcelable superState) {
    super(superState);
    this.states = new SimpleArrayMap<>();
  }

  @Override
  @SuppressWarnings("nullness")
  public void writeToParcel(@NonNull Parcel out, int flags) {
    // The superclass data goes first, because the Parcel constructor reads the superclass before
    // the count.
    super.writeToParcel(out, flags);
    int size = states.size();
    out.writeInt(size);
    String[] keys = new String[size];
    Bundle[] values = new Bundle[size];
    // keyAt and valueAt use the same index, which keeps each key paired with its bundle across the
    // two arrays.
    for (int i = 0; i < size; i++) {
      keys[i] = states.keyAt(i);
      values[i] = states.valueAt(i);
    }
    out.writeStringArray(keys);
    out.writeTypedArray(values, 0);
  }

  @Override
  @NonNull
  public String toString() {
    // Shows the identity hash in hex and the map's own text.
    return "ExtendableSavedState{"
        + Integer.toHexString(System.identityHashCode(this))
        + " states="
        + states
        + "}";
  }

  @SuppressWarnings("assignment.type.incompatible")
  @NonNull
  public static final Creator<ExtendableSavedState> CREATOR =
      new ClassLoaderCreator<ExtendableSavedState>() {
        @NonNull
        @Override
        public ExtendableSavedState createFromParcel(@NonNull Parcel in, ClassLoader loader) {
          return new ExtendableSavedState(in, loader);
        }

        @Nullable
        @Override
        public ExtendableSavedState createFromParcel(@NonNull Parcel in) {
          return new ExtendableSavedState(in, null);
        }

        @NonNull
        @Override
        public ExtendableSavedState[] newArray(int size) {
          return new ExtendableSavedState[size];
        }
      };

  @SuppressWarnings({"method.invocation"})
  public ExtendableSavedState(@NonNull Parcel in, ClassLoader loader) {
    super(in, loader);

    // The count is read first because readStringArray needs an array of exactly the written
    // length.
    int size = in.readInt();
    String[] keys = new String[size];
    in.readStringArray(keys);
    Bundle[] values = new Bundle[size];
    in.readTypedArray(values, Bundle.CREATOR);
    // Sized to the count so adding the entries doesn't grow it; a repeated key would keep only its
    // last bundle.
    this.states = new SimpleArrayMap<>(size);
    for (int i = 0; i < size; i++) {
      states.put(keys[i], values[i]);
    }
  }
}
