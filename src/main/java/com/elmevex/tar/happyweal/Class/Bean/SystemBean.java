/*
 * Groups a SystemParaBean and a WealInfoBean, reachable through public fields or accessors and
 * null until set.
 */
package com.elmevex.tar.happyweal.Class.Bean;

public class SystemBean {
    public SystemParaBean getSystem_para() {
        return system_para;
    }

    public void setSystem_para(SystemParaBean system_para) {
        this.system_para = system_para;
    }

    public WealInfoBean getWeal_info() {
        return weal_info;
    }

    public void setWeal_info(WealInfoBean weal_info) {
        this.weal_info = weal_info;
    }

    public SystemParaBean system_para;

    public WealInfoBean weal_info;

}
