{"retCode":"0","data":{"timestamp":"1797242400000"}}
