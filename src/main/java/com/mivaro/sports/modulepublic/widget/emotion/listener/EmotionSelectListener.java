package com.mivaro.sports.modulepublic.widget.emotion.listener;

public interface EmotionSelectListener {}
