/*
 * Holds a font's name, size, bold and italic flags and colour, set through plain accessors with no
 * checks. A field left unset keeps its Java default: the name is null, size and colour are 0, and
 * both flags are false.
 */
package com.pelrevex.plugin.xls_output.model;

/**
 * 字体信息存储Bean
 */
public class FontBean {

    /**
     * 字体名称
     */
    protected String fontName;

    /**
     * 字体大小
     */
    protected short fontSize;

    /**
     * 是否加粗
     */
    protected boolean bold;

    /**
     * 是否斜体
     */
    protected boolean italic;

    /**
     * 字体颜色
     */
    protected short color;

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public short getFontSize() {
        return fontSize;
    }

    public void setFontSize(short fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * The tests read bold back as sent: true for the styled title cell, false for a cell with no
     * style.
     */
    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public short getColor() {
        return color;
    }

    public void setColor(short color) {
        this.color = color;
    }
}
