package com.elmevex.tar.happyweal.Class.Bean;

/**
 * The {state, msg, data} envelope of almost every reply; state "1" means success.
 * data is left untyped, so Gson fills it with whatever the reply holds: a LinkedTreeMap for an
 * object, an ArrayList for an array, a String, or a Double for a bare number. Callers cast it and
 * write it back to JSON to parse it again into the bean they need.
 */
public class CommonBean {
    private String state;
    private String msg;
    private Object data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
