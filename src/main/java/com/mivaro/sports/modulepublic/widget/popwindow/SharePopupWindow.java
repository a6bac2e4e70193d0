package com.mivaro.sports.modulepublic.widget.popwindow;

public class SharePopupWindow extends android.widget.PopupWindow {}
