package com.sq.base.host;

public final class R {

  private R() {
  }

  public static final class id {

    private id() {
    }

    public static final int iv_logo = 0x7f060049;

    public static final int web_tool_bar = 0x7f0600ab;

    public static final int webView = 0x7f0600a6;

    public static final int btn_close = 0x7f060013;

    public static final int view_close = 0x7f0600a4;
    public static final int tv_title = 0x7f06009f;

  }

  public static final class drawable {

    private drawable() {
    }

    public static final int sysq_ic_close_shanyan = 0x7f050019;
  }

  public static final class layout {

    private layout() {
    }

    public static final int sysq_host_user_protocol = 0x7f07001e;

    public static final int sysq_custom_port_dialog_action_bar = 0x7f07001c;

  }

}
