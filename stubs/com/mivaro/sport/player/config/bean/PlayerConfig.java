package com.mivaro.sport.player.config.bean;

/** skeleton */
public class PlayerConfig {
}
