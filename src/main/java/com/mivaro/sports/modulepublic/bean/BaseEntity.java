package com.mivaro.sports.modulepublic.bean;

import java.io.Serializable;

/**
 * Base of the items a mixed list shows; the list's delegates tell the kinds apart by their class.
 */
public class BaseEntity implements Serializable {
}
