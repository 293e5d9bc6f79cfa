/*
 * Checks the export module end to end on Robolectric, with external storage pointed at a temp
 * directory. Exported workbooks are reopened with POI and inspected cell by cell. The viewer
 * intent from openExcel is checked, then read back through the content resolver. Each test gets a
 * fresh activity and module but shares the storage directory. The open tests export REPORT first
 * so the file exists.
 */
package com.pelrevex.plugin.xls_output;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelrevex.plugin.xls_output.model.Result;
import com.taobao.weex.WXSDKInstance;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class XlsOutputModuleTest {

    /**
     * Two sheets in fastjson's lenient syntax, with unquoted keys and single quotes. The first
     * sheet has a 600-high title row whose one cell is 5000 wide, merged over columns 0 to 2 and
     * styled, then a row holding 'a' and the number 42. The second sheet has one cell, 'b'.
     */
    private static final String REPORT = "{directoryName:'out',fileName:'report',sheetList:["
            + "{sheetName:'first',rowList:[{height:600,cellList:["
            + "{text:'title',width:5000,cellRangeAddress:{firstRow:0,lastRow:0,firstCol:0,lastCol:2},"
            + "style:{backgroundColor:13,borderTop:1,borderBottom:2,font:{fontName:'Arial',fontSize:14,bold:true}}}]},"
            + "{cellList:[{text:'a'},{text:42}]}]},"
            + "{sheetName:'second',rowList:[{cellList:[{text:'b'}]}]}]}";

    /** One storage for all tests, as on a device: FileProvider keeps the roots it has read. */
    private static File storage;

    private Activity activity;
    private XlsOutputModule module;

    @Before
    public void setUp() throws Exception {
        if (storage == null) {
            storage = Files.createTempDirectory("storage").toFile();
        }
        // Export and open resolve their files under this directory, so each test's files land in
        // storage.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new XlsOutputModule();
        module.mWXSDKInstance = new WXSDKInstance(activity);
    }

    @Test
    public void exportWritesTheWorkbookAndAsksForAScan() throws Exception {
        Result result = module.outPutExcel(REPORT);
        assertTrue(result.getMsg(), result.isSuccess());
        assertEquals("导出成功", result.getMsg());

        // directoryName and fileName join under storage with .xls added: out and report give
        // out/report.xls.
        File file = new File(storage, "out/report.xls");
        try (InputStream in = new FileInputStream(file)) {
            HSSFWorkbook wb = new HSSFWorkbook(in);
            assertEquals(2, wb.getNumberOfSheets());
            HSSFSheet first = wb.getSheetAt(0);
            assertEquals("first", first.getSheetName());
            assertEquals("second", wb.getSheetName(1));
            assertEquals("title", first.getRow(0).getCell(0).getStringCellValue());
            assertEquals(600, first.getRow(0).getHeight());
            // POI counts column width in 1/256 of a character, so the 5000 sent passes through
            // unchanged.
            assertEquals(5000, first.getColumnWidth(0));
            assertEquals("A1:C1", first.getMergedRegion(0).formatAsString());
            // Column 2 has no cell in the JSON; the merge over columns 0 to 2 must carry the
            // title's border to it.
            assertEquals(2, first.getRow(0).getCell(2).getCellStyle().getBorderBottom());
            assertTrue(first.getRow(0).getCell(0).getCellStyle().getFont(wb).getBold());
            assertEquals(13, first.getRow(0).getCell(0).getCellStyle().getFillForegroundColor());
            // Row 1 has no style, so bold must not leak from the title's font.
            assertFalse(first.getRow(1).getCell(0).getCellStyle().getFont(wb).getBold());
            assertEquals("a", first.getRow(1).getCell(0).getStringCellValue());
            assertEquals(42, first.getRow(1).getCell(1).getNumericCellValue(), 0);
            assertEquals("b", wb.getSheetAt(1).getRow(0).getCell(0).getStringCellValue());
        }

        // After writing, the module must broadcast a media scan for the file's absolute URI.
        Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file.getAbsoluteFile()), scan.getData());
    }

    @Test
    public void exportSharesOneStyleAmongCellsThatAskForTheSame() throws Exception {
        // 50 rows of 100 identically styled cells, 5000 in all, more than the 4000 cell styles an
        // .xls workbook allows, so export only succeeds if equal styles share one.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 50; i++) {
            rows.append(i == 0 ? "" : ",").append("{cellList:[");
            for (int j = 0; j < 100; j++) {
                rows.append(j == 0 ? "" : ",").append("{text:'x',style:{borderTop:1}}");
            }
            rows.append("]}");
        }
        // No directoryName is given, so the file lands at the storage root as many.xls.
        Result result = module.outPutExcel("{fileName:'many',sheetList:[{sheetName:'s',rowList:[" + rows + "]}]}");
        assertTrue(result.getMsg(), result.isSuccess());
        try (InputStream in = new FileInputStream(new File(storage, "many.xls"))) {
            assertEquals(1, new HSSFWorkbook(in).getSheetAt(0).getRow(49).getCell(99).getCellStyle().getBorderTop());
        }
    }

    @Test
    public void exportReportsEachError() {
        Result noName = module.outPutExcel("{directoryName:'out',fileName:'',sheetList:[]}");
        assertFalse(noName.isSuccess());
        assertEquals("fileName不能为空！", noName.getMsg());

        // The first sheet passes and the error comes from the second, so every sheet is checked.
        Result noSheetName = module.outPutExcel("{fileName:'x',sheetList:[{sheetName:'ok'},{sheetName:''}]}");
        assertFalse(noSheetName.isSuccess());
        assertEquals("sheetName不能为空！", noSheetName.getMsg());

        // Cut-off JSON must fail with a message that starts with the JSON-error prefix.
        Result badJson = module.outPutExcel("{fileName:");
        assertFalse(badJson.isSuccess());
        assertTrue(badJson.getMsg(), badJson.getMsg().startsWith("json格式错误: "));

        // A directoryName that climbs out of storage must fail with the generic message and leave
        // nothing behind, either outside storage or at its root.
        Result outside = module.outPutExcel("{directoryName:'../escape',fileName:'x',sheetList:[{sheetName:'s'}]}");
        assertFalse(outside.isSuccess());
        assertEquals("导出失败", outside.getMsg());
        assertFalse(new File(storage.getParentFile(), "escape").exists());
        assertFalse(new File(storage, "x.xls").exists());
    }

    @Test
    public void openStartsTheViewerWhichReadsTheFileThroughTheProvider() throws Exception {
        assertTrue(module.outPutExcel(REPORT).isSuccess());

        module.openExcel("out", "report");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.ms-excel", intent.getType());
        assertEquals("com.pelrevex.plugin.xls_output.FileProvider", intent.getData().getAuthority());
        // The viewer can read the content URI only with this grant flag set.
        assertNotEquals(0, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        byte[] served;
        try (InputStream in = activity.getContentResolver().openInputStream(intent.getData())) {
            served = in.readAllBytes();
        }
        // The provider must serve the same bytes that are on disk.
        assertArrayEquals(Files.readAllBytes(new File(storage, "out/report.xls").toPath()), served);
    }

    @Test
    public void openToastsWhenTheFileOrAViewerIsMissing() throws Exception {
        module.openExcel("out", "missing");
        assertEquals("文件不存在！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        assertTrue(module.outPutExcel(REPORT).isSuccess());
        // out/../../outside resolves to storage's parent, where this file does exist, yet
        // openExcel must still report it missing.
        Files.write(new File(storage.getParentFile(), "outside.xls").toPath(), new byte[] {1});
        module.openExcel("out", "../../outside");
        assertEquals("文件不存在！", ShadowToast.getTextOfLatestToast());

        // Makes startActivity fail when no activity handles the intent, as on a device with no
        // spreadsheet viewer.
        shadowOf(activity.getApplication()).checkActivities(true);
        module.openExcel("out", "report");
        assertEquals("没有找到打开该文件的应用程序", ShadowToast.getTextOfLatestToast());
    }
}
