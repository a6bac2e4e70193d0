{"retCode":"0","data":{"list":[
 {"propId":"7","num":"3","detail":{"name":"Rose","propType":"1"}},
 {"propId":"8","num":"1","detail":{"name":"Cheer","propType":"1"}}]}}
