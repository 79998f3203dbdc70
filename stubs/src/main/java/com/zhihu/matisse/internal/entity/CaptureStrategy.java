// Stand-in for Matisse (com.zhihu.matisse): where a camera shot is kept. The stand-in saves the camera's
// returned picture itself, so the FileProvider authority is only kept, not used.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
