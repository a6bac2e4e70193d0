package com.mivaro.live2.entity;

import java.io.Serializable;

/** Base of the news entries of a match overview. */
public class BaseNewsEntity implements Serializable {
}
