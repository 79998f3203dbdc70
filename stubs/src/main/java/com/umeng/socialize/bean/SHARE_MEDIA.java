// Stand-in for Umeng share (com.umeng.socialize): the platforms signed in with or shared to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE }
