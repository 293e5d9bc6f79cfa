/*
 * Builds an .xls workbook from an ExcelBean with Apache POI's HSSF model and writes it to external
 * storage. outputHSSFWorkbook walks sheets, rows and cells in list order, setting each cell's
 * value, column width, merge region and style. getCellStyle turns a StyleBean into a workbook
 * style, cached by the style's JSON text, and setBorderStyle draws borders around merged regions.
 * writeXls2File then resolves the target under the external storage root, refuses paths that
 * escape it, writes the bytes and asks the media scanner to index the new file. The whole run is
 * blocking work meant for a background thread.
 */
package com.pelrevex.plugin.xls_output.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pelrevex.plugin.xls_output.model.CellBean;
import com.pelrevex.plugin.xls_output.model.CellRangeAddressBean;
import com.pelrevex.plugin.xls_output.model.ExcelBean;
import com.pelrevex.plugin.xls_output.model.RowBean;
import com.pelrevex.plugin.xls_output.model.SheetBean;
import com.pelrevex.plugin.xls_output.model.StyleBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.RegionUtil;

/**
 * Excel辅助工具
 */
public class ExcelTool {

    /**
     * 日志打印用
     */
    protected final static String TAG = ExcelTool.class.getSimpleName();

    /**
     * 输出Xls文件
     * 该方法执行耗时较长！请异步调用
     */
    public static boolean outputHSSFWorkbook(Context context, ExcelBean excelBean) {
        // Returns whatever writeXls2File reports. Exceptions thrown while building, such as from a
        // null sheet list, propagate to the caller instead of becoming false.
        Log.d(TAG, "ExcelTool outputHSSFWorkbook: ");
        // 创建excel工作簿
        HSSFWorkbook wb = new HSSFWorkbook();
        // One cell style per distinct StyleBean, keyed by its JSON: an HSSF workbook holds only
        // about 4000 cell styles.
        Map<String, HSSFCellStyle> cellStyles = new HashMap<>();

        // Sheets are created in list order, so a sheet's tab position equals its index in
        // sheetList.
        for (SheetBean sheetBean : excelBean.getSheetList()) {
            // 创建sheet(页)
            HSSFSheet sheet = wb.createSheet(sheetBean.getSheetName());
            // A sheet with a null or empty row list is still added to the workbook, just left
            // blank.
            if (sheetBean.getRowList() != null && !sheetBean.getRowList().isEmpty()) {

                // 需要跳过的单元格数量
                int skipCountCell = 0;

                // 单元格样式
                HSSFCellStyle cellStyle = null;

                Log.d(TAG, "待插入行数 = " + sheetBean.getRowList().size());
                // The row index is the list position, so a RowBean's place in the list fixes its
                // sheet row; rows are never skipped the way merged cells are.
                for (int i = 0; i < sheetBean.getRowList().size(); i++) {
                    Log.d(TAG, "我插入了新的一行。。。");
                    HSSFRow row = sheet.createRow(i);
                    RowBean rowBean = sheetBean.getRowList().get(i);
                    // Height 0 keeps the default. Other values go straight to POI, which counts
                    // row height in twentieths of a point, so 400 gives a 20-point row.
                    if(rowBean.getHeight() != 0) {
                        row.setHeight(rowBean.getHeight());
                    }
                    if (rowBean.getCellList() != null && !rowBean.getCellList().isEmpty()) {
                        for (int j = 0; j < rowBean.getCellList().size(); j++) {
                            Log.d(TAG, "我插入了新的一个单元格。。。");
                            // The column is the list position j, moved forward by skipCountCell
                            // after a merge, so a cell's column can differ from where it would sit
                            // without merges.
                            HSSFCell cell = row.createCell(j);
                            CellBean cellBean = rowBean.getCellList().get(j);
                            // POI measures width in 1/256 of a character, so 5120 is about 20
                            // characters. Width applies to the whole column, so a later row's
                            // value for the same column replaces an earlier one.
                            if (cellBean.getWidth() > 0) {
                                sheet.setColumnWidth(j, cellBean.getWidth());
                            }
                            // 存储单元格内容
                            if (cellBean.getText() instanceof String) {
                                // The runtime type of text picks the POI setter. Integer and Long
                                // are stored as numeric cells, since POI keeps every number as a
                                // double.
                                cell.setCellValue((String) cellBean.getText());
                            } else if (cellBean.getText() instanceof Integer) {
                                cell.setCellValue((Integer) cellBean.getText());
                            } else if (cellBean.getText() instanceof Long) {
                                cell.setCellValue((Long) cellBean.getText());
                            } else if (cellBean.getText() instanceof Date) {
                                // POI stores a Date as an Excel serial number, which displays as a
                                // date only if the cell's style carries a date format.
                                cell.setCellValue((Date) cellBean.getText());
                            } else if (cellBean.getText() instanceof Double) {
                                cell.setCellValue((Double) cellBean.getText());
                            } else {
                                // Null text also lands here, because instanceof is false for null,
                                // so an empty-looking cell must be sent as an empty string.
                                cell.setCellValue("不支持的数据类型");
                            }
                            // 合并单元格 读取样式的时需要把样式一块读取， 不然会引起一些莫名其妙的问题（比如，文字跑出你划定的范围）
                            if (cellBean.getCellRangeAddress() != null) {
                                CellRangeAddressBean cellRangeAddressBean = cellBean.getCellRangeAddress();
                                // Bounds are zero-based and inclusive, as CellRangeAddress
                                // expects: rows 0 to 0 and columns 0 to 2 merge A1:C1.
                                CellRangeAddress cellRangeAddress = new CellRangeAddress(cellRangeAddressBean.getFirstRow(),cellRangeAddressBean.getLastRow(),cellRangeAddressBean.getFirstCol(),cellRangeAddressBean.getLastCol());
                                sheet.addMergedRegion(cellRangeAddress);

                                // 单纯设置其样式,是不会应用对合并单元格
                                if(cellBean.getStyle() != null) {
                                   // RegionUtil puts the border on every edge cell of the region;
                                   // a style set only on the top-left cell would border that one
                                   // cell alone.
                                   setBorderStyle(cellBean.getStyle(), cellRangeAddress, sheet, wb);
                                }

                                // 需要跳过的单元格数量
                                skipCountCell = cellRangeAddressBean.getLastCol() - cellRangeAddressBean.getFirstCol();
                            }
                            // Reset for every cell, so a style from the previous cell never
                            // carries over to an unstyled one.
                            cellStyle = null;
                            if (cellBean.getStyle() != null) {
                                // Caching by JSON text means two StyleBeans with equal fields
                                // share one HSSFCellStyle, so only distinct styles are created in
                                // the workbook.
                                String styleKey = JSON.toJSONString(cellBean.getStyle());
                                cellStyle = cellStyles.get(styleKey);
                                if (cellStyle == null) {
                                    cellStyle = getCellStyle(wb, cellBean.getStyle());
                                    cellStyles.put(styleKey, cellStyle);
                                }
                            }
                            if (cellStyle != null) {
                                cell.setCellStyle(cellStyle);
                            }
                            // Example: the list entry at j = 0 merges columns 0 to 2, so
                            // skipCountCell is 2, j becomes 2 and the loop's j++ makes it 3; list
                            // entries 1 and 2 are never read, and entry 3 fills column 3.
                            if(skipCountCell != 0) {
                                j += skipCountCell;
                                skipCountCell = 0;
                            }
                        }
                    }
                }
            }
        }
        // Writing happens only after every sheet is fully built, so a partially built workbook is
        // never written to disk.
        return writeXls2File(context, wb, excelBean.getDirectoryName(), excelBean.getFileName());
    }

