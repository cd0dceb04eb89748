package unnamed;

// Switch map of the pairing screen: camera error ordinal -> 1 (refused) or 2 (no camera).
final class PairingSwitchMap {
    static final int[] $SwitchMap$unnamed$CameraError = {1, 2};
}
