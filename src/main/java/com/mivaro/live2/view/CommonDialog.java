package com.mivaro.live2.view;

public class CommonDialog extends android.app.Dialog { public CommonDialog(android.content.Context c){super(c);} }
