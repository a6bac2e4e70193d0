package com.mivaro.sports.modulepublic.widget;

public abstract class BaseSharePopup extends android.widget.PopupWindow { public BaseSharePopup(android.content.Context c){super(c);} }
