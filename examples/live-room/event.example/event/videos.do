{"retCode":"0","data":{"videoList":[{"id":"1","eventSecond":"720","event":"goal","title":"Kai Moss scores","videoInfo":{"vId":"v9001","title":"Kai Moss scores","vImg":""}}]}}
