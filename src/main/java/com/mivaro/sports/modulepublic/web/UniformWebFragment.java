package com.mivaro.sports.modulepublic.web;

public class UniformWebFragment extends android.support.v4.app.Fragment {}
