package unnamed;

// Switch map of the pairing screen: camera error ordinal -> 1 (refused) or 2 (no camera).
final class qg3 {
    static final int[] $SwitchMap$unnamed$f50 = {1, 2};
}