    /**
     * 生成样式
     */
    protected static HSSFCellStyle getCellStyle(HSSFWorkbook wb, StyleBean styleBean) {
        // Returns null for a null bean, though outputHSSFWorkbook only calls this with a non-null
        // style.
        if (styleBean != null) {
            // Each call adds one more style to the workbook; that is why the caller caches the
            // results.
            HSSFCellStyle cellStyle = wb.createCellStyle();
            // 设置对齐样式
            cellStyle.setAlignment(styleBean.getAlign());
            // 设置垂直对齐样式
            cellStyle.setVerticalAlignment(styleBean.getVerticalAlign());
            // 设置自动换行
            cellStyle.setWrapText(styleBean.isWrapText());
            // 设置背景色
            if (styleBean.getBackgroundColor() != 0) {
                // Color index 0 means no fill. Any other value switches on the solid fill pattern,
                // which shows the fill foreground color, so the index is set there.
                cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
                cellStyle.setFillForegroundColor(styleBean.getBackgroundColor());
            }
            // 设置上边框
            cellStyle.setBorderTop(styleBean.getBorderTop());
            // A border color of 0 counts as unset and is mapped to the AUTOMATIC index. The other
            // three sides below follow the same rule.
            if (styleBean.getBorderTopColor() == 0) {
                cellStyle.setTopBorderColor(IndexedColors.AUTOMATIC.getIndex());
            } else {
                cellStyle.setTopBorderColor(styleBean.getBorderTopColor());
            }
            // 设置右边框
            cellStyle.setBorderRight(styleBean.getBorderRight());
            // 设置右边框颜色
            if (styleBean.getBorderRightColor() == 0) {
                cellStyle.setRightBorderColor(IndexedColors.AUTOMATIC.getIndex());
            } else {
                cellStyle.setRightBorderColor(styleBean.getBorderRightColor());
            }
            // 设置下边框
            cellStyle.setBorderBottom(styleBean.getBorderBottom());
            // 设置下边框颜色
            if (styleBean.getBorderBottomColor() == 0) {
                cellStyle.setBottomBorderColor(IndexedColors.AUTOMATIC.getIndex());
            } else {
                cellStyle.setBottomBorderColor(styleBean.getBorderBottomColor());
            }
            // 设置左边框
            cellStyle.setBorderLeft(styleBean.getBorderLeft());
            // 设置左边框颜色
            if (styleBean.getBorderLeftColor() == 0) {
                cellStyle.setLeftBorderColor(IndexedColors.AUTOMATIC.getIndex());
            } else {
                cellStyle.setLeftBorderColor(styleBean.getBorderLeftColor());
            }
            // 设置字体
            if (styleBean.getFont() != null) {
                // A new font per distinct style, so identical fonts in different styles are not shared.
                HSSFFont font = wb.createFont();
                // Font fields are copied as given, without defaults; the font is attached only
                // when the bean has one, otherwise the workbook's default font applies.
                font.setFontName(styleBean.getFont().getFontName());

                // 设置字体大小
                font.setFontHeightInPoints(styleBean.getFont().getFontSize());

                // 设置加粗
                font.setBold(styleBean.getFont().isBold());
                // 设置斜体
                font.setItalic(styleBean.getFont().isItalic());
                // 设置字体颜色
                font.setColor(styleBean.getFont().getColor());
                // 给标题样式设置字体样式
                cellStyle.setFont(font);
                return cellStyle;
            } else {
                return cellStyle;
            }
        } else {
            return null;
        }
    }

