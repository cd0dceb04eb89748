package unnamed;

// Why the camera cannot show a preview: ordinal 0 the camera was refused, 1 there is no camera.
public enum CameraError {
    PERMISSION_DENIED,
    NO_CAMERA
}
