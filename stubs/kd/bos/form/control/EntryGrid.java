/* Stand-in for the host platform's class of this name (stubs/): a plain in-memory replacement, not the platform. */
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;

public class EntryGrid {
    private final String entryKey;
    private final List<RowClickEventListener> listeners = new ArrayList<>();

    public EntryGrid(String entryKey) {
        this.entryKey = entryKey;
    }

    public String getEntryKey() {
        return entryKey;
    }

    public void addRowClickListener(RowClickEventListener listener) {
        listeners.add(listener);
    }

    /** The host's row click, handed to every listener. */
    public void clickRow(int row) {
        listeners.forEach(l -> l.entryRowClick(new RowClickEvent(this, row)));
    }
}
