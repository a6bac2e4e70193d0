/*
 * Pairs a subject index with its SubjectDataEntity in public fields.
 */
package com.mivaro.live2.model;

import com.mivaro.live2.entity.model.SubjectDataEntity;

public class SubjectInfo {

  public int subjectIndex;
  public SubjectDataEntity subject;

}
