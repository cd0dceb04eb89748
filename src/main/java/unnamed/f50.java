package unnamed;

// The camera issue as the pairing screen reads it; CameraError implements it.
public interface f50 {
    int ordinal();
}
