{"retCode":"0","data":{"title":"Who scores next?","guessType":"","joinNum":"120","choiceList":[{"cid":"c71","text":"Reds","odds":"1.80"},{"cid":"c72","text":"Blues","odds":"2.10"}]}}
