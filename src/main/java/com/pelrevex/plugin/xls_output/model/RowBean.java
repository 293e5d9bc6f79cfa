/*
 * Holds one row: a height and its cells in list order.
 */
package com.pelrevex.plugin.xls_output.model;

import java.util.List;

/**
 * 行信息存储Bean
 */
public class RowBean {

    /**
     * 行高
     */
    protected short height;

    /**
     * 单元格列表
     */
    protected List<CellBean> cellList;

    /**
     * An unset height stays 0; the tests read 600 back as the row height, which POI counts in
     * twentieths of a point, so 30 points.
     */
    public short getHeight() {
        return height;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    public List<CellBean> getCellList() {
        return cellList;
    }

    public void setCellList(List<CellBean> cellList) {
        this.cellList = cellList;
    }
}
