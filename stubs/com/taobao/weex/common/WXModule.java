// Stand-in for the Weex SDK: the base of a module, whose instance the host sets before calling it.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {

    public WXSDKInstance mWXSDKInstance;
}
