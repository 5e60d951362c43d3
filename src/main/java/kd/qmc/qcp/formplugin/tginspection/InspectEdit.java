/*
 * Tracks inspection progress on the incoming-inspection form. Each material row stores whether its
 * joined and non-joined inspection items are not started, running or finished, computed from the
 * flags and results of its sub-entries. Two header fields mirror the status of one material row:
 * row 0 after loading, the clicked row on a grid click, and the current row after each recompute.
 * Sub-entry edits, standard changes and adding or removing inspection items all trigger a
 * recompute. Drawing from a source requires a bill type.
 */
package kd.qmc.qcp.formplugin.tginspection;

import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.qmc.qcp.common.tginspection.InspectConst;

/**
 * 来料检验编辑界面
 */
public class InspectEdit extends AbstractBillPlugIn implements RowClickEventListener {
	@Override
	public void registerListener(EventObject e) {
		// The click listener goes on the material grid so that selecting a row can refresh the
		// mirrored header status.
		EntryGrid entryGrid = getView().getControl("matintoentity");
		if (entryGrid != null) {
			entryGrid.addRowClickListener(this);
		}
	}

	/**
	 * 界面数据加载
	 * 数据预处理
	 */
	@Override
	public void afterBindData(EventObject e) {
		super.afterBindData(e);
		// On load the mirror shows the first material row's status.
		getModel().setValue("joininspstatusview", getModel().getValue("joininspstatus", 0));
		getModel().setValue("unjoininspstatusview", getModel().getValue("unjoininspstatus", 0));
	}

	@Override
	public void entryRowClick(RowClickEvent evt) {
		EntryGrid source = (EntryGrid) evt.getSource();
		if (source == null) {
			return;
		}
		String entryKey = source.getEntryKey();
		int row = evt.getRow();
		// Clicks on other grids leave the mirror unchanged.
		if (StringUtils.equals(entryKey, "matintoentity")) {
			getModel().setValue("joininspstatusview", getModel().getValue("joininspstatus", row));
			getModel().setValue("unjoininspstatusview", getModel().getValue("unjoininspstatus", row));
		}
	}

