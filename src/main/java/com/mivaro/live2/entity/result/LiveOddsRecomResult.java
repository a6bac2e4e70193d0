/*
 * Response wrapper for odds recommendations, extending NewBaseResult rather than the volley
 * BaseResult. Its payload holds a recommend block and a relevant block of the same shape, each
 * with a list of schemes.
 */
package com.mivaro.live2.entity.result;

import com.mivaro.live.entity.result.NewBaseResult;

import java.util.List;

public class LiveOddsRecomResult extends NewBaseResult {

    public LiveOddsRecomData data ;


    public class LiveOddsRecomData{
        public RecommendationData recommend  ;

        public RecommendationData relevant  ;


    }



    public class RecommendationData{
         /**
          * hasMore is a string rather than a boolean, so callers must compare its text.
          */
         public String hasMore  ;

         public String moreSolutionUrl  ;

         public List<OddsScheme> list  ;


    }


    public class OddsScheme{
         public String  solutionTitle  ;

         public String  expertLogo  ;

         public String  solutionDetail  ;

         public String  expertDesc  ;

         public String  solutionUrl  ;

         public String  solutionRefund  ;

         public String  expertId  ;

         public String currentReunion   ;

         public String expertUrl   ;

         public String  expertName  ;

         public String  solutionId  ;

         public String  totalRate  ;

         public String  lotteryTypeId  ;

         public String  solutionPrice   ;

         public String  solutionEndtime    ;

         /**
          * Boxed Boolean, so it can be null; unboxing it straight into a boolean would throw a
          * NullPointerException.
          */
         public Boolean isOrdered     ;


    }


}
