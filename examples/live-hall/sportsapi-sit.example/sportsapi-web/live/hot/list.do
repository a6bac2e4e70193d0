{"retCode":"0","data":{"timestamp":"1797242400000","next":null,"list":{
 "20261214":[
  {"type":"1","cataTitle":"Premier League","flags":{"baseFlag":"0","recommendFlag":"1"},
   "matchInfo":{"matchId":"m1","matchDatetime":"2026-12-14 19:30:00","status":"1","period":"2","periodStr":"2nd half","playTimeStr":"67'","stageName":"","roundName":"Round 16",
     "homeTeam":{"title":"Northbridge FC","logo":"","teamId":"t1","score":"2"},
     "guestTeam":{"title":"Eastvale United","logo":"","teamId":"t2","score":"1"}},
   "sectionInfo":{"id":"s1","title":"Northbridge FC - Eastvale United","startTime":"2026-12-14 19:30:00","endTime":"2026-12-14 21:30:00","afterVideoFlag":"0","beforeVideoFlag":"0",
     "showCommentatorList":[{"name":"A. Reyes","avatar":""}],"list":[{"id":"s1","type":"0","startTime":"2026-12-14 19:30:00","endTime":"2026-12-14 21:30:00","commentatorList":[{"name":"A. Reyes","avatar":""}]}]}},
  {"type":"2","cataTitle":"Studio","flags":{"baseFlag":"0"},
   "sectionInfo":{"id":"s2","title":"Matchday Studio","startTime":"2026-12-14 18:00:00","endTime":"2026-12-14 23:00:00","afterVideoFlag":"0","beforeVideoFlag":"0","list":[]}},
  {"type":"3","cataTitle":"24h Channel",
   "tvInfo":{"tvId":"301","tvName":"Classic Matches 24h","tvCoverImg":"",
     "tvSectionList":[{"sectionName":"1998 Final replay","sectionStartTime":"2026-12-14 20:00:00","sectionEndTime":"2026-12-14 22:00:00"},
                      {"sectionName":"Goals of the decade","sectionStartTime":"2026-12-14 22:00:00","sectionEndTime":"2026-12-14 23:30:00"}]}}
 ],
 "20261215":[
  {"type":"1","cataTitle":"NBA","flags":{"baseFlag":"1"},
   "matchInfo":{"matchId":"m2","matchDatetime":"2026-12-15 08:00:00","status":"0","stageName":"Regular season","roundName":"",
     "homeTeam":{"title":"Harbor City Hawks","logo":"","teamId":"t3","score":""},
     "guestTeam":{"title":"Mesa Suns","logo":"","teamId":"t4","score":""}},
   "sectionInfo":{"id":"s3","title":"Hawks - Suns","startTime":"2026-12-15 08:00:00","endTime":"2026-12-15 10:30:00","afterVideoFlag":"0","beforeVideoFlag":"0","list":[]}},
  {"type":"1","cataTitle":"La Liga",
   "matchInfo":{"matchId":"m3","matchDatetime":"2026-12-15 21:00:00","status":"0","stageName":"","roundName":"Round 17",
     "homeTeam":{"title":"Costa Real","logo":"","teamId":"t5"},
     "guestTeam":{"title":"Sierra CF","logo":"","teamId":"t6"}}}
 ]}}}