    /**
     * 合并单元格设置边框
     */
    protected static void setBorderStyle(StyleBean styleBean, CellRangeAddress cellRangeAddress, HSSFSheet sheet, HSSFWorkbook wb) {
        // 设置上边框
        RegionUtil.setBorderTop(styleBean.getBorderTop(), cellRangeAddress, sheet, wb);
        // Uses the same mapping of color 0 to AUTOMATIC as getCellStyle, but applies it along the
        // edges of the whole merged region rather than to a single cell.
        if (styleBean.getBorderTopColor() == 0) {
            RegionUtil.setTopBorderColor(IndexedColors.AUTOMATIC.getIndex(), cellRangeAddress, sheet, wb);
        } else {
            RegionUtil.setTopBorderColor(styleBean.getBorderTopColor(), cellRangeAddress, sheet, wb);
        }
        // 设置右边框
        RegionUtil.setBorderRight(styleBean.getBorderRight(), cellRangeAddress, sheet, wb);
        // 设置右边框颜色
        if (styleBean.getBorderRightColor() == 0) {
            RegionUtil.setRightBorderColor(IndexedColors.AUTOMATIC.getIndex(), cellRangeAddress, sheet, wb);
        } else {
            RegionUtil.setRightBorderColor(styleBean.getBorderRightColor(), cellRangeAddress, sheet, wb);
        }
        // 设置下边框
        RegionUtil.setBorderBottom(styleBean.getBorderBottom(), cellRangeAddress, sheet, wb);
        // 设置下边框颜色
        if (styleBean.getBorderBottomColor() == 0) {
            RegionUtil.setBottomBorderColor(IndexedColors.AUTOMATIC.getIndex(), cellRangeAddress, sheet, wb);
        } else {
            RegionUtil.setBottomBorderColor(styleBean.getBorderBottomColor(), cellRangeAddress, sheet, wb);
        }
        // 设置左边框
        RegionUtil.setBorderLeft(styleBean.getBorderLeft(), cellRangeAddress, sheet, wb);
        // 设置左边框颜色
        if (styleBean.getBorderLeftColor() == 0) {
            RegionUtil.setLeftBorderColor(IndexedColors.AUTOMATIC.getIndex(), cellRangeAddress, sheet, wb);
        } else {
            RegionUtil.setLeftBorderColor(styleBean.getBorderLeftColor(), cellRangeAddress, sheet, wb);
        }
    }

