/*
 * Saved view state that carries, besides the parent state, a map from string keys to Bundles.
 * writeToParcel writes the entry count, then every key as one string array, then every bundle as
 * one typed array, in the map's index order. The private constructor reads the same three items in
 * the same order and pairs keys and bundles by index. CREATOR calls that constructor with the
 * class loader the platform supplies, or with null.
 */
package widget.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * Saved state that also keeps a map of named {@link Bundle}s.
 */
public class ExtendableSavedState extends AbsSavedState {
  public final SimpleArrayMap<String, Bundle> states;

  private ExtendableSavedState(Parcel in, ClassLoader loader) {
    super(in, loader);
    int size = in.readInt();
    String[] keys = new String[size];
    // readStringArray fills an array whose length must equal the count written, which is why the
    // count is read first.
    in.readStringArray(keys);
    Bundle[] states = new Bundle[size];
    in.readTypedArray(states, Bundle.CREATOR);
    this.states = new SimpleArrayMap<>(size);
    for (int i = 0; i < size; i++) {
      this.states.put(keys[i], states[i]);
    }
  }

  /**
   * @param superState The state of the superclass
   */
  public ExtendableSavedState(Parcelable superState) {
    super(superState);
    // A new state starts with an empty map that callers fill before it is written.
    states = new SimpleArrayMap<>();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    int size = states.size();
    // The count goes first so the reading constructor can size both arrays before reading them.
    dest.writeInt(size);
    String[] keys = new String[size];
    Bundle[] states = new Bundle[size];
    for (int i = 0; i < size; i++) {
      keys[i] = this.states.keyAt(i);
      states[i] = this.states.valueAt(i);
    }
    dest.writeStringArray(keys);
    // Bundles are written with flags 0 and read back with Bundle.CREATOR in the constructor.
    dest.writeTypedArray(states, 0);
  }

  public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
      new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
          return new ExtendableSavedState(in, loader);
        }

        @Override public ExtendableSavedState createFromParcel(Parcel source) {
          // Without a class loader the parent state is read with null, leaving the choice of
          // loader to AbsSavedState.
          return new ExtendableSavedState(source, null);
        }

        @Override public ExtendableSavedState[] newArray(int size) {
          return new ExtendableSavedState[size];
        }
      };

  @Override public String toString() {
    // The identity hash in hex tells separate instances apart in logs, since the map may print
    // alike for both.
    return "ExtendableSavedState{"
        + Integer.toHexString(System.identityHashCode(this))
        + " states="
        + states
        + "}";
  }
}
