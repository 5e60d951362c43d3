package kd.qmc.qcp.formplugin.botp;

import kd.qmc.qcbd.business.commonmodel.botp.InSpecCommonbotp;

/**
 * 检验单转换插件
 */
public class InspecBillBotp extends InSpecCommonbotp {

}
