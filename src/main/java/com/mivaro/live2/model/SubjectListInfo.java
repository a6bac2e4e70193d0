/*
 * Holds a list of SubjectDataEntity items and a separate integer total.
 */
package com.mivaro.live2.model;

import com.mivaro.live2.entity.model.SubjectDataEntity;

import java.util.List;

public class SubjectListInfo {

  public List<SubjectDataEntity> subjects;
  public int total;

}
