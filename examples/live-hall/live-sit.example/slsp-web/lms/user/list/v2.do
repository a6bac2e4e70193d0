{"retCode":"0","data":{"list":[]}}
