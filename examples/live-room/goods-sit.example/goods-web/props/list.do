{"retCode":"0","data":{"list":[
 {"propId":"7","name":"Rose","propCatalog":"1","propType":"1","memberFlag":"0","price":"1","toWhatTeam":"1"},
 {"propId":"8","name":"Cheer","propCatalog":"1","propType":"1","memberFlag":"0","price":"2","toWhatTeam":"1"}]}}
