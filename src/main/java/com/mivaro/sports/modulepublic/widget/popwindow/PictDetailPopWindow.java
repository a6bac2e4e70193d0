package com.mivaro.sports.modulepublic.widget.popwindow;

public class PictDetailPopWindow extends android.widget.PopupWindow {}
