package com.mivaro.view.decoration;

public class DividerDecoration extends android.support.v7.widget.RecyclerView.ItemDecoration {}
