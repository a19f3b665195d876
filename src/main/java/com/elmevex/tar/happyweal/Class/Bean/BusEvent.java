package com.elmevex.tar.happyweal.Class.Bean;

/**
 * An EventBus event carrying one value. The WeChat login callback posts the authorization code in
 * it, and LoginActivity's subscriber reads it back with getData().toString().
 */
public class BusEvent {
    private Object data;

    public BusEvent(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
