/*
 * Holds one cell style: two alignments, a wrap flag, a fill colour, a border style and a colour
 * for each of the four sides, and an optional font. Values are shorts or booleans kept as given,
 * with no range checks. Unset fields keep their Java defaults: 0, false, or a null font.
 */
package com.pelrevex.plugin.xls_output.model;

/**
 * 单元格样式存储Bean
 */
public class StyleBean {

    /**
     * 水平对齐方式
     */
    protected short align;

    /**
     * 垂直对齐方式
     */
    protected short verticalAlign;

    /**
     * 是否自动换行
     */
    protected boolean wrapText;

    /**
     * 背景色
     */
    protected short backgroundColor;

    /**
     * 上边框
     */
    protected short borderTop;

    /**
     * 右边框
     */
    protected short borderRight;

    /**
     * 下边框
     */
    protected short borderBottom;

    /**
     * 左边框
     */
    protected short borderLeft;

    /**
     * 上边框颜色
     */
    protected short borderTopColor;

    /**
     * 右边框颜色
     */
    protected short borderRightColor;

    /**
     * 下边框颜色
     */
    protected short borderBottomColor;

    /**
     * 左边框颜色
     */
    protected short borderLeftColor;

    /**
     * 字体
     */
    protected FontBean font;

    public short getAlign() {
        return align;
    }

    public void setAlign(short align) {
        this.align = align;
    }

    public short getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(short verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public boolean isWrapText() {
        return wrapText;
    }

    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }

    /**
     * The tests send 13 here and read it back unchanged as the cell's fill foreground colour.
     */
    public short getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(short backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public short getBorderTop() {
        return borderTop;
    }

    public void setBorderTop(short borderTop) {
        this.borderTop = borderTop;
    }

    public short getBorderRight() {
        return borderRight;
    }

    public void setBorderRight(short borderRight) {
        this.borderRight = borderRight;
    }

    /**
     * Each side is set on its own. For the title cell the tests send borderTop 1 and borderBottom
     * 2 and get both back. They also find borderBottom 2 on column 2, a cell that only the merge
     * creates.
     */
    public short getBorderBottom() {
        return borderBottom;
    }

    public void setBorderBottom(short borderBottom) {
        this.borderBottom = borderBottom;
    }

    public short getBorderLeft() {
        return borderLeft;
    }

    public void setBorderLeft(short borderLeft) {
        this.borderLeft = borderLeft;
    }

    public short getBorderTopColor() {
        return borderTopColor;
    }

    public void setBorderTopColor(short borderTopColor) {
        this.borderTopColor = borderTopColor;
    }

    public short getBorderRightColor() {
        return borderRightColor;
    }

    public void setBorderRightColor(short borderRightColor) {
        this.borderRightColor = borderRightColor;
    }

    public short getBorderBottomColor() {
        return borderBottomColor;
    }

    public void setBorderBottomColor(short borderBottomColor) {
        this.borderBottomColor = borderBottomColor;
    }

    public short getBorderLeftColor() {
        return borderLeftColor;
    }

    public void setBorderLeftColor(short borderLeftColor) {
        this.borderLeftColor = borderLeftColor;
    }

    /**
     * Null unless the JSON gives a font; the tests find a cell with no style is not bold.
     */
    public FontBean getFont() {
        return font;
    }

    public void setFont(FontBean font) {
        this.font = font;
    }
}