	@Override
	public void beforeDoOperation(BeforeDoOperationEventArgs args) {
		super.beforeDoOperation(args);
		FormOperate formOperate = (FormOperate) args.getSource();
		String operateKey = formOperate.getOperateKey();
		switch (operateKey) {
			case "draw":
				DynamicObject billType = (DynamicObject) getModel().getValue("billtype");
				// Without a bill type the draw is cancelled with a tip and does not run.
				if(billType == null){
					getView().showTipNotification(ResManager.loadKDString("请选择单据类型。", "InspectEdit_0", "qmc-qcp-formplugin", new Object[] {}));
					args.setCancel(true);//终止操作
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void afterDoOperation(AfterDoOperationEventArgs args) {
		super.afterDoOperation(args);
		String oprKey = args.getOperateKey();
		switch (oprKey) {
			case "newentry":
				// A new material row has no inspection items yet, so the mirror shows the
				// not-started status for both groups.
				getModel().setValue("joininspstatusview", InspectConst.JOININSPSTATUSENUM.donot.name());
				getModel().setValue("unjoininspstatusview", InspectConst.JOININSPSTATUSENUM.donot.name());
				break;
			case "newentry-inspitem":
			case "deleteentry-inspitem":
				// Adding or removing an inspection item changes the item set of the selected
				// material row, so that row is recomputed.
				this.computeJoinInspectStatus(this.getModel().getEntryCurrentRowIndex("matintoentity"));//计算参加/不参加检验执行状态
				break;
			default:
				break;
		}

	}

	@Override
	public void propertyChanged(PropertyChangedArgs e) {
		super.propertyChanged(e);
		String fieldName = e.getProperty().getName();
		ChangeData[] changeSet = e.getChangeSet();
		for (ChangeData changeData : changeSet) {
			Object newValue = changeData.getNewValue();
			int rowIndex = changeData.getRowIndex();
			//子分录所在的物料分录行索引
			int parentRowIndex = changeData.getParentRowIndex();
			switch (fieldName) {
				case "isjoininspect":
				case "projckresult":
					// These fields belong to sub-entry rows, so the owning material row is
					// recomputed, not the sub-entry row.
					this.computeJoinInspectStatus(parentRowIndex);
					break;
				case "inspectionstd":
					// inspectionstd sits on the material row itself, so rowIndex is that row; the
					// flags are copied first so the status sees them.
					this.inspectionstdChange(newValue, rowIndex);
					this.computeJoinInspectStatus(rowIndex);
					break;
				default:
					break;

			}
		}

	}

	/**
	 * 计算参加/不参加检验执行状态
	 *
	 * @param matRowIndex
	 */
	private void computeJoinInspectStatus(int matRowIndex) {

		DynamicObjectCollection proSubEntrys = getSubEntrys(matRowIndex, "inspsubentity");
		// Splits the sub-entries into joined (true) and non-joined (false) groups; a key is absent
		// when no sub-entry has that flag.
		Map<Boolean, List<DynamicObject>> statusMap = proSubEntrys.stream()
				.collect(Collectors.groupingBy(o -> o.getBoolean("isjoininspect")));

		IDataModel model = getModel();
		//参加检验
		if (!statusMap.containsKey(true)) {
			model.setValue("joininspstatus", InspectConst.JOININSPSTATUSENUM.donot.name(), matRowIndex);
		} else {
			if (statusMap.get(true).stream().allMatch(o -> StringUtils.isNotBlank(o.getString("projckresult")))) {
				model.setValue("joininspstatus", InspectConst.JOININSPSTATUSENUM.finish.name(), matRowIndex);

			} else {
				model.setValue("joininspstatus", InspectConst.JOININSPSTATUSENUM.executing.name(), matRowIndex);

			}
		}
		//不参加检验
		if (!statusMap.containsKey(false)) {

			model.setValue("unjoininspstatus", InspectConst.JOININSPSTATUSENUM.donot.name(), matRowIndex);
		} else {
			if (statusMap.get(false).stream().allMatch(o -> StringUtils.isNotBlank(o.getString("projckresult")))) {
				model.setValue("unjoininspstatus", InspectConst.JOININSPSTATUSENUM.finish.name(), matRowIndex);

			} else {
				model.setValue("unjoininspstatus", InspectConst.JOININSPSTATUSENUM.executing.name(), matRowIndex);

			}
		}

		// The mirror follows the grid's current row, which need not be the row just recomputed.
		model.setValue("joininspstatusview", model.getValue("joininspstatus", model.getEntryCurrentRowIndex("matintoentity")));
		model.setValue("unjoininspstatusview", model.getValue("unjoininspstatus", model.getEntryCurrentRowIndex("matintoentity")));
	}

	/**
	 * change事件处理
	 *
	 * @param newValue
	 * @param rowIndex
	 */
	private void inspectionstdChange(Object newValue, int rowIndex) {
		DynamicObject inspectionstd = (DynamicObject) newValue;
		// 质检方案带入
		DynamicObjectCollection subEntrys = getSubEntrys(rowIndex, "inspsubentity");
		if (null != inspectionstd) {
			// Flags are copied by position: standard item i goes to sub-entry row i, so the
			// sub-entry must already hold at least as many rows as the standard has items.
			DynamicObjectCollection stdEntrys = inspectionstd.getDynamicObjectCollection("entryentity");
			if (!stdEntrys.isEmpty()) {
				for (int i = 0; i < stdEntrys.size(); i++) {
					DynamicObject inspsubEntry = subEntrys.get(i);
					inspsubEntry.set("isjoininspect", stdEntrys.get(i).get("isjoininspect"));
				}
			}
		}
		// Values were set directly on the row objects, so the entry cache and grid are refreshed
		// explicitly to show them.
		getModel().updateEntryCache(subEntrys);
		getView().updateView("inspsubentity");
	}

	/**
	 * 获取分录子分录数据
	 *
	 * @param rowIndex
	 * @param subEntryKey
	 */
	private DynamicObjectCollection getSubEntrys(int rowIndex, String subEntryKey) {
		// rowIndex must be a valid material row; the returned collection is the live sub-entry of
		// that row.
		DynamicObjectCollection matEntrys = getModel().getEntryEntity("matintoentity");
		DynamicObject matRow = matEntrys.get(rowIndex); // 获取指定行

		return matRow.getDynamicObjectCollection(subEntryKey);
	}
}
