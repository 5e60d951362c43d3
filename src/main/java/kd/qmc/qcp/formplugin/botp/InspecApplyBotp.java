package kd.qmc.qcp.formplugin.botp;

import kd.qmc.qcbd.business.commonmodel.botp.InspecApplyCommonBotp;

/**
 * 检验申请单转换插件
 */
public class InspecApplyBotp extends InspecApplyCommonBotp {
}
