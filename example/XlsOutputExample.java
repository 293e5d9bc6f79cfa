/*
 * Runs one export and one open by hand with Robolectric. The export parameters come as JSON from a
 * file. The directory and file names from those parameters are passed to openExcel, so the viewer
 * is pointed at the file just written. The run stops early if the export fails or no viewer is
 * started. Otherwise it copies the file from the URI the viewer would read.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrevex.plugin.xls_output.XlsOutputModule;
import com.pelrevex.plugin.xls_output.model.Result;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Plays the Weex host on Robolectric: gives the module a page instance, calls its two JS methods
 * with the JSON file named by -Dparams, then plays the viewer app and saves what it reads at -Dout.
 */
@RunWith(RobolectricTestRunner.class)
public class XlsOutputExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XlsOutputModule module = new XlsOutputModule();
        module.mWXSDKInstance = new WXSDKInstance(activity);

        // Throws if -Dparams is unset, since Paths.get rejects a null path; decoding as UTF-8
        // keeps non-ASCII text such as sheet names intact.
        String params = new String(Files.readAllBytes(Paths.get(System.getProperty("params"))), StandardCharsets.UTF_8);
        Result result = module.outPutExcel(params);
        System.out.println("outPutExcel: " + JSON.toJSONString(result));
        if (!result.isSuccess()) {
            return;
        }

        JSONObject json = JSON.parseObject(params);
        module.openExcel(json.getString("directoryName"), json.getString("fileName"));
        // Null means no activity was started; the tests show openExcel shows a toast instead when
        // the file is missing or no app can view it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            System.out.println("openExcel toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        System.out.println("openExcel started: " + intent.getAction() + " " + intent.getType() + " " + intent.getData());

        // Made absolute so getParent is not null when -Dout names a bare file.
        Path out = Paths.get(System.getProperty("out")).toAbsolutePath();
        Files.createDirectories(out.getParent());
        // Reads through the content resolver, as the viewer would, so what gets saved is exactly
        // what the provider serves.
        try (InputStream in = activity.getContentResolver().openInputStream(intent.getData())) {
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
        System.out.println("viewer saved " + Files.size(out) + " bytes at " + out);
    }
}
