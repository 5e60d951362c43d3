/* Stand-in for the host platform's class of this name (stubs/): a plain in-memory replacement, not the platform. */
package kd.bos.entity.datamodel.events;

public class ChangeData {
    private final int rowIndex;
    private final int parentRowIndex;
    private final Object newValue;

    public ChangeData(int rowIndex, int parentRowIndex, Object newValue) {
        this.rowIndex = rowIndex;
        this.parentRowIndex = parentRowIndex;
        this.newValue = newValue;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getParentRowIndex() {
        return parentRowIndex;
    }

    public Object getNewValue() {
        return newValue;
    }
}
