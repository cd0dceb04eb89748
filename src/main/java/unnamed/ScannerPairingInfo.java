/*
 * Holds fourteen string fields describing a paired scanner and its account, and writes them to an
 * Android Parcel as numbered fields. writeToParcel opens a header with ParcelWriter and writes
 * each string under ids 1 to 14 in declaration order. It then closes the header at the saved start
 * position. Reading back goes through CREATOR, a SwitchingCreator built with selector 16.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ScannerPairingInfo extends ParcelableBase {
    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<ScannerPairingInfo> CREATOR = new SwitchingCreator((byte) 16);
    public final String scannerId;
    public final String apiKey;
    public final String scannerName;
    public final String scannerModel;
    public final String serialNumber;
    public final String firmwareVersion;
    public final String macAddress;
    public final String ipAddress;
    public final String locale;
    public final String timeZone;
    public final String accountId;
    public final String accessToken;
    public final String refreshToken;
    public final String deviceLabel;

    /**
     * Arguments are stored as given, with no null or format checks.
     */
    public ScannerPairingInfo(String scannerId, String apiKey, String scannerName, String scannerModel, String serialNumber, String firmwareVersion, String macAddress, String ipAddress, String locale, String timeZone, String accountId, String accessToken, String refreshToken, String deviceLabel) {
        this.scannerId = scannerId;
        this.apiKey = apiKey;
        this.scannerName = scannerName;
        this.scannerModel = scannerModel;
        this.serialNumber = serialNumber;
        this.firmwareVersion = firmwareVersion;
        this.macAddress = macAddress;
        this.ipAddress = ipAddress;
        this.locale = locale;
        this.timeZone = timeZone;
        this.accountId = accountId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.deviceLabel = deviceLabel;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // start is the position returned by beginHeader and must be handed to finishHeader after
        // the last field is written.
        int start = ParcelWriter.beginHeader(parcel, 20293);
        // The field ids are the keys in the written layout; renumbering or reordering them changes
        // what a reader gets for each field.
        ParcelWriter.writeString(parcel, 1, this.scannerId);
        ParcelWriter.writeString(parcel, 2, this.apiKey);
        ParcelWriter.writeString(parcel, 3, this.scannerName);
        ParcelWriter.writeString(parcel, 4, this.scannerModel);
        ParcelWriter.writeString(parcel, 5, this.serialNumber);
        ParcelWriter.writeString(parcel, 6, this.firmwareVersion);
        ParcelWriter.writeString(parcel, 7, this.macAddress);
        ParcelWriter.writeString(parcel, 8, this.ipAddress);
        ParcelWriter.writeString(parcel, 9, this.locale);
        ParcelWriter.writeString(parcel, 10, this.timeZone);
        ParcelWriter.writeString(parcel, 11, this.accountId);
        ParcelWriter.writeString(parcel, 12, this.accessToken);
        ParcelWriter.writeString(parcel, 13, this.refreshToken);
        ParcelWriter.writeString(parcel, 14, this.deviceLabel);
        ParcelWriter.finishHeader(parcel, start);
    }
}
