/*
 * Group node of a vector tree holding a name, rotation about a pivot, scale, translation, clip
 * path data and a list of child nodes. equals and hashCode cover every field, and iteration walks
 * the group through VectorGroupIterator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VectorGroup extends VectorNode implements Iterable, MappedMarker {
  public final String name;
  public final float rotation;
  public final float pivotX;
  public final float pivotY;
  public final float scaleX;
  public final float scaleY;
  public final float translateX;
  public final float translateY;
  public final List clipPathData;
  public final ArrayList children;

  public VectorGroup(
      String name,
      float rotation,
      float pivotX,
      float pivotY,
      float scaleX,
      float scaleY,
      float translateX,
      float translateY,
      List clipPathData,
      ArrayList children) {
    this.name = name;
    this.rotation = rotation;
    this.pivotX = pivotX;
    this.pivotY = pivotY;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    this.translateX = translateX;
    this.translateY = translateY;
    this.clipPathData = clipPathData;
    this.children = children;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof VectorGroup)) return false;
    VectorGroup o = (VectorGroup) other;
    // Floats are compared with ==, so a NaN field never equals itself and 0.0 equals -0.0.
    // Children are compared element by element, in order, through ArrayList.equals.
    return (Intrinsics.areEqual(this.name, o.name))
        && (this.rotation == o.rotation)
        && (this.pivotX == o.pivotX)
        && (this.pivotY == o.pivotY)
        && (this.scaleX == o.scaleX)
        && (this.scaleY == o.scaleY)
        && (this.translateX == o.translateX)
        && (this.translateY == o.translateY)
        && (Intrinsics.areEqual(this.clipPathData, o.clipPathData))
        && (this.children.equals(o.children));
  }

  @Override
  public final int hashCode() {
    // Each step folds the previous result into the next field with multiplier 31 through
    // RuntimeHelpers.hashFloat, so the order of the fields here sets the hash value.
    int result = name.hashCode() * 31;
    result = RuntimeHelpers.hashFloat(rotation, result, 31);
    result = RuntimeHelpers.hashFloat(pivotX, result, 31);
    result = RuntimeHelpers.hashFloat(pivotY, result, 31);
    result = RuntimeHelpers.hashFloat(scaleX, result, 31);
    result = RuntimeHelpers.hashFloat(scaleY, result, 31);
    result = RuntimeHelpers.hashFloat(translateX, result, 31);
    result = RuntimeHelpers.hashFloat(translateY, result, 31);
    result = (clipPathData.hashCode() + result) * 31;
    return children.hashCode() + result;
  }

  @Override
  public final Iterator iterator() {
    // Each call returns a new VectorGroupIterator bound to this group, so separate loops do not
    // share a position.
    return new VectorGroupIterator(this);
  }
}
