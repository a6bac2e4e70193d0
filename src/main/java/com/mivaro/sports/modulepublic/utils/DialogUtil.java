package com.mivaro.sports.modulepublic.utils;

public class DialogUtil { public DialogUtil(android.content.Context c){} }
