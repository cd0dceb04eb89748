package unnamed;

import android.graphics.Typeface;

/**
 * Font descriptor with either an associated typeface or a resource id.
 */
public final class FontSource {
  public final Typeface typeface;
  public final int resId;

  /**
   * A resource-based font has no typeface.
   */
  public FontSource(int resId) {
    this.typeface = null;
    this.resId = resId;
  }

  /**
   * A typeface-based font always has resId 0.
   */
  public FontSource(Typeface typeface) {
    this.typeface = typeface;
    this.resId = 0;
  }
}
