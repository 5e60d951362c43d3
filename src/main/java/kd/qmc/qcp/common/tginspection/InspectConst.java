/*
 * Lists the three names stored as a row's join and unjoin inspection status.
 */
package kd.qmc.qcp.common.tginspection;

/**
 * 来料检验常量
 */
public class InspectConst {
    /**
     * 参加/不参加检验执行状态
     */
    public enum JOININSPSTATUSENUM {
        donot, executing, finish
    }
}
