/*
 * No fields or methods are declared in this class.
 */
package com.mivaro.live2.model;

public class DefaultSubject {
}
