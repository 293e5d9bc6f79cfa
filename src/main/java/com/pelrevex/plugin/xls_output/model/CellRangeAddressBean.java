/*
 * Holds one merged-cell range as four int bounds, with row and column indexes counted from zero
 * and both ends included: in the tests, firstRow 0, lastRow 0, firstCol 0, lastCol 2 reads back
 * from the workbook as the merged region A1:C1.
 */
package com.pelrevex.plugin.xls_output.model;

/**
 * 合并单元格范围
 */
public class CellRangeAddressBean {

    /**
     * 起始行
     */
    protected int firstRow;

    /**
     * 结束行
     */
    protected int lastRow;

    /**
     * 起始列
     */
    protected int firstCol;

    /**
     * 结束列
     */
    protected int lastCol;

    public int getFirstRow() {
        return firstRow;
    }

    public void setFirstRow(int firstRow) {
        this.firstRow = firstRow;
    }

    public int getLastRow() {
        return lastRow;
    }

    public void setLastRow(int lastRow) {
        this.lastRow = lastRow;
    }

    public int getFirstCol() {
        return firstCol;
    }

    public void setFirstCol(int firstCol) {
        this.firstCol = firstCol;
    }

    public int getLastCol() {
        return lastCol;
    }

    public void setLastCol(int lastCol) {
        this.lastCol = lastCol;
    }
}
