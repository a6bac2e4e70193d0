{"retCode":"0","data":{"timestamp":"1000","list":{"today":[
 {"cataTitle":"Cup","matchInfo":{"matchId":"m1001","status":"1","homeTeam":{"title":"Reds","score":"0"},"guestTeam":{"title":"Blues","score":"0"}}},
 {"cataTitle":"Cup","matchInfo":{"matchId":"m2002","status":"1","homeTeam":{"title":"Lions","score":"2"},"guestTeam":{"title":"Tigers","score":"1"}}}]}}}
