/*
 * Response data with two lists: plays, each with a name, an id and a list of field names, and
 * companies, each with a name and an id.
 */
package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

import java.util.List;

public class PlayAndCompanyEntity extends BaseResult {

    public PlayAndCompanyData data;

    public static class PlayAndCompanyData {
        public List<CompanyListEntity> companyList;

        public List<PlayListEntity> playList;

    }

    public static class PlayListEntity {

        public String playName;

        public String playId;

        public List<FieldPlayEntity> fieldList;

        public static class FieldPlayEntity {
            public String fieldName;
        }
    }

    public static class CompanyListEntity {
        public String companyName;

        public String companyId;
    }
}
