/*
 * Holds one sheet's name and rows, and checks that the name is present.
 */
package com.pelrevex.plugin.xls_output.model;

import android.text.TextUtils;

import java.util.List;

/**
 * sheet信息存储Bean
 */
public class SheetBean implements ICheck {

    /**
     * sheet名称
     */
    protected String sheetName;

    /**
     * 行列表
     */
    protected List<RowBean> rowList;

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public List<RowBean> getRowList() {
        return rowList;
    }

    public void setRowList(List<RowBean> rowList) {
        this.rowList = rowList;
    }

    /**
     * Returns null when the name passes and a failed Result otherwise; TextUtils.isEmpty counts
     * both null and "" as empty.
     */
    @Override
    public Result check() {
        if(TextUtils.isEmpty(sheetName)) {
            return new Result(false, "sheetName不能为空！");
        }
        return null;
    }
}
