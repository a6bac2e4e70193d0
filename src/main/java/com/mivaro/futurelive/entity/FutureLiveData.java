package com.mivaro.futurelive.entity;

import java.io.Serializable;

/**
 * 全息数据: the hologram object a timeline event may carry. The module only keeps it with its event;
 * nothing here reads its content.
 */
public class FutureLiveData implements Serializable {
}
