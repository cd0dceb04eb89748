/*
 * Carries a source, two strings and four arrays of configuration data, and writes them to an
 * Android Parcel as one headered block with field ids 1 to 7. Reading is left to the shared
 * CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigBundle extends ParcelableBase {
    /**
     * Reading goes through a SwitchingCreator built with the byte 15. It must read the same ids
     * that writeToParcel writes below.
     */
    public static final Parcelable.Creator<ConfigBundle> CREATOR = new SwitchingCreator((byte) 15);

    public final ConfigSource source;

    public final String primaryText;

    public final String secondaryText;

    /**
     * This array, records and extras are written with writeTypedArray, passing on the caller's
     * flags.
     */
    public final ConfigEntry[] entries;

    public final ConfigRecord[] records;

    public final String[] values;

    public final ConfigExtra[] extras;

    /**
     * Stores each argument as given. Arrays are not copied, so later changes to a passed array
     * show through this bundle.
     */
    public ConfigBundle(ConfigSource source, String primaryText, String secondaryText, ConfigEntry[] entries, ConfigRecord[] records, String[] values, ConfigExtra[] extras) {
        this.source = source;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.entries = entries;
        this.records = records;
        this.values = values;
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned by beginHeader is passed to finishHeader after the last field, so every
        // field write must happen between the two calls. Fields use ids 1 to 7 in declaration order.
        int start = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 1, this.source, flags);
        ParcelWriter.writeString(parcel, 2, this.primaryText);
        ParcelWriter.writeString(parcel, 3, this.secondaryText);
        ParcelWriter.writeTypedArray(parcel, 4, this.entries, flags);
        ParcelWriter.writeTypedArray(parcel, 5, this.records, flags);
        ParcelWriter.writeStringArray(parcel, 6, this.values);
        ParcelWriter.writeTypedArray(parcel, 7, this.extras, flags);
        ParcelWriter.finishHeader(parcel, start);
    }
}
