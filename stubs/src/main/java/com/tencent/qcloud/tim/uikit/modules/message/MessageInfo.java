// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), over the in-memory IM stand-in. A message as the kit shows it; extra is its text.
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageInfo {
    private final Object extra;

    public MessageInfo(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }
}
