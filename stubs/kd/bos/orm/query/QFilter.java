/* Stand-in for the host platform's class of this name (stubs/): a plain in-memory replacement, not the platform. */
package kd.bos.orm.query;

import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        // Only "=" works in this stub; the platform's QFilter takes other operators.
        if (!"=".equals(cp)) {
            throw new UnsupportedOperationException(cp);
        }
        this.property = property;
        this.value = value;
    }

    /** Follows the property path ("a.b"); base data is compared by its id. */
    public boolean test(DynamicObject record) {
        Object current = record;
        for (String name : property.split("\\.")) {
            if (!(current instanceof DynamicObject)) {
                return false;
            }
            current = ((DynamicObject) current).get(name);
        }
        if (current instanceof DynamicObject) {
            current = ((DynamicObject) current).getPkValue();
        }
        return current != null && Objects.equals(current, value);
    }
}
