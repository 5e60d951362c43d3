package kd.qmc.qcp.formplugin.inspection;

import kd.bos.list.plugin.AbstractListPlugin;

/**
 * 检验单列表插件
 */
public class InspectionBillListPlugin extends AbstractListPlugin {

}
