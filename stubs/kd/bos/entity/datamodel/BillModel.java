/* Stand-in for the host platform's class of this name (stubs/): a plain in-memory replacement, not the platform. */
package kd.bos.entity.datamodel;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/** The data model over one bill: a field with a row lives in the entry whose rows hold it. */
public class BillModel implements IDataModel {
    private final DynamicObject bill;
    private final Map<String, Integer> currentRows = new HashMap<>();

    public BillModel(DynamicObject bill) {
        this.bill = bill;
    }

    private DynamicObject row(String key, int row) {
        for (Object value : bill.getValues().values()) {
            if (value instanceof DynamicObjectCollection && ((DynamicObjectCollection) value).size() > row) {
                DynamicObject entryRow = ((DynamicObjectCollection) value).get(row);
                if (entryRow.containsProperty(key)) {
                    return entryRow;
                }
            }
        }
        throw new IllegalArgumentException("no entry row " + row + " holds " + key);
    }

    public Object getValue(String key) {
        return bill.get(key);
    }

    public Object getValue(String key, int row) {
        return row(key, row).get(key);
    }

    public void setValue(String key, Object value) {
        bill.set(key, value);
    }

    public void setValue(String key, Object value, int row) {
        row(key, row).set(key, value);
    }

    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return bill.getDynamicObjectCollection(entryKey);
    }

    public int getEntryRowCount(String entryKey) {
        return getEntryEntity(entryKey).size();
    }

    public int getEntryCurrentRowIndex(String entryKey) {
        return currentRows.getOrDefault(entryKey, 0);
    }

    /** The host moves the current row, as a click or a new row does on the platform. */
    public void setEntryCurrentRowIndex(String entryKey, int row) {
        currentRows.put(entryKey, row);
    }

    public DynamicObject getDataEntity() {
        return bill;
    }

    public DynamicObject getDataEntity(boolean includeEntry) {
        return bill;
    }

    /** Entries are read straight from the bill here, so there is no cache to refresh. */
    public void updateEntryCache(DynamicObjectCollection entry) {
    }
}
