/*
 * Validates imported inspection bills and cancels the import when a material row's supplier is
 * unavailable. Each material row may span several import lines because of its inspection
 * sub-entries, so the error key is the row's position plus the extra lines used by earlier rows.
 * Messages are gathered in a sorted map and attached to the event in that order.
 */
package kd.qmc.qcp.formplugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ImportDataEventArgs;
import kd.qmc.qcp.formplugin.util.Util;

/**
 * 检验单表单插件-导入事件
 */
public class InspectionBillImportPlugin extends AbstractBillPlugIn {
    private static final String SYSTEM_TYPE = "qmc-qcp-formplugin";

    @Override
    public void afterImportData(ImportDataEventArgs e) {
        super.afterImportData(e);
        IDataModel model = getModel();
        Map<Integer, List<String>> erMap = new TreeMap<>();
        // 物料明细校验
        DynamicObjectCollection entryEntity = model.getEntryEntity("matintoentity");
        if (null != entryEntity && !entryEntity.isEmpty()) {
            int i = 0;
            // Running total of extra import lines taken up by the sub-entries of the rows already
            // visited.
            int subSumRow = 0;
            for (DynamicObject d : entryEntity) {
                List<String> rowErrors = new ArrayList<>(32);
                // 供应商
                DynamicObject supplier = d.getDynamicObject("supplier");
                if (!Util.available(supplier)) {
                    rowErrors.add(ResManager.loadKDString("供应商非可用", "InspectionBillImportPlugin_1", SYSTEM_TYPE, new Object[0]));
                }
                // Read before the error check because its size feeds the running offset below,
                // whether or not this row failed.
                DynamicObjectCollection inspsubentity = d.getDynamicObjectCollection("inspsubentity");
                if (!rowErrors.isEmpty()) {
                    // 导入行号需计入前面各行子分录占用的额外行数
                    int importRow = i;
                    if (i != 0) {
                        // Example: row 0 has 3 sub-entries and row 1 has none, so subSumRow is 2
                        // on reaching row 2, and a failing row 2 is reported under key 2 + 2 = 4.
                        // For row 0 the offset is always 0.
                        importRow = i + subSumRow;
                    }
                    List<String> list = erMap.get(importRow);
                    if (list == null) {
                        erMap.put(importRow, rowErrors);
                    } else {
                        list.addAll(rowErrors);
                    }
                }
                // Added after the key is built, so a row's own sub-entries only shift the rows
                // after it. A row with one sub-entry or none takes one line and adds nothing.
                subSumRow += Math.max(inspsubentity.size(), 1) - 1;
                i++;
            }
        }
        // Each message goes out under its shifted key, and any failing row marks the event
        // cancelled.
        for (Map.Entry<Integer, List<String>> err : erMap.entrySet()) {
            err.getValue().forEach(s -> e.addCancelMessage(0, err.getKey(), s));
            e.setCancel(true);
        }

    }
}
