/* Stand-in for the host platform's class of this name (stubs/): a plain in-memory replacement, not the platform. */
package kd.bos.entity.datamodel.events;

import java.util.ArrayList;
import java.util.List;

public class ImportDataEventArgs {
    private boolean cancel;
    /** Each cancel message as "rowKey message", in the order they were added. */
    private final List<String> cancelMessages = new ArrayList<>();

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void addCancelMessage(int index, int rowKey, String message) {
        cancelMessages.add(rowKey + " " + message);
    }

    public List<String> getCancelMessages() {
        return cancelMessages;
    }
}
