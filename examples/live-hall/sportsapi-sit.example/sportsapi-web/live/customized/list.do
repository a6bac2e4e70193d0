{"retCode":"0","data":{"timestamp":"1797242400000","next":null,"list":{
 "20261214":[
  {"type":"2","cataTitle":"Studio","flags":{"baseFlag":"0"},
   "sectionInfo":{"id":"s2","title":"Matchday Studio","startTime":"2026-12-14 18:00:00","endTime":"2026-12-14 23:00:00","afterVideoFlag":"0","beforeVideoFlag":"0","list":[]}}
 ],
 "20261215":[
  {"type":"2","cataTitle":"Studio","flags":{"baseFlag":"0"},
   "sectionInfo":{"id":"s4","title":"Transfer Talk","startTime":"2026-12-15 12:00:00","endTime":"2026-12-15 13:00:00","afterVideoFlag":"0","beforeVideoFlag":"0","list":[]}}
 ]}}}
