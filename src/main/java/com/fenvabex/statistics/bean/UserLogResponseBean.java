package com.fenvabex.statistics.bean;

/**
 * act 0 is success; otherwise msg says why.
 */
public class UserLogResponseBean {
    private int act;
    private String msg;

    public int getAct() {
        return act;
    }

    public String getMsg() {
        return msg;
    }
}
