/*
 * Holds one entry of the redeemed-code history as four plain text fields with getters and setters,
 * and ExchangeCodeResult carries a list of them. Nothing is checked or converted, so each field
 * keeps whatever text was set, null included.
 */
package com.elmevex.tar.happyweal.Class.Bean;

/**
 * One redeemed code.
 */
public class ExchangeCodeHistoryInfo {
    private String typeNmae;
    private String code;
    private String info;
    /**
     * addtime stays as text and nothing here parses or orders it.
     */
    private String addtime;

    public String getTypeNmae() {
        return typeNmae;
    }

    public void setTypeNmae(String typeNmae) {
        this.typeNmae = typeNmae;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
