package com.mivaro.live2.entity;

import java.util.List;

public class BaseNewsEntity {
}
