/* Stand-in for the host platform's class of this name (stubs/): a plain in-memory replacement, not the platform. */
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;

public interface IFormView {
    IDataModel getModel();

    <T> T getControl(String key);

    void showTipNotification(String tip);

    void updateView(String key);

    void updateView(String key, int row);
}
