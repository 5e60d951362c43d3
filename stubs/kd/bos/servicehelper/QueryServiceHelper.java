/* Stand-in for the host platform's class of this name (stubs/): a plain in-memory replacement, not the platform. */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    private static final Map<String, List<DynamicObject>> RECORDS = new HashMap<>();

    /** The records of an entity, which the host fills. */
    public static List<DynamicObject> records(String entity) {
        return RECORDS.computeIfAbsent(entity, k -> new ArrayList<>());
    }

    public static boolean exists(String entity, QFilter[] filters) {
        // Scans memory; the platform queries the database.
        return records(entity).stream().anyMatch(r -> Arrays.stream(filters).allMatch(f -> f.test(r)));
    }
}
