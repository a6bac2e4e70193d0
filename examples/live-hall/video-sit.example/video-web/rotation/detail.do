{"retCode":"0","data":{"timestamp":"1797242400000","tvId":"301","tvName":"Classic Matches 24h","tvSectionListByDay":[
 {"sectionDay":"2026-12-14","tvSectionList":[
  {"sectionName":"1998 Final replay","sectionStartTime":"2026-12-14 09:00:00","sectionEndTime":"2026-12-14 11:00:00","sectionStartTimestamp":"1797238800000","sectionEndTimestamp":"1797246000000"},
  {"sectionName":"Goals of the decade","sectionStartTime":"2026-12-14 11:00:00","sectionEndTime":"2026-12-14 12:30:00","sectionStartTimestamp":"1797246000000","sectionEndTimestamp":"1797251400000"},
  {"sectionName":"Derby classics","sectionStartTime":"2026-12-14 12:30:00","sectionEndTime":"2026-12-14 14:00:00","sectionStartTimestamp":"1797251400000","sectionEndTimestamp":"1797256800000"}]},
 {"sectionDay":"2026-12-15","tvSectionList":[
  {"sectionName":"Cup nights","sectionStartTime":"2026-12-15 20:00:00","sectionEndTime":"2026-12-15 22:00:00","sectionStartTimestamp":"1797364800000","sectionEndTimestamp":"1797372000000"}]}
]}}
