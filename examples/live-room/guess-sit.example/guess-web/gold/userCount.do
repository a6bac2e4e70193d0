{"retCode":"0","data":{"goldCount":1200}}
