{"retCode":"0","data":{"serverTime":"1797000000000","total":3,"actInfo":{"openPrizeFlag":"0","matchId":"m1001","actId":"a1"},
 "configInfo":{"chatInitPic":"","chatPushPic":"","actDoc":"Three questions, one champion","scoreDoc":"One point a right answer"},
 "scoreInfo":{"scoreFlag":"1","scoreUrl":"http://guessstar-sit.example/guess-web/star/rank.htm"},
 "subjectList":[{"subjectId":"q1","content":"Who scores first?","index":1,"closeTime":"1797000600000","option":[
  {"itemName":"Reds","itemValue":"1","selectNum":3},{"itemName":"Blues","itemValue":"2","selectNum":1}]}]}}
