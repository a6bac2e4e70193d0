package com.mivaro.sports.modulepublic.base;

public class ViewPagerAdapter {}
