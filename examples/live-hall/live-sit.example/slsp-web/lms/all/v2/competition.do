{"retCode":"0","data":{
 "itemList":[{"itemId":"1","itemName":"Football"},{"itemId":"2","itemName":"Basketball"}],
 "competitionList":[
  {"itemId":"1","competitionId":"101","competitionName":"Premier League","competitionLogo":"","taps":{"matchListFlag":"1","videoHistoryFlag":"1","rankJumpUrl":"http://m.sports.example/rank/101"}},
  {"itemId":"1","competitionId":"102","competitionName":"La Liga","competitionLogo":"","taps":{"matchListFlag":"1","videoHistoryFlag":"0","rankJumpUrl":""}},
  {"itemId":"2","competitionId":"201","competitionName":"NBA","competitionLogo":"","taps":{"matchListFlag":"1","videoHistoryFlag":"1","rankJumpUrl":""}}
 ]}}
