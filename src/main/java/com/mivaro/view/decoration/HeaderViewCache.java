package com.mivaro.view.decoration;

public class HeaderViewCache {}
