{"retCode":"0"}
