{"retCode":"0","data":{"timestamp":"1797242400000","list":[
 {"tvId":"301","tvName":"Classic Matches 24h","tvCoverImg":"",
  "tvSectionList":[
   {"sectionName":"1998 Final replay","sectionStartTime":"2026-12-14 09:00:00","sectionEndTime":"2026-12-14 11:00:00","sectionStartTimestamp":"1797238800000","sectionEndTimestamp":"1797246000000","status":"1"},
   {"sectionName":"Goals of the decade","sectionStartTime":"2026-12-14 11:00:00","sectionEndTime":"2026-12-14 12:30:00","sectionStartTimestamp":"1797246000000","sectionEndTimestamp":"1797251400000","status":"0"}]},
 {"tvId":"302","tvName":"Basketball Rewind","tvCoverImg":"",
  "tvSectionList":[
   {"sectionName":"Finals Game 7","sectionStartTime":"2026-12-14 08:30:00","sectionEndTime":"2026-12-14 10:30:00","sectionStartTimestamp":"1797237000000","sectionEndTimestamp":"1797244200000","status":"1"}]}
]}}
