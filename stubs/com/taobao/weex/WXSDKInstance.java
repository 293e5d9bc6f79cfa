// Stand-in for the Weex SDK (the JS engine and bridge that host this module), which no registry
// serves: only what XlsOutputModule uses. The host makes one instance per page, with its Context.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {

    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
