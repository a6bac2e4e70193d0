{"retCode":"0","data":{"timestamp":"1797242400000","list":[
 {"matchId":"m1","status":"1","homeTeamScore":"3","guestTeamScore":"1","homeFullScore":"3","guestFullScore":"1","playTimeStr":"75'","periodStr":"2nd half"}]}}
