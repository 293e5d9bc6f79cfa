/*
 * Success flag and message, fixed in the constructor with no setters; the getters are what JSON
 * serialization reads.
 */
package com.pelrevex.plugin.xls_output.model;

/**
 * 返回给js的结果
 */
public class Result {

    /**
     * 是否成功
     */
    protected boolean success;

    /**
     * 提示信息
     */
    protected String msg;

    public Result(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
