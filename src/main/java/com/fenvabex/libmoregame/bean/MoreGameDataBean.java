package com.fenvabex.libmoregame.bean;

/**
 * act 0 is success; otherwise msg says why.
 */
public class MoreGameDataBean {
    private int act;
    private String msg;
    private DataBean data;

    public int getAct() {
        return act;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }
}
