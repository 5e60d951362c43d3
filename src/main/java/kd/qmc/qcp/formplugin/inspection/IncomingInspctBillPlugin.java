/*
 * Keeps the suspicious-material marking of incoming inspection rows in step with the form. When a
 * bill generated from a source document is first shown unsaved, every material row is validated
 * against the bill's rule set. Later edits to material, supplier or lot revalidate only the
 * changed row with the matching rule codes. A change of transaction type clears or recomputes the
 * marks on all rows. After a save or submit, the status column is redrawn for each row.
 */
package kd.qmc.qcp.formplugin.inspection;

import java.util.EventObject;
import java.util.Set;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.qmc.qcbd.business.commonmodel.helper.SuspiciousValidateHelper;
import kd.qmc.qcbd.common.enums.SuspiciousValidateRuleEnum;

/**
 * 来料检验单据插件，处理疑似物料校验
 */
public class IncomingInspctBillPlugin extends AbstractBillPlugIn {

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        DynamicObject dynamicObject = this.getModel().getDataEntity(true);
        DynamicObjectCollection entryEntity = dynamicObject.getDynamicObjectCollection("matintoentity");
        // The null test comes first because String.valueOf(null) yields the non-empty text "null",
        // which would wrongly count as a source bill number.
        boolean isDraw = entryEntity.stream().anyMatch(x -> null != x.get("sourcebillno") && StringUtils.isNotEmpty(String.valueOf(x.get("sourcebillno"))));
        // True when the bill was loaded from stored data, so only unsaved bills fresh from a
        // source are validated here.
        boolean isFromDb = dynamicObject.getDataEntityState().getFromDatabase();
        //由源单生成且尚未保存
        if (isDraw && !isFromDb) {
            // The rule set is fetched once and reused for every row.
            Set<String> validateRuleSet = SuspiciousValidateHelper.getValidateRule(dynamicObject);
            //根据不同的单据类型走校验
            for (int i = 0; i < entryEntity.size(); i++) {
                SuspiciousValidateHelper.valSuspicious(getView(), dynamicObject, i, validateRuleSet);
            }
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        DynamicObject dataEntity = getModel().getDataEntity(true);

        // The field name is the same for every change in the set; only the row index differs per
        // change.
        String fieldName = e.getProperty().getName();
        ChangeData[] changeSet = e.getChangeSet();
        for (ChangeData changeData : changeSet) {
            int rowIndex = changeData.getRowIndex();
            // Each field passes only the rule codes tied to it, so editing the material does not
            // recheck supplier or lot rules. Fields not listed trigger nothing.
            switch (fieldName) {
                case "materialid":
                    SuspiciousValidateHelper.validateSuspicious(getView(), dataEntity, rowIndex, new String[]{SuspiciousValidateRuleEnum.MATERIAL.getValue(), SuspiciousValidateRuleEnum.MATERIAL_NUMBER.getValue(), SuspiciousValidateRuleEnum.PN.getValue()});
                    break;
                case "supplier":
                    SuspiciousValidateHelper.validateSuspicious(getView(), dataEntity, rowIndex, new String[]{SuspiciousValidateRuleEnum.SUPPLIER.getValue()});
                    break;

                case "lotnumber":
                    SuspiciousValidateHelper.validateSuspicious(getView(), dataEntity, rowIndex, new String[]{SuspiciousValidateRuleEnum.LOTNUMBER.getValue()});
                    break;
                case "transactype":
                    // transactypeChange works across all rows, so it runs once for each change in
                    // the set.
                    this.transactypeChange(dataEntity,changeData);
                    break;
            }
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        String oprKey = args.getOperateKey();
        // Only save and submit refresh the marks; every other operation is ignored.
        switch (oprKey) {
            case "save":
            case "submit":
                //刷新疑似物料标记
                this.refreshSuspiciousStatus();
                break;
            default:
                break;
        }
    }

    /**
     * 保存或提交后，刷新疑似物料标记
     */
    private void refreshSuspiciousStatus() {
        //获取单据数据
        DynamicObject dataEntity = this.getModel().getDataEntity();
        DynamicObjectCollection matEntity = dataEntity.getDynamicObjectCollection("matintoentity");

        for (int i = 0; i < matEntity.size(); i++) {
            // Redraws the stored suspiciousstatus value of each row; the values themselves are not
            // recomputed here.
            this.getView().updateView("suspiciousstatus", i);
        }
    }

    private void transactypeChange(DynamicObject dataEntity,ChangeData changeData) {
        Object newValue = changeData.getNewValue();
        // A cleared transaction type blanks the status on every row and redraws it, without
        // running any rule.
        if(newValue == null){
            DynamicObjectCollection entryEntity = getModel().getEntryEntity("matintoentity");
            for (int i = 0; i < entryEntity.size(); i++) {
                DynamicObject rowObj = entryEntity.get(i);
                rowObj.set("suspiciousstatus", "");
                getView().updateView("suspiciousstatus", i);
            }
        }else{
            // Row count is taken once, and each row from 0 up to it is validated with the rule set
            // re-read for the new type.
            int rowCount = getModel().getEntryRowCount("matintoentity");
            int index = 0;
            //获取校验开关
            Set<String> validateRule = SuspiciousValidateHelper.getValidateRule(dataEntity);
            while (index < rowCount) {
                SuspiciousValidateHelper.valSuspicious(getView(),dataEntity,index++,validateRule);
            }
        }
    }

}
