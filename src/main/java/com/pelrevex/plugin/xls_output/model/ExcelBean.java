/*
 * Root of the export JSON: the output folder, a file name without extension, and the sheets to
 * build. check validates it before ExcelTool writes anything.
 */
package com.pelrevex.plugin.xls_output.model;

import android.text.TextUtils;

import java.util.List;

/**
 * Excel信息存储Bean
 */
public class ExcelBean implements ICheck {

    /**
     * 文件夹名称
     */
    protected String directoryName;

    /**
     * 文件名称
     */
    protected String fileName;

    /**
     * sheet列表
     */
    protected List<SheetBean> sheetList;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDirectoryName() {
        return directoryName;
    }

    public void setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
    }

    public List<SheetBean> getSheetList() {
        return sheetList;
    }

    public void setSheetList(List<SheetBean> sheetList) {
        this.sheetList = sheetList;
    }

    @Override
    public Result check() {
        // An empty or null file name fails first. A null or empty sheet list passes, and sheets
        // are checked in order, with the first failure returned.
        if(TextUtils.isEmpty(fileName)) {
            return new Result(false, "fileName不能为空！");
        }
        if(sheetList != null && !sheetList.isEmpty()) {
            for(SheetBean sheetBean : sheetList) {
                Result result = sheetBean.check();
                if(result != null) {
                    return result;
                }
            }
        }
        // Null means valid; the callers rely on this.
        return null;
    }
}
