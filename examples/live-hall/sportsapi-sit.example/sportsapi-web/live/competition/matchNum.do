{"retCode":"0","data":{"list":[
 {"competitionId":"101","matchNum":"12","showText":"12 matches"},
 {"competitionId":"201","matchNum":"30","showText":"30 matches"}]}}
