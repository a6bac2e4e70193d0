{"retCode":"0","data":{"next":null,"list":{"20261214":[
 {"type":"1","cataTitle":"Premier League",
  "matchInfo":{"matchId":"m1","matchDatetime":"2026-12-14 19:30:00","status":"1","roundName":"Round 16",
    "homeTeam":{"title":"Northbridge FC","score":"2"},"guestTeam":{"title":"Eastvale United","score":"1"}},
  "sectionInfo":{"id":"s1","startTime":"2026-12-14 19:30:00","endTime":"2026-12-14 21:30:00","afterVideoFlag":"0"}},
 {"type":"2","cataTitle":"Studio",
  "sectionInfo":{"id":"s9","title":"Late Night Highlights","startTime":"2026-12-14 23:30:00","endTime":"2026-12-15 00:30:00","afterVideoFlag":"0"}}
]}}}
