/*
 * Exposes two methods to Weex JavaScript. outPutExcel parses a JSON description into an ExcelBean,
 * validates it with check, and hands it to ExcelTool to write an .xls file under external storage,
 * returning a Result in every case. openExcel later finds that file using the same directory and
 * file name rules, then launches a viewer for it. Both resolve the target under the external
 * storage root, append .xls, and refuse any path whose canonical form leaves that root.
 */
package com.pelrevex.plugin.xls_output;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.pelrevex.plugin.xls_output.model.ExcelBean;
import com.pelrevex.plugin.xls_output.model.Result;
import com.pelrevex.plugin.xls_output.tools.ExcelTool;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class XlsOutputModule extends WXModule {

    /**
     * 在js调用
     */
    @JSMethod(uiThread = false)
    public Result outPutExcel(String params) {
        Log.d("plugin_xls_output", "XlsOutputModule outPutExcel: ");
        try {
            // Any exception from parsing, validation or writing is caught below and reported with
            // the JSON format message, so a null sheet list also surfaces that way rather than as
            // a plain export failure.
            ExcelBean excelBean = JSON.parseObject(params, ExcelBean.class);
            // check returns null when the bean is valid, otherwise the first failing Result, which
            // goes back to JavaScript as is.
            Result result = excelBean.check();
            if (result != null) {
                // 错误
                return result;
            }
            // This runs off the UI thread (uiThread = false) because building and writing the
            // workbook blocks until the file is complete.
            if(ExcelTool.outputHSSFWorkbook(mWXSDKInstance.getContext(), excelBean)) {
                return new Result(true, "导出成功");
            } else {
                return new Result(false, "导出失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(false, "json格式错误: " + e.getLocalizedMessage());
        }
    }

    /**
     * 在js调用
     */
    @JSMethod(uiThread = true)
    public void openExcel(String directoryName, String fileName) {
        Log.d("plugin_xls_output", "XlsOutputModule openExcel: " + directoryName + "/" + fileName);
        // Does nothing at all, not even a toast, when there is no instance or its context is not
        // an Activity.
        if(mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            File dir;
            if(TextUtils.isEmpty(directoryName)) {
                dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            } else {
                dir = new File(Environment.getExternalStorageDirectory(), directoryName);
            }
            if (!isInsideDirectory(Environment.getExternalStorageDirectory(), dir)) {
                Toast.makeText(mWXSDKInstance.getContext(), "文件不存在！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
            // The naming must stay identical to ExcelTool.writeXls2File, so that the same
            // directoryName and fileName reach the file that was written.
            fileName = String.format(Locale.CHINA, "%1$s.xls", fileName);
            File file = new File(dir, fileName);
            if(isInsideDirectory(Environment.getExternalStorageDirectory(), file) && file.exists()) {
                try {
                    // startActivity throws when no installed app handles the Excel MIME type; the
                    // catch below turns that into a toast instead of a crash.
                    mWXSDKInstance.getContext().startActivity(getExcelFileIntent(mWXSDKInstance.getContext(), file));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mWXSDKInstance.getContext(), "没有找到打开该文件的应用程序", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mWXSDKInstance.getContext(), "文件不存在！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 为Excel文件生成Intent
     */
    public static Intent getExcelFileIntent(Context context, File file) {
        Intent intent = new Intent();
        // NEW_TASK lets the intent start from a non-Activity context, which this public static
        // method may be given.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            uri = FileProvider.getUriForFile(context, "com.pelrevex.plugin.xls_output.FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.ms-excel");
        return intent;
    }

    private static boolean isInsideDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The appended separator keeps a sibling prefix from matching: base /sdcard does not
            // contain /sdcard2/a.xls. An IOException counts as outside.
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
