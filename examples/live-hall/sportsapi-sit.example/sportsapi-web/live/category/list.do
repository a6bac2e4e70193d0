{"retCode":"0","data":{"timestamp":"1797242400000","next":null,"list":{
 "20261215":[
  {"type":"1","cataTitle":"Premier League","flags":{"baseFlag":"0"},
   "matchInfo":{"matchId":"m4","matchDatetime":"2026-12-15 20:00:00","status":"0","stageName":"","roundName":"Round 17",
     "homeTeam":{"title":"Eastvale United","logo":"","teamId":"t2","score":""},
     "guestTeam":{"title":"Westport Rovers","logo":"","teamId":"t7","score":""}},
   "sectionInfo":{"id":"s4","title":"Eastvale United - Westport Rovers","startTime":"2026-12-15 20:00:00","endTime":"2026-12-15 22:00:00","afterVideoFlag":"0","beforeVideoFlag":"0","list":[]}}
 ]}}}
