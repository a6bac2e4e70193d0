/*
 * A Serializable class with no fields; an instance carries only its type.
 */
package com.mivaro.live2.entity;

import java.io.Serializable;

public class NullBean implements Serializable{

}
