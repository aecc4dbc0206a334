/*
 * Parcel creator that rebuilds Java-serialized models and sizes their arrays, choosing the model
 * by kind; only kind 2 is handled.
 */
package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrino.android.data.models.MemberMention;

/**
 * Parcelable creator for the models written as Java serialization; {@link #kind} tells which:
 * 2 is {@link MemberMention}.
 */
public final class ParcelableFactory implements Parcelable.Creator
{
  public final int kind;

  public ParcelableFactory(int kind) {
    this.kind = kind;
  }

  @Override
  public Object createFromParcel(Parcel source) {
    switch (kind) {
      case 2:
        // Reads back the Java-serialized object and casts it; a non-null object of another type
        // fails here with a ClassCastException.
        return (MemberMention) source.readSerializable();
      default:
        throw new IllegalStateException("Unknown parcelable kind " + kind);
    }
  }

  @Override
  public Object[] newArray(int size) {
    switch (kind) {
      case 2:
        return new MemberMention[size];
      default:
        throw new IllegalStateException("Unknown parcelable kind " + kind);
    }
  }
}
