package com.mivaro.view.decoration;

public class GroupHeaderDecoration extends android.support.v7.widget.RecyclerView.ItemDecoration {}
