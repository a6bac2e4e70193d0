package com.mivaro.live.entity;

import java.util.List;

public class InteractRedBagEntity {
}
