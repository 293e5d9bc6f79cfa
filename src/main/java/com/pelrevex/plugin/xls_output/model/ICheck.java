/*
 * Validation contract: null means valid, otherwise the failing Result.
 */
package com.pelrevex.plugin.xls_output.model;

/**
 * 检查接口
 */
public interface ICheck {

    Result check();
}
