/*
 * Holds one cell as parsed from the export JSON: its value, an optional style, a column width and
 * an optional merge range. ExcelTool picks the POI setter from the runtime type of text, keeps the
 * default width when width is 0, and skips the columns a merge covers.
 */
package com.pelrevex.plugin.xls_output.model;

public class CellBean {

    /**
     * 单元格内容
     */
    protected Object text;

    /**
     * 单元格样式
     */
    protected StyleBean style;

    /**
     * 单元格宽度
     */
    protected int width;

    /**
     * 合并单元格范围
     */
    protected CellRangeAddressBean cellRangeAddress;

    public Object getText() {
        return text;
    }

    public void setText(Object text) {
        this.text = text;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public StyleBean getStyle() {
        return style;
    }

    public void setStyle(StyleBean style) {
        this.style = style;
    }

    public CellRangeAddressBean getCellRangeAddress() {
        return cellRangeAddress;
    }

    public void setCellRangeAddress(CellRangeAddressBean cellRangeAddress) {
        this.cellRangeAddress = cellRangeAddress;
    }
}
