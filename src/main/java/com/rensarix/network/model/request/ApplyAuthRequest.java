/*
 * Identity certification application with ID details, scans, career proof and name, plus token.
 */
package com.rensarix.network.model.request;

public class ApplyAuthRequest extends TokenRequest {

    /**
     * Fixed at 1 for every instance; callers cannot change it.
     */
    public final int certificateType = 1;
    public String IDCon;// 证件类型
    public String IDSeize;//证件扫描图
    public String careerMsg;//从业证明
    public String userName;//姓名
    public String identitycard;//身份证好号码


}
