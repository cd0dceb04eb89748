package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigBundle extends x0 {
    public static final Parcelable.Creator<ConfigBundle> CREATOR = new nm4((byte) 15);

    public final qo4 source;

    public final String primaryText;

    public final String secondaryText;

    public final to4[] entries;

    public final lo4[] records;

    public final String[] values;

    public final wn4[] extras;

    public ConfigBundle(qo4 source, String primaryText, String secondaryText, to4[] entries, lo4[] records, String[] values, wn4[] extras) {
        this.source = source;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.entries = entries;
        this.records = records;
        this.values = values;
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned by tb5.l is passed to tb5.m after the last field, so every field
        // write must happen between the two calls. Fields use ids 1 to 7 in declaration order.
        int start = tb5.l(parcel, 20293);
        tb5.f(parcel, 1, this.source, i);
        tb5.g(parcel, 2, this.primaryText);
        tb5.g(parcel, 3, this.secondaryText);
        tb5.i(parcel, 4, this.entries, i);
        tb5.i(parcel, 5, this.records, i);
        tb5.h(parcel, 6, this.values);
        tb5.i(parcel, 7, this.extras, i);
        tb5.m(parcel, start);
    }
}
