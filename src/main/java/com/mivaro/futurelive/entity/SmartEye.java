package com.mivaro.futurelive.entity;

import java.io.Serializable;

/**
 * 神眼: the smart-eye object a timeline event may carry. The module only keeps it with its event;
 * nothing here reads its content.
 */
public class SmartEye implements Serializable {
}
