{"retCode":"0","data":{"list":[
 {"utc_date":"2026-12-14","matchNum":"3","attentionFlag":"0"},
 {"utc_date":"2026-12-15","matchNum":"2","attentionFlag":"1"},
 {"utc_date":"2026-12-16","matchNum":"0","attentionFlag":"0"}]}}
