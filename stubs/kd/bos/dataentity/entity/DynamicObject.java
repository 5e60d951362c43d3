/* Stand-in for the host platform's class of this name (stubs/): a plain in-memory replacement, not the platform. */
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class DynamicObject {
    private final Map<String, Object> values = new HashMap<>();
    private final DataEntityState state = new DataEntityState();

    public Object get(String key) {
        return values.get(key);
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public boolean containsProperty(String key) {
        return values.containsKey(key);
    }

    public Object getPkValue() {
        return values.get("id");
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public DynamicObject getDynamicObject(String key) {
        return (DynamicObject) values.get(key);
    }

    /** An entry that was never filled is an empty collection, as on the platform. */
    public DynamicObjectCollection getDynamicObjectCollection(String key) {
        return (DynamicObjectCollection) values.computeIfAbsent(key, k -> new DynamicObjectCollection());
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public DataEntityState getDataEntityState() {
        return state;
    }
}
