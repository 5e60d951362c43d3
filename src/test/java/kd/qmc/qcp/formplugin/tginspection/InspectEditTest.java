/*
 * Drives the InspectEdit plug-in on bills of material rows. It checks how each row's join and
 * unjoin statuses follow from its items and how the header fields joininspstatusview and
 * unjoininspstatusview copy the statuses of the current or clicked row. open builds a fresh bill
 * and view for each test, registers listeners and binds data in host order.
 */
package kd.qmc.qcp.formplugin.tginspection;

import static host.InspectionExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.EventObject;

import org.junit.jupiter.api.Test;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.BillView;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;

class InspectEditTest {
    private DynamicObject bill;
    private BillView view;
    /**
     * Registered under matintoentity in open, so clickRow on it reaches whatever listener the
     * plug-in added there.
     */
    private EntryGrid grid = new EntryGrid("matintoentity");
    private AbstractBillPlugIn plugIn;

    private void open(DynamicObject... matRows) throws Exception {
        // billtype starts null so the draw check has something to reject.
        bill = obj("billtype", null, "joininspstatusview", null, "unjoininspstatusview", null, "matintoentity", rows(matRows));
        view = new BillView(bill);
        view.addControl("matintoentity", grid);
        plugIn = attach("kd.qmc.qcp.formplugin.tginspection.InspectEdit", view);
        plugIn.registerListener(new EventObject(view));
        plugIn.afterBindData(new EventObject(view));
    }

    /**
     * Presets the statuses that the plug-in would otherwise have to derive from the items.
     */
    private static DynamicObject statusRow(String join, String unjoin, DynamicObject... items) {
        DynamicObject row = materialRow(null, null, items);
        row.set("joininspstatus", join);
        row.set("unjoininspstatus", unjoin);
        return row;
    }

    /**
     * suffix "view" reads the header copies on the bill, and "" reads a row's own fields.
     */
    private void assertStatuses(DynamicObject holder, String join, String unjoin, String suffix) {
        assertEquals(join + "/" + unjoin, holder.get("joininspstatus" + suffix) + "/" + holder.get("unjoininspstatus" + suffix));
    }

    private DynamicObject row(int row) {
        return bill.getDynamicObjectCollection("matintoentity").get(row);
    }

    @Test
    void rowClickShowsClickedMaterialRowOnly() throws Exception {
        open(statusRow("donot", "donot"), statusRow("finish", "executing"));
        // A click on the item grid must leave the header on row 0's donot/donot; only a click on
        // the material grid copies row 1's finish/executing.
        EntryGrid itemGrid = new EntryGrid("inspsubentity");
        itemGrid.addRowClickListener((RowClickEventListener) plugIn);
        itemGrid.clickRow(1);
        assertStatuses(bill, "donot", "donot", "view");
        grid.clickRow(1);
        assertStatuses(bill, "finish", "executing", "view");
    }

    @Test
    void openShowsFirstRow() throws Exception {
        // On open the header shows row 0 even though row 1 differs.
        open(statusRow("executing", "finish"), statusRow("donot", "donot"));
        assertStatuses(bill, "executing", "finish", "view");
    }

    @Test
    void drawNeedsBillType() throws Exception {
        open(statusRow("donot", "donot"));
        BeforeDoOperationEventArgs args = new BeforeDoOperationEventArgs(new FormOperate("draw"));
        plugIn.beforeDoOperation(args);
        assertTrue(args.isCancel());
        assertEquals(Arrays.asList("请选择单据类型。"), view.tips);
        // With a bill type set, draw goes ahead and adds no tip, so the count stays at 1.
        bill.set("billtype", obj("id", 1L));
        args = new BeforeDoOperationEventArgs(new FormOperate("draw"));
        plugIn.beforeDoOperation(args);
        assertFalse(args.isCancel());
        assertEquals(1, view.tips.size());
    }

    @Test
    void newEntryResetsViewStatuses() throws Exception {
        open(statusRow("executing", "finish"));
        // newentry resets the header to donot/donot even though row 0 holds executing/finish.
        plugIn.afterDoOperation(new AfterDoOperationEventArgs("newentry"));
        assertStatuses(bill, "donot", "donot", "view");
    }

    @Test
    void statusesFollowItemsAndViewFollowsCurrentRow() throws Exception {
        // Row 1's items are joined and passed, joined with no result, and not joined with a blank
        // result. One joined item is unfinished, so join becomes executing; the blank result
        // counts as none, so unjoin becomes executing too.
        open(statusRow("executing", "donot"), statusRow(null, null, item(true, "pass"), item(true, null), item(false, " ")));
        view.getModel().setEntryCurrentRowIndex("matintoentity", 1);
        plugIn.afterDoOperation(new AfterDoOperationEventArgs("newentry-inspitem"));
        assertStatuses(row(1), "executing", "executing", "");
        assertStatuses(bill, "executing", "executing", "view");

        row(1).getDynamicObjectCollection("inspsubentity").get(1).set("projckresult", "pass");
        // The current row moves to 0 before the item result changes. Row 1 is recomputed to
        // finish, since every joined item now has a result, but the header follows row 0's
        // executing/donot.
        view.getModel().setEntryCurrentRowIndex("matintoentity", 0);
        plugIn.propertyChanged(new PropertyChangedArgs(() -> "projckresult", new ChangeData(1, 1, "pass")));
        assertStatuses(row(1), "finish", "executing", "");
        assertStatuses(bill, "executing", "donot", "view");

        // Removing the only unjoined item leaves nothing unjoined, so unjoin falls back to donot.
        // The current row is 1, so the header shows finish/donot.
        row(1).getDynamicObjectCollection("inspsubentity").remove(2);
        view.getModel().setEntryCurrentRowIndex("matintoentity", 1);
        plugIn.afterDoOperation(new AfterDoOperationEventArgs("deleteentry-inspitem"));
        assertStatuses(row(1), "finish", "donot", "");
        assertStatuses(bill, "finish", "donot", "view");
    }

    @Test
    void inspectionStandardSetsItemFlags() throws Exception {
        // The standard makes item 0 (passed) joined and item 1 (no result) not joined. The row
        // becomes finish/executing, and the item grid is redrawn.
        open(statusRow("donot", "donot", item(false, "pass"), item(true, null)));
        DynamicObject std = obj("entryentity", rows(obj("isjoininspect", true), obj("isjoininspect", false)));
        plugIn.propertyChanged(new PropertyChangedArgs(() -> "inspectionstd", new ChangeData(0, -1, std)));
        assertTrue(row(0).getDynamicObjectCollection("inspsubentity").get(0).getBoolean("isjoininspect"));
        assertFalse(row(0).getDynamicObjectCollection("inspsubentity").get(1).getBoolean("isjoininspect"));
        assertTrue(view.updated.contains("inspsubentity"));
        assertStatuses(row(0), "finish", "executing", "");
    }
}
