// Stand-in for the Play services / ML Kit SafeParcelable creators as one class chosen by a byte.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchingCreator implements Parcelable.Creator {
    public final byte kind;

    public SwitchingCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        throw new UnsupportedOperationException("reading SafeParcelable kind " + kind + " is not part of this build");
    }

    @Override
    public Object[] newArray(int size) {
        return new Object[size];
    }
}
