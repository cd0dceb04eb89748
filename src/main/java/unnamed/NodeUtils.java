/*
 * Static helpers for painting the lines of a MultiLineText one below another, and for picking the
 * largest or smallest measure across nodes.
 */
package unnamed;

import java.util.ArrayList;

public abstract class NodeUtils {
    public static final void drawChildren(MultiLineText parent, DrawCanvas canvas, FillBrush bounds, float shape, ShadowStyle paint, DecorationStyle compositionLocalMap, PaintStyle clipRect) {
        ArrayList children = parent.lines;
        int size = children.size();

        for (int i = 0; i < size; i++) {
            TextLine child = (TextLine) children.get(i);
            child.paragraph.paint(canvas, bounds, shape, paint, compositionLocalMap, clipRect);
            // Each line's paragraph paints at the current origin, then the canvas moves down by
            // that paragraph's height so the next line stacks below. The translation is not undone
            // afterwards.
            canvas.translate(0.0F, child.paragraph.height);
        }
    }

    public static final float pickExtreme(NodeMeasure selector, boolean maximize, MeasuredNode[] nodes, float defaultValue) {
        float result = Float.NaN;

        for (MeasuredNode node : nodes) {
            float value = selector.measure(node);

            // The NaN start lets the first value win. After that, maximize keeps larger values,
            // while minimize takes any value that is not larger: 3, 5, 2 gives 5 or 2. An empty
            // array returns defaultValue.
            if (Float.isNaN(result) || maximize == (value > result)) {
                result = value;
            }
        }

        return Float.isNaN(result) ? defaultValue : result;
    }
}