    /**
     * 转换成二进制流输出
     */
    protected static boolean writeXls2File(Context context, HSSFWorkbook workbook, String directoryName, String fileName) {
        Log.d(TAG, "ExcelTool writeXls2File: ");
        OutputStream output = null;

        File dir;
        // An empty or null directoryName writes straight into the external storage root. Otherwise
        // the name is resolved under that root and may contain subfolders such as reports/daily.
        if(TextUtils.isEmpty(directoryName)) {
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            dir = new File(Environment.getExternalStorageDirectory(), directoryName);
        }
        // Canonical paths resolve .. and symlinks, so a directoryName like ../other is refused
        // before any folder is created.
        if (!isInsideDirectory(Environment.getExternalStorageDirectory(), dir)) {
            Log.d(TAG, "write to file error, invalid directory");
            return false;
        }
        if (!dir.exists() || !dir.isDirectory()) {
            // The result of mkdirs is not checked. If creation fails, opening the stream below
            // throws and the method returns false.
            dir.mkdirs();
        }
        // .xls is always appended, so names arrive without an extension: report becomes
        // report.xls, and report.xls becomes report.xls.xls.
        fileName = String.format(Locale.CHINA, "%1$s.xls", fileName);
        // Checked again after joining, because fileName itself may hold separators or ..; for
        // example ../../x resolves above the root and is refused.
        if (!isInsideDirectory(Environment.getExternalStorageDirectory(), new File(dir, fileName))) {
            Log.d(TAG, "write to file error, invalid file name");
            return false;
        }
        try {
            File file = new File(dir, fileName);
            // FileOutputStream truncates an existing file, so exporting again with the same names
            // overwrites the earlier file.
            output = new FileOutputStream(file.getAbsolutePath());
            workbook.write(output);

            output.flush();
            // The stream is closed before the scan broadcast, so the scanner sees the complete
            // file.
            output.close();
            // 通知系统文件区发生变化，系统会自动前往扫描 新生成的文件，更新系统文件区
            notifySystemToScan(context, file.getAbsolutePath());
            Log.d(TAG,"write to file complete...");
            return true;
        }catch (Exception e){
            Log.d(TAG,"write to file error, " + e.getMessage());
            return false;
        } finally {
            // This matters only when write or flush threw before the close above; a second close
            // after a normal close has no effect.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    protected static void notifySystemToScan(Context context, String filePath) {
        Log.d(TAG, "通知系统创建了文件 filePath=" + filePath);
        // The broadcast asks the media scanner to index the new file, so file browsers list it
        // without a rescan.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    protected static CellRangeAddress getCellRangeAddress (CellRangeAddressBean cellRangeAddressBean) {
        return null;
    }

    /**
     * Same containment rule as in XlsOutputModule: the base itself or any path below it is
     * accepted, and an IOException counts as outside.
     */
    private static boolean isInsideDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
