/* Stand-in for the host platform's class of this name (stubs/): a plain in-memory replacement, not the platform. */
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.BillModel;

/** The form over one bill; it keeps the tips shown and the fields redrawn ("key" or "key#row"). */
public class BillView implements IFormView {
    private final BillModel model;
    private final Map<String, Object> controls = new HashMap<>();
    public final List<String> tips = new ArrayList<>();
    public final List<String> updated = new ArrayList<>();

    public BillView(DynamicObject bill) {
        this.model = new BillModel(bill);
    }

    public BillModel getModel() {
        return model;
    }

    public void addControl(String key, Object control) {
        controls.put(key, control);
    }

    @SuppressWarnings("unchecked")
    public <T> T getControl(String key) {
        return (T) controls.get(key);
    }

    public void showTipNotification(String tip) {
        tips.add(tip);
    }

    /**
     * Only records the key here; the platform redraws the control.
     */
    public void updateView(String key) {
        updated.add(key);
    }

    public void updateView(String key, int row) {
        updated.add(key + "#" + row);
    }
}
